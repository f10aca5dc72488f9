/*
 * Typed holder for R.layout.dialog_permission_rationale with three final views: tvTitle and
 * tvMessage as TextViews, and tvConfirm as a FrameLayout. inflate builds the tree from the layout
 * and bind wraps one already built. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to deprecated ones, which call ViewDataBinding
 * with the layout id.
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
 * Holds direct references to the id'd views of R.layout.dialog_permission_rationale.
 */
public abstract class DialogPermissionRationaleBinding extends ViewDataBinding {
  /**
   * Declared as a FrameLayout, so TextView methods such as setText are not available on it.
   */
  @NonNull
  public final android.widget.FrameLayout tvConfirm;

  @NonNull
  public final android.widget.TextView tvMessage;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Stores the views handed over by the subclass. The parameter order is alphabetical and need not
   * match the slot order.
   */
  public DialogPermissionRationaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout tvConfirm,
      android.widget.TextView tvMessage,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree has no parent, so the caller attaches getRoot().
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogPermissionRationaleBinding>inflateInternal(inflater, R.layout.dialog_permission_rationale, null, false, component);
  }

  @NonNull
  public static DialogPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPermissionRationaleBinding>inflateInternal(inflater, R.layout.dialog_permission_rationale, root, attachToRoot, component);
  }

  public static DialogPermissionRationaleBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPermissionRationaleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view came from R.layout.dialog_permission_rationale.
    return (DialogPermissionRationaleBinding)bind(component, view, R.layout.dialog_permission_rationale);
  }
}
