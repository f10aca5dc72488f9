/*
 * Holds the five id'd views of R.layout.activity_cancel_account, including the app's
 * FlowTagLayout, and offers the factory methods that inflate or bind that layout. Every factory
 * reaches ViewDataBinding, which picks the concrete subclass for the layout id, so the fields are
 * filled by that subclass's constructor.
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
 * Holds direct references to the id'd views of R.layout.activity_cancel_account.
 */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnSubmit;

  @NonNull
  public final android.widget.EditText etCancelReason;

  @NonNull
  public final android.widget.LinearLayout imageContainer;

  @NonNull
  public final app.bralaro.com.widget.FlowTagLayout reasonTagLayout;

  @NonNull
  public final android.widget.TextView tvReasonCount;

  /**
   * The views arrive in alphabetical order of their ids; the final fields hold them for the life
   * of this binding.
   */
  public ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnSubmit,
      android.widget.EditText etCancelReason,
      android.widget.LinearLayout imageContainer,
      app.bralaro.com.widget.FlowTagLayout reasonTagLayout,
      android.widget.TextView tvReasonCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etCancelReason = etCancelReason;
    this.imageContainer = imageContainer;
    this.reasonTagLayout = reasonTagLayout;
    this.tvReasonCount = tvReasonCount;
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Deprecated in favour of the overloads without a component; it inflates with no parent and
    // does not attach.
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, null, false, component);
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false only uses root for layout params.
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, root, attachToRoot, component);
  }

  public static ActivityCancelAccountBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCancelAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree from R.layout.activity_cancel_account instead of inflating a new
    // one.
    return (ActivityCancelAccountBinding)bind(component, view, R.layout.activity_cancel_account);
  }
}
