/*
 * Holds the contact screen's nine views as public final fields: three ImageView copy icons, three
 * LinearLayout rows and three TextViews. It also offers factories that inflate or bind
 * R.layout.activity_contact_us. Each overload without a component argument fills in
 * DataBindingUtil's default component and calls the deprecated overload. That overload hands the
 * layout id to ViewDataBinding, which returns the binding instance.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

/**
 * Holds direct references to the id'd views of R.layout.activity_contact_us.
 */
public abstract class ActivityContactUsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCopyEmail;

  @NonNull
  public final android.widget.ImageView ivCopyPhone;

  @NonNull
  public final android.widget.ImageView ivCopyWechat;

  @NonNull
  public final android.widget.LinearLayout layEmail;

  @NonNull
  public final android.widget.LinearLayout layPhone;

  @NonNull
  public final android.widget.LinearLayout layWechat;

  @NonNull
  public final android.widget.TextView tvEmail;

  @NonNull
  public final android.widget.TextView tvPhone;

  @NonNull
  public final android.widget.TextView tvWechat;

  /**
   * Parameters arrive in the same order as the fields, and each is stored as given. The three
   * ImageView, three LinearLayout and three TextView arguments share types within each group, so
   * the caller's order alone decides which view lands in which field.
   */
  public ActivityContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCopyEmail,
      android.widget.ImageView ivCopyPhone,
      android.widget.ImageView ivCopyWechat,
      android.widget.LinearLayout layEmail,
      android.widget.LinearLayout layPhone,
      android.widget.LinearLayout layWechat,
      android.widget.TextView tvEmail,
      android.widget.TextView tvPhone,
      android.widget.TextView tvWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCopyEmail = ivCopyEmail;
    this.ivCopyPhone = ivCopyPhone;
    this.ivCopyWechat = ivCopyWechat;
    this.layEmail = layEmail;
    this.layPhone = layPhone;
    this.layWechat = layWechat;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
    this.tvWechat = tvWechat;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component comes from DataBindingUtil and may be null.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree whose root layout_ attributes
    // are not applied. The caller then sets it as content or adds it somewhere.
    return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, R.layout.activity_contact_us, null, false, component);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is true, the new tree is added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContactUsBinding>inflateInternal(inflater, R.layout.activity_contact_us, root, attachToRoot, component);
  }

  public static ActivityContactUsBinding bind(@NonNull View view) {
    // Wraps a view tree that already exists instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContactUsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from activity_contact_us.
    return (ActivityContactUsBinding)bind(component, view, R.layout.activity_contact_us);
  }
}
