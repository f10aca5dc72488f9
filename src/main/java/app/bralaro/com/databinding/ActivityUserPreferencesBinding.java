/*
 * Typed holder for the twenty Buttons of R.layout.activity_user_preferences: six groups of three,
 * each suffixed 0 to 2, plus btnResetPreferences and btnSavePreferences. The constructor takes
 * every button already found by the subclass and stores it in a final field, so the set of
 * references is fixed for the life of the binding. inflate creates a fresh tree from the layout
 * and bind wraps one that exists. Each overload without a component uses
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated counterpart, which calls
 * into ViewDataBinding with R.layout.activity_user_preferences.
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
 * Holds direct references to the id'd views of R.layout.activity_user_preferences.
 */
public abstract class ActivityUserPreferencesBinding extends ViewDataBinding {
  /**
   * First of the btnAddr group; the btnLen, btnMode, btnSen, btnTone and btnYq groups follow the
   * same 0, 1, 2 pattern.
   */
  @NonNull
  public final android.widget.Button btnAddr0;

  @NonNull
  public final android.widget.Button btnAddr1;

  @NonNull
  public final android.widget.Button btnAddr2;

  @NonNull
  public final android.widget.Button btnLen0;

  @NonNull
  public final android.widget.Button btnLen1;

  @NonNull
  public final android.widget.Button btnLen2;

  @NonNull
  public final android.widget.Button btnMode0;

  @NonNull
  public final android.widget.Button btnMode1;

  @NonNull
  public final android.widget.Button btnMode2;

  @NonNull
  public final android.widget.Button btnResetPreferences;

  @NonNull
  public final android.widget.Button btnSavePreferences;

  @NonNull
  public final android.widget.Button btnSen0;

  @NonNull
  public final android.widget.Button btnSen1;

  @NonNull
  public final android.widget.Button btnSen2;

  @NonNull
  public final android.widget.Button btnTone0;

  @NonNull
  public final android.widget.Button btnTone1;

  @NonNull
  public final android.widget.Button btnTone2;

  @NonNull
  public final android.widget.Button btnYq0;

  @NonNull
  public final android.widget.Button btnYq1;

  @NonNull
  public final android.widget.Button btnYq2;

  /**
   * Parameters arrive in the same alphabetical order as the fields, and the subclass must pass
   * them in exactly that order. All twenty share the Button type, so a swap would still compile
   * but would wire the wrong view.
   */
  public ActivityUserPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnAddr0,
      android.widget.Button btnAddr1,
      android.widget.Button btnAddr2,
      android.widget.Button btnLen0,
      android.widget.Button btnLen1,
      android.widget.Button btnLen2,
      android.widget.Button btnMode0,
      android.widget.Button btnMode1,
      android.widget.Button btnMode2,
      android.widget.Button btnResetPreferences,
      android.widget.Button btnSavePreferences,
      android.widget.Button btnSen0,
      android.widget.Button btnSen1,
      android.widget.Button btnSen2,
      android.widget.Button btnTone0,
      android.widget.Button btnTone1,
      android.widget.Button btnTone2,
      android.widget.Button btnYq0,
      android.widget.Button btnYq1,
      android.widget.Button btnYq2) {
    // _localFieldCount sizes the library's table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddr0 = btnAddr0;
    this.btnAddr1 = btnAddr1;
    this.btnAddr2 = btnAddr2;
    this.btnLen0 = btnLen0;
    this.btnLen1 = btnLen1;
    this.btnLen2 = btnLen2;
    this.btnMode0 = btnMode0;
    this.btnMode1 = btnMode1;
    this.btnMode2 = btnMode2;
    this.btnResetPreferences = btnResetPreferences;
    this.btnSavePreferences = btnSavePreferences;
    this.btnSen0 = btnSen0;
    this.btnSen1 = btnSen1;
    this.btnSen2 = btnSen2;
    this.btnTone0 = btnTone0;
    this.btnTone1 = btnTone1;
    this.btnTone2 = btnTone2;
    this.btnYq0 = btnYq0;
    this.btnYq1 = btnYq1;
    this.btnYq2 = btnYq2;
  }

  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent yet, so getRoot() must be attached before it is shown.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false keep inflation from attaching anything.
    return ViewDataBinding.<ActivityUserPreferencesBinding>inflateInternal(inflater, R.layout.activity_user_preferences, null, false, component);
  }

  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying root lets the top element's layout parameters be resolved against that parent.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserPreferencesBinding>inflateInternal(inflater, R.layout.activity_user_preferences, root, attachToRoot, component);
  }

  public static ActivityUserPreferencesBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserPreferencesBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a view whose tree came from R.layout.activity_user_preferences; the result is
    // cast to this type.
    return (ActivityUserPreferencesBinding)bind(component, view, R.layout.activity_user_preferences);
  }
}
