/*
 * Declares typed view fields for activity_change_phone and the static entry points that create or
 * attach a binding for it. Every bind and inflate overload ends in ViewDataBinding.bind or
 * inflateInternal with R.layout.activity_change_phone. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The constructor only stores the views it receives, so the
 * mapping subclass decides which view fills which field.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public abstract class ActivityChangePhoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGetCode;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvPhoneValue;

  /**
   * The parameter order is the contract with the subclass: it must pass the views in exactly this
   * order, and two TextViews swapped would still compile.
   */
  public ActivityChangePhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnGetCode, Button btnSave, EditText etCode, TextView tvPhoneValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetCode = btnGetCode;
    this.btnSave = btnSave;
    this.etCode = etCode;
    this.tvPhoneValue = tvPhoneValue;
  }

  /**
   * The view must be the root of a tree inflated from activity_change_phone, because the
   * two-argument overload casts the result to this type.
   */
  public static ActivityChangePhoneBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToParent is true the inflated root is added to parent. When it is false, parent
   * only supplies layout params.
   */
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChangePhoneBinding)bind(component, view, R.layout.activity_change_phone);
  }

  @Deprecated
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityChangePhoneBinding)inflateInternal(inflater, R.layout.activity_change_phone, parent, attachToParent, component);
  }

  /**
   * With no parent, the layout_ attributes of the root get no container to apply to until the view
   * is added somewhere.
   */
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false is what makes this overload behave like inflate(inflater, null,
    // false).
    return (ActivityChangePhoneBinding)inflateInternal(inflater, R.layout.activity_change_phone, null, false, component);
  }
}
