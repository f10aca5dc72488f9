/*
 * Exposes fifteen views of R.layout.activity_main_shell: five ImageViews, five LinearLayouts and
 * five TextViews, each as a final field. Four tab groups, Home, Square, Records and Mine, each
 * have a LinearLayout, an ImageView and a TextView. The Consult entry has only an ImageView,
 * btnTabConsult, and a TextView, plus the LinearLayout shellContainer. The static inflate
 * overloads route to inflateInternal with the layout id, using DataBindingUtil's default component
 * when none is passed. bind wraps an already inflated tree.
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
 * Holds direct references to the id'd views of R.layout.activity_main_shell.
 */
public abstract class ActivityMainShellBinding extends ViewDataBinding {
  /**
   * An ImageView, not a Button, despite the btn prefix; it comes from slot 2.
   */
  @NonNull
  public final android.widget.ImageView btnTabConsult;

  @NonNull
  public final android.widget.ImageView ivTabHome;

  @NonNull
  public final android.widget.ImageView ivTabMine;

  @NonNull
  public final android.widget.ImageView ivTabRecords;

  @NonNull
  public final android.widget.ImageView ivTabSquare;

  /**
   * Taken from slot 1, the first id'd view after the root.
   */
  @NonNull
  public final android.widget.LinearLayout shellContainer;

  /**
   * tabHome, tabMine, tabRecords and tabSquare come from slots 8 to 11 in that order.
   */
  @NonNull
  public final android.widget.LinearLayout tabHome;

  @NonNull
  public final android.widget.LinearLayout tabMine;

  @NonNull
  public final android.widget.LinearLayout tabRecords;

  @NonNull
  public final android.widget.LinearLayout tabSquare;

  /**
   * Taken from slot 3, next to btnTabConsult in slot 2.
   */
  @NonNull
  public final android.widget.TextView tvTabConsult;

  /**
   * tvTabHome through tvTabSquare come from slots 12 to 15.
   */
  @NonNull
  public final android.widget.TextView tvTabHome;

  @NonNull
  public final android.widget.TextView tvTabMine;

  @NonNull
  public final android.widget.TextView tvTabRecords;

  @NonNull
  public final android.widget.TextView tvTabSquare;

  /**
   * Parameters are grouped by type and sorted by name within each group, so they do not follow
   * slot order. For example, btnTabConsult is bindings[2], ivTabHome is bindings[4] and ivTabMine
   * is bindings[7].
   */
  public ActivityMainShellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView btnTabConsult,
      android.widget.ImageView ivTabHome,
      android.widget.ImageView ivTabMine,
      android.widget.ImageView ivTabRecords,
      android.widget.ImageView ivTabSquare,
      android.widget.LinearLayout shellContainer,
      android.widget.LinearLayout tabHome,
      android.widget.LinearLayout tabMine,
      android.widget.LinearLayout tabRecords,
      android.widget.LinearLayout tabSquare,
      android.widget.TextView tvTabConsult,
      android.widget.TextView tvTabHome,
      android.widget.TextView tvTabMine,
      android.widget.TextView tvTabRecords,
      android.widget.TextView tvTabSquare) {
    // The subclass passes 0 here, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTabConsult = btnTabConsult;
    this.ivTabHome = ivTabHome;
    this.ivTabMine = ivTabMine;
    this.ivTabRecords = ivTabRecords;
    this.ivTabSquare = ivTabSquare;
    this.shellContainer = shellContainer;
    this.tabHome = tabHome;
    this.tabMine = tabMine;
    this.tabRecords = tabRecords;
    this.tabSquare = tabSquare;
    this.tvTabConsult = tvTabConsult;
    this.tvTabHome = tvTabHome;
    this.tvTabMine = tvTabMine;
    this.tvTabRecords = tvTabRecords;
    this.tvTabSquare = tvTabSquare;
  }

  @NonNull
  public static ActivityMainShellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainShellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached; the caller must place the returned root view.
    return ViewDataBinding.<ActivityMainShellBinding>inflateInternal(inflater, R.layout.activity_main_shell, null, false, component);
  }

  @NonNull
  public static ActivityMainShellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainShellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the tree is added to root. Otherwise root,
    // if given, only supplies layout params.
    return ViewDataBinding.<ActivityMainShellBinding>inflateInternal(inflater, R.layout.activity_main_shell, root, attachToRoot, component);
  }

  public static ActivityMainShellBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainShellBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already stored on view or maps view as an activity_main_shell root, then
    // casts.
    return (ActivityMainShellBinding)bind(component, view, R.layout.activity_main_shell);
  }
}
