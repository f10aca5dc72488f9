/*
 * The inflate and bind overloads all go through ViewDataBinding with R.layout.dialog_toast and
 * return that layout's binding object, typed as DialogToastBinding. The overloads without a
 * component argument use DataBindingUtil's default component. The constructor stores the image
 * view and the text view once, and callers reach the two views through these fields.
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
 * Holds direct references to the id'd views of R.layout.dialog_toast.
 */
public abstract class DialogToastBinding extends ViewDataBinding {
  /**
   * Filled by the constructor from the concrete binding's view array, like tvTit.
   */
  @NonNull
  public final android.widget.ImageView ivLog;

  @NonNull
  public final android.widget.TextView tvTit;

  public DialogToastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLog,
      android.widget.TextView tvTit) {
    // The parent keeps the root view and the local field count before the two views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLog = ivLog;
    this.tvTit = tvTit;
  }

  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and left unattached. The caller places getRoot() itself.
    return ViewDataBinding.<DialogToastBinding>inflateInternal(inflater, R.layout.dialog_toast, null, false, component);
  }

  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, the root only provides layout params.
    return ViewDataBinding.<DialogToastBinding>inflateInternal(inflater, R.layout.dialog_toast, root, attachToRoot, component);
  }

  public static DialogToastBinding bind(@NonNull View view) {
    // Wraps an existing view from dialog_toast rather than inflating one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogToastBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.dialog_toast.
    return (DialogToastBinding)bind(component, view, R.layout.dialog_toast);
  }
}
