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
  public final android.widget.TextView btnCancel;

  @NonNull
  public final android.widget.TextView btnConfirmCancel;

  @NonNull
  public final android.widget.TextView tvCancelAccountMessage;

  @NonNull
  public final android.widget.TextView tvDialogTitle;

  public ASetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnCancel,
      android.widget.TextView btnConfirmCancel,
      android.widget.TextView tvCancelAccountMessage,
      android.widget.TextView tvDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirmCancel = btnConfirmCancel;
    this.tvCancelAccountMessage = tvCancelAccountMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ASetBinding>inflateInternal(inflater, R.layout.a_set, null, false, component);
  }

  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ASetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ASetBinding>inflateInternal(inflater, R.layout.a_set, root, attachToRoot, component);
  }

  public static ASetBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ASetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ASetBinding)bind(component, view, R.layout.a_set);
  }
}
