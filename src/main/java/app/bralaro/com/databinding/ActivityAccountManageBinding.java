/*
 * Exposes the three id'd views of R.layout.activity_account_manage (one LinearLayout and two
 * TextViews) and the static factories that inflate or bind that layout through ViewDataBinding and
 * the app's mapper.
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
 * Holds direct references to the id'd views of R.layout.activity_account_manage.
 */
public abstract class ActivityAccountManageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout btnCancelAccount;

  @NonNull
  public final android.widget.TextView btnLogout;

  @NonNull
  public final android.widget.TextView tvPhoneValue;

  /**
   * The subclass must pass the views in this order; btnCancelAccount is a LinearLayout and
   * btnLogout is a TextView, not Button widgets.
   */
  public ActivityAccountManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout btnCancelAccount,
      android.widget.TextView btnLogout,
      android.widget.TextView tvPhoneValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelAccount = btnCancelAccount;
    this.btnLogout = btnLogout;
    this.tvPhoneValue = tvPhoneValue;
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the caller has to place the returned root itself, for example
    // with setContentView.
    return ViewDataBinding.<ActivityAccountManageBinding>inflateInternal(inflater, R.layout.activity_account_manage, null, false, component);
  }

  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent with attachToRoot false still lets the root take layout params from that
    // parent without being added to it.
    return ViewDataBinding.<ActivityAccountManageBinding>inflateInternal(inflater, R.layout.activity_account_manage, root, attachToRoot, component);
  }

  public static ActivityAccountManageBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountManageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the mapper which binding class to build for the view; the cast assumes
    // it is a subclass of this one.
    return (ActivityAccountManageBinding)bind(component, view, R.layout.activity_account_manage);
  }
}
