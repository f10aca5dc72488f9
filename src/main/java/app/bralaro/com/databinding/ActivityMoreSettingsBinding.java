/*
 * Holds typed references to the views of the activity_more_settings layout: four setting rows and
 * three text views for the current values. The inflate and bind factories without a component use
 * DataBindingUtil's default component and forward to deprecated overloads. Those hand
 * R.layout.activity_more_settings to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and
 * a concrete subclass fills each final field.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public abstract class ActivityMoreSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layFontSize;

  @NonNull
  public final LinearLayout layTheme;

  @NonNull
  public final LinearLayout layUserPreferences;

  @NonNull
  public final LinearLayout layVoiceSetting;

  @NonNull
  public final TextView tvFontSizeValue;

  @NonNull
  public final TextView tvThemeValue;

  @NonNull
  public final TextView tvVoiceValue;

  /**
   * Views arrive in alphabetical field order, and _localFieldCount goes straight to
   * ViewDataBinding.
   */
  public ActivityMoreSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layFontSize, LinearLayout layTheme, LinearLayout layUserPreferences,
      LinearLayout layVoiceSetting, TextView tvFontSizeValue, TextView tvThemeValue,
      TextView tvVoiceValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layFontSize = layFontSize;
    this.layTheme = layTheme;
    this.layUserPreferences = layUserPreferences;
    this.layVoiceSetting = layVoiceSetting;
    this.tvFontSizeValue = tvFontSizeValue;
    this.tvThemeValue = tvThemeValue;
    this.tvVoiceValue = tvVoiceValue;
  }

  /**
   * Inflates without a parent or attaching, so the caller must add getRoot() itself.
   */
  @NonNull
  public static ActivityMoreSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreSettingsBinding>inflateInternal(inflater, R.layout.activity_more_settings, null, false, component);
  }

  /**
   * When attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  public static ActivityMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreSettingsBinding>inflateInternal(inflater, R.layout.activity_more_settings, root, attachToRoot, component);
  }

  /**
   * Binds to a view tree already inflated from activity_more_settings, through the default
   * component.
   */
  public static ActivityMoreSettingsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMoreSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects a subclass of this type.
    return (ActivityMoreSettingsBinding)bind(component, view, R.layout.activity_more_settings);
  }
}
