/*
 * Gives typed access to the five id'd views of R.layout.activity_about and the static ways to
 * inflate or bind that layout. Both inflation and binding go through ViewDataBinding, which
 * creates the subclass registered for the layout id. The overloads without a component use
 * DataBindingUtil's default.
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
 * Holds direct references to the id'd views of R.layout.activity_about.
 */
public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout layCurrentVersion;

  @NonNull
  public final android.widget.FrameLayout layPrivacyPolicy;

  @NonNull
  public final android.widget.FrameLayout layUpdateHint;

  @NonNull
  public final android.widget.FrameLayout layUserAgreement;

  @NonNull
  public final android.widget.TextView tvCurrentVersionNumber;

  /**
   * The parameter order fixes the order in which the subclass must pass the views; swapping two of
   * the FrameLayout arguments would still compile but bind the wrong rows.
   */
  public ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout layCurrentVersion,
      android.widget.FrameLayout layPrivacyPolicy,
      android.widget.FrameLayout layUpdateHint,
      android.widget.FrameLayout layUserAgreement,
      android.widget.TextView tvCurrentVersionNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layCurrentVersion = layCurrentVersion;
    this.layPrivacyPolicy = layPrivacyPolicy;
    this.layUpdateHint = layUpdateHint;
    this.layUserAgreement = layUserAgreement;
    this.tvCurrentVersionNumber = tvCurrentVersionNumber;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default component, so the root is inflated without a
    // parent.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is only forwarded; the app's DataBindingComponent interface declares no
    // members for the binding to call.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    // Uses the default component, like the one-argument inflate.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
