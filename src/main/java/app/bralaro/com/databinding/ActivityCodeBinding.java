/*
 * Holds typed references to the views of activity_code and the static methods that inflate that
 * layout or attach to an already inflated one. Among those views are six EditTexts, a Guideline
 * and two ImageViews. The short overloads add DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones, which call ViewDataBinding.bind or inflateInternal with
 * R.layout.activity_code. Two of the four-argument paths return without an explicit cast, relying
 * on the generic return type of inflateInternal.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public abstract class ActivityCodeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final ConstraintLayout codeRoot;

  @NonNull
  public final EditText etCode1;

  @NonNull
  public final EditText etCode2;

  @NonNull
  public final EditText etCode3;

  @NonNull
  public final EditText etCode4;

  @NonNull
  public final EditText etCode5;

  @NonNull
  public final EditText etCode6;

  @NonNull
  public final Guideline formTopGuide;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoginBg;

  @NonNull
  public final LinearLayout layoutCodeInput;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvPhone;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass must pass its
   * mapped views in this exact order. The six EditTexts are indistinguishable by type, so a
   * misordered argument would compile and silently bind the wrong box.
   */
  public ActivityCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout centerContainer, ConstraintLayout codeRoot, EditText etCode1, EditText etCode2,
      EditText etCode3, EditText etCode4, EditText etCode5, EditText etCode6, Guideline formTopGuide,
      ImageView ivClose, ImageView ivLoginBg, LinearLayout layoutCodeInput, TextView tvCountdown,
      TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerContainer = centerContainer;
    this.codeRoot = codeRoot;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.formTopGuide = formTopGuide;
    this.ivClose = ivClose;
    this.ivLoginBg = ivLoginBg;
    this.layoutCodeInput = layoutCodeInput;
    this.tvCountdown = tvCountdown;
    this.tvPhone = tvPhone;
  }

  /**
   * Inflates with no parent, then forwards through the default component to the deprecated
   * overload below.
   */
  @NonNull
  public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must already carry the layout tag written when activity_code was inflated.
   */
  public static ActivityCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No cast is written here. inflateInternal is generic in its return type, so the compiler
    // infers ActivityCodeBinding from this method's declared return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_code, null, false, component);
  }

  @Deprecated
  public static ActivityCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The same cast applies here. The view must be the root of activity_code.
    return (ActivityCodeBinding)bind(component, view, R.layout.activity_code);
  }

  @Deprecated
  @NonNull
  public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The same inference applies as in the two-argument overload. parent and attachToParent pass
    // through unchanged, so attaching is decided entirely by the caller.
    return inflateInternal(inflater, R.layout.activity_code, parent, attachToParent, component);
  }
}
