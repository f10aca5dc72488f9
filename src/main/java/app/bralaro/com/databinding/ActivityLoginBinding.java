/*
 * Exposes nine views of R.layout.activity_login: a Button, an EditText, two ImageViews, two
 * LinearLayouts and three TextViews, each as a final field. The static inflate overloads all reach
 * inflateInternal with that layout id, filling in DataBindingUtil's default component when none is
 * given. bind wraps an already inflated tree and casts the binding found or created for it.
 * Callers read the fields directly to set listeners or text.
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
 * Holds direct references to the id'd views of R.layout.activity_login.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Taken from slot 9, the highest slot in the subclass's array.
   */
  @NonNull
  public final android.widget.Button btnLogin;

  /**
   * The EditText with id etPhone, taken from slot 5.
   */
  @NonNull
  public final android.widget.EditText etPhone;

  @NonNull
  public final android.widget.ImageView ivAgreement;

  @NonNull
  public final android.widget.ImageView ivLoginBg;

  @NonNull
  public final android.widget.LinearLayout layUserAgreement;

  @NonNull
  public final android.widget.LinearLayout layoutPhone;

  /**
   * A TextView despite its name not starting with tv; it comes from slot 2.
   */
  @NonNull
  public final android.widget.TextView loginPromptBanner;

  @NonNull
  public final android.widget.TextView tvAgreement;

  @NonNull
  public final android.widget.TextView tvAreaCode;

  /**
   * The order here is by type and then by name, not by slot. For example, the subclass passes
   * bindings[9] as btnLogin first and bindings[4] as tvAreaCode last.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnLogin,
      android.widget.EditText etPhone,
      android.widget.ImageView ivAgreement,
      android.widget.ImageView ivLoginBg,
      android.widget.LinearLayout layUserAgreement,
      android.widget.LinearLayout layoutPhone,
      android.widget.TextView loginPromptBanner,
      android.widget.TextView tvAgreement,
      android.widget.TextView tvAreaCode) {
    // _localFieldCount is 0 from the subclass, so the base watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.etPhone = etPhone;
    this.ivAgreement = ivAgreement;
    this.ivLoginBg = ivLoginBg;
    this.layUserAgreement = layUserAgreement;
    this.layoutPhone = layoutPhone;
    this.loginPromptBanner = loginPromptBanner;
    this.tvAgreement = tvAgreement;
    this.tvAreaCode = tvAreaCode;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the root view.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only adds the tree when root is non-null; otherwise root, if given, just lends
    // layout params.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding stored on view, or builds one by mapping view as an activity_login root.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
