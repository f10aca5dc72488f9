/*
 * Every inflate and bind overload ends in a ViewDataBinding call keyed by R.layout.dialog_tip,
 * which inflates or wraps the tree and returns the binding object for that layout, typed here as
 * DialogTipBinding. The overloads without a component argument pass DataBindingUtil's default
 * component. The four public view fields are filled once, in the constructor, from the views the
 * subclass hands in. Callers then use those fields and never look the views up by id.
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
 * Holds direct references to the id'd views of R.layout.dialog_tip.
 */
public abstract class DialogTipBinding extends ViewDataBinding {
  /**
   * Filled by the constructor from the view array of the concrete binding, like the three text
   * views below.
   */
  @NonNull
  public final android.widget.FrameLayout ivClose;

  @NonNull
  public final android.widget.TextView tvDel;

  @NonNull
  public final android.widget.TextView tvScan;

  @NonNull
  public final android.widget.TextView tvTit;

  public DialogTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout ivClose,
      android.widget.TextView tvDel,
      android.widget.TextView tvScan,
      android.widget.TextView tvTit) {
    // The parent stores the root view and the local field count before the view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvDel = tvDel;
    this.tvScan = tvScan;
    this.tvTit = tvTit;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument overload, using the process-wide default binding component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The view is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container or dialog itself.
    return ViewDataBinding.<DialogTipBinding>inflateInternal(inflater, R.layout.dialog_tip, null, false, component);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is false, the parent only supplies layout params for the
    // inflated root.
    return ViewDataBinding.<DialogTipBinding>inflateInternal(inflater, R.layout.dialog_tip, root, attachToRoot, component);
  }

  public static DialogTipBinding bind(@NonNull View view) {
    // Wraps a view already inflated from dialog_tip instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.dialog_tip.
    return (DialogTipBinding)bind(component, view, R.layout.dialog_tip);
  }
}
