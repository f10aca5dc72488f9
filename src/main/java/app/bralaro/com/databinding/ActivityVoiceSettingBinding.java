/*
 * Typed holder for R.layout.activity_voice_setting that exposes two LinearLayouts, tabRow and
 * voiceListContainer, each stored once by the constructor. inflate builds a new tree from the
 * layout, while bind attaches to an existing one. Overloads without a component substitute
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which call
 * ViewDataBinding with the layout id.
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
 * Holds direct references to the id'd views of R.layout.activity_voice_setting.
 */
public abstract class ActivityVoiceSettingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout tabRow;

  @NonNull
  public final android.widget.LinearLayout voiceListContainer;

  /**
   * Takes the views the subclass has located and stores the two containers without checks; the
   * other arguments go to ViewDataBinding.
   */
  public ActivityVoiceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout tabRow,
      android.widget.LinearLayout voiceListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabRow = tabRow;
    this.voiceListContainer = voiceListContainer;
  }

  @NonNull
  public static ActivityVoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree comes back without a parent, so the caller attaches getRoot().
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceSettingBinding>inflateInternal(inflater, R.layout.activity_voice_setting, null, false, component);
  }

  @NonNull
  public static ActivityVoiceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the tree is added to root immediately.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceSettingBinding>inflateInternal(inflater, R.layout.activity_voice_setting, root, attachToRoot, component);
  }

  public static ActivityVoiceSettingBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVoiceSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from R.layout.activity_voice_setting for the cast to hold.
    return (ActivityVoiceSettingBinding)bind(component, view, R.layout.activity_voice_setting);
  }
}
