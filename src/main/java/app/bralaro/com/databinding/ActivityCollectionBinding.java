/*
 * Declares the two views of activity_collection, a RecyclerView and a TextView, and the static
 * methods that inflate that layout or attach to an existing tree of it. The short overloads supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those call
 * ViewDataBinding.bind with an explicit cast or inflateInternal with an inferred return type,
 * always passing R.layout.activity_collection.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralaro.com.R;

public abstract class ActivityCollectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCollect;

  @NonNull
  public final TextView tvEmpty;

  /**
   * The views are stored exactly as passed, with rvCollect first and tvEmpty second, and the
   * subclass must supply them in that order.
   */
  public ActivityCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCollect, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCollect = rvCollect;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an activity_collection tree, because the two-argument bind casts
   * the result to this type.
   */
  public static ActivityCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // inflateInternal takes its return type from this method's signature, so no explicit cast is
    // needed. Passing null and false leaves the root unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_collection, null, false, component);
  }

  @Deprecated
  public static ActivityCollectionBinding bind(@NonNull View view, @Nullable Object component) {
    // bind is handed the layout id and the component, and the result is cast to this binding type.
    return (ActivityCollectionBinding)bind(component, view, R.layout.activity_collection);
  }

  @Deprecated
  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent are passed through, so whether the root joins parent is left to
    // the caller.
    return inflateInternal(inflater, R.layout.activity_collection, parent, attachToParent, component);
  }
}
