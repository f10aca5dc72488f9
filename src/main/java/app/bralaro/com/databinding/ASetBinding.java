/*
 * Declares the typed view references for R.layout.a_set and the static entry points that either
 * inflate that layout or attach to an already inflated one. Every entry point ends in
 * ViewDataBinding, which builds the concrete subclass that the app's binding mapper chooses for
 * this layout id, so callers never construct this class directly. The overloads without a
 * component pass DataBindingUtil's default component.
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
 * Holds direct references to the id'd views of R.layout.a_set.
 */
public abstract class ASetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView avatar;

  @NonNull
  public final android.widget.Button btnExit;

  @NonNull
  public final android.widget.LinearLayout layAbout;

  @NonNull
  public final android.widget.LinearLayout layAccount;

  @NonNull
  public final android.widget.LinearLayout layCollection;

  @NonNull
  public final android.widget.LinearLayout layContact;

  @NonNull
  public final android.widget.LinearLayout layFeedback;

  @NonNull
  public final android.widget.LinearLayout layFontSize;

  @NonNull
  public final android.widget.LinearLayout layTheme;

  @NonNull
  public final android.widget.LinearLayout layUserInfo;

  @NonNull
  public final android.widget.TextView tvBirthday;

  @NonNull
  public final android.widget.TextView tvUsername;

  /**
   * Called by the concrete subclass, which supplies the views in this parameter order; the fields
   * are final and set once here, so they stay tied to the views of one inflation.
   */
  public ASetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView avatar,
      android.widget.Button btnExit,
      android.widget.LinearLayout layAbout,
      android.widget.LinearLayout layAccount,
      android.widget.LinearLayout layCollection,
      android.widget.LinearLayout layContact,
      android.widget.LinearLayout layFeedback,
      android.widget.LinearLayout layFontSize,
      android.widget.LinearLayout layTheme,
      android.widget.LinearLayout layUserInfo,
      android.widget.TextView tvBirthday,
      android.widget.TextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.btnExit = btnExit;
    this.layAbout = layAbout;
    this.layAccount = layAccount;
    this.layCollection = layCollection;
    this.layContact = layContact;
    this.layFeedback = layFeedback;
    this.layFontSize = layFontSize;
    this.layTheme = layTheme;
    this.layUserInfo = layUserInfo;
    this.tvBirthday = tvBirthday;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the root view is returned unattached, and layout
    // params that a parent would supply are not applied.
    return ViewDataBinding.<ASetBinding>inflateInternal(inflater, R.layout.a_set, null, false, component);
  }

  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when false, root is used only
    // for layout params.
    return ViewDataBinding.<ASetBinding>inflateInternal(inflater, R.layout.a_set, root, attachToRoot, component);
  }

  public static ASetBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ASetBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view inflated from R.layout.a_set; the cast relies on the
    // mapper returning an ASetBinding subclass for that layout id.
    return (ASetBinding)bind(component, view, R.layout.a_set);
  }
}
