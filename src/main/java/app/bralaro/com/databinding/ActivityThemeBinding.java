/*
 * Typed holder for the views of R.layout.activity_theme: three ImageViews and three LinearLayouts,
 * each set once by the constructor and final afterwards. An instance comes from inflate, which
 * builds a new view tree from the layout, or from bind, which wraps a tree that already exists.
 * Both paths end in ViewDataBinding, which picks the concrete subclass for the layout id. Each
 * overload without a component argument fills in DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated overload that takes one.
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
 * Holds direct references to the id'd views of R.layout.activity_theme.
 */
public abstract class ActivityThemeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDarkCheck;

  @NonNull
  public final android.widget.ImageView ivLightCheck;

  @NonNull
  public final android.widget.ImageView ivSystemCheck;

  @NonNull
  public final android.widget.LinearLayout layDarkTheme;

  @NonNull
  public final android.widget.LinearLayout layLightTheme;

  @NonNull
  public final android.widget.LinearLayout laySystemTheme;

  /**
   * Stores the views the subclass has already found, so no lookup happens here; the first three
   * arguments pass straight to ViewDataBinding.
   */
  public ActivityThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivDarkCheck,
      android.widget.ImageView ivLightCheck,
      android.widget.ImageView ivSystemCheck,
      android.widget.LinearLayout layDarkTheme,
      android.widget.LinearLayout layLightTheme,
      android.widget.LinearLayout laySystemTheme) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDarkCheck = ivDarkCheck;
    this.ivLightCheck = ivLightCheck;
    this.ivSystemCheck = ivSystemCheck;
    this.layDarkTheme = layDarkTheme;
    this.layLightTheme = layLightTheme;
    this.laySystemTheme = laySystemTheme;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent, so the caller must place getRoot() into a window or
    // container.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached.
    return ViewDataBinding.<ActivityThemeBinding>inflateInternal(inflater, R.layout.activity_theme, null, false, component);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new tree is added to root before this returns.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityThemeBinding>inflateInternal(inflater, R.layout.activity_theme, root, attachToRoot, component);
  }

  public static ActivityThemeBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityThemeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from R.layout.activity_theme, the layout id the lookup is
    // keyed on.
    return (ActivityThemeBinding)bind(component, view, R.layout.activity_theme);
  }
}
