/*
 * Exposes two views of R.layout.activity_his_list: the LinearLayout layEmpty and the RecyclerView
 * rvHisList. The static inflate overloads all end in inflateInternal with that layout id, and the
 * ones without a component argument use DataBindingUtil's default component. bind wraps a view
 * tree that is already inflated. Both fields are final, so they hold the views found when the
 * binding was built.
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
 * Holds direct references to the id'd views of R.layout.activity_his_list.
 */
public abstract class ActivityHisListBinding extends ViewDataBinding {
  /**
   * Filled from slot 2 of the subclass's bindings array.
   */
  @NonNull
  public final android.widget.LinearLayout layEmpty;

  /**
   * Filled from slot 1 of the subclass's bindings array.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvHisList;

  /**
   * Parameters come in this order, layEmpty then rvHisList, which is not slot order. The subclass
   * passes bindings[2] first and bindings[1] second.
   */
  public ActivityHisListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout layEmpty,
      androidx.recyclerview.widget.RecyclerView rvHisList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layEmpty = layEmpty;
    this.rvHisList = rvHisList;
  }

  @NonNull
  public static ActivityHisListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHisListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent; the caller adds the returned root.
    return ViewDataBinding.<ActivityHisListBinding>inflateInternal(inflater, R.layout.activity_his_list, null, false, component);
  }

  @NonNull
  public static ActivityHisListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHisListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the tree to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<ActivityHisListBinding>inflateInternal(inflater, R.layout.activity_his_list, root, attachToRoot, component);
  }

  public static ActivityHisListBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHisListBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a binding already stored on view or builds one for this layout id, then casts it.
    return (ActivityHisListBinding)bind(component, view, R.layout.activity_his_list);
  }
}
