/*
 * Exposes the feedback screen's six views as public final fields: a submit TextView, two
 * FlowTagLayouts, an EditText, an image LinearLayout and a count TextView. It also offers
 * factories that inflate or bind R.layout.activity_feedback. Each overload without a component
 * argument supplies DataBindingUtil's default component and calls the deprecated overload, which
 * passes the layout id to ViewDataBinding.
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
 * Holds direct references to the id'd views of R.layout.activity_feedback.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  /**
   * btnSubmit is declared as a TextView, not a Button.
   */
  @NonNull
  public final android.widget.TextView btnSubmit;

  @NonNull
  public final app.bralaro.com.widget.FlowTagLayout effectTagLayout;

  @NonNull
  public final android.widget.EditText etContent;

  @NonNull
  public final android.widget.LinearLayout imageContainer;

  @NonNull
  public final app.bralaro.com.widget.FlowTagLayout productTagLayout;

  @NonNull
  public final android.widget.TextView tvContentCount;

  /**
   * Each argument is stored unchanged in the field of the same name. The two FlowTagLayout
   * parameters share a type, so swapping them in the caller would still compile.
   */
  public ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnSubmit,
      app.bralaro.com.widget.FlowTagLayout effectTagLayout,
      android.widget.EditText etContent,
      android.widget.LinearLayout imageContainer,
      app.bralaro.com.widget.FlowTagLayout productTagLayout,
      android.widget.TextView tvContentCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.effectTagLayout = effectTagLayout;
    this.etContent = etContent;
    this.imageContainer = imageContainer;
    this.productTagLayout = productTagLayout;
    this.tvContentCount = tvContentCount;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component from DataBindingUtil may be null.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached: with no parent, the root's layout_ attributes are not applied.
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new tree is added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    // Wraps an existing tree instead of inflating one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from activity_feedback.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
