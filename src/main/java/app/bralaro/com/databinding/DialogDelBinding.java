/*
 * Typed holder for R.layout.dialog_del that exposes one ImageView, ivLog, and three TextViews,
 * tvDel, tvScan and tvTit. inflate builds the tree from the layout and bind wraps an existing one.
 * Each overload without a component uses DataBindingUtil.getDefaultComponent() and forwards to its
 * deprecated counterpart, which calls ViewDataBinding with R.layout.dialog_del.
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
 * Holds direct references to the id'd views of R.layout.dialog_del.
 */
public abstract class DialogDelBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivLog;

  @NonNull
  public final android.widget.TextView tvDel;

  @NonNull
  public final android.widget.TextView tvScan;

  @NonNull
  public final android.widget.TextView tvTit;

  /**
   * Parameters follow field order, not slot order, so the subclass must match each view to its
   * parameter.
   */
  public DialogDelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLog,
      android.widget.TextView tvDel,
      android.widget.TextView tvScan,
      android.widget.TextView tvTit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLog = ivLog;
    this.tvDel = tvDel;
    this.tvScan = tvScan;
    this.tvTit = tvTit;
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater) {
    // The content comes back without a parent, so the caller places getRoot() where it is needed.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogDelBinding>inflateInternal(inflater, R.layout.dialog_del, null, false, component);
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the tree to it right away.
    return ViewDataBinding.<DialogDelBinding>inflateInternal(inflater, R.layout.dialog_del, root, attachToRoot, component);
  }

  public static DialogDelBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDelBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDelBinding)bind(component, view, R.layout.dialog_del);
  }
}
