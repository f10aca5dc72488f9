/*
 * Holds typed references to the ten views of the a_search layout and offers static factories to
 * inflate that layout or wrap a root that already exists. The inflate and bind overloads without a
 * component supply DataBindingUtil.getDefaultComponent(). Each path ends in a superclass call
 * keyed by R.layout.a_search, so the result is the binding class registered for that layout.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralaro.com.R;
import app.bralaro.com.widget.FlowTagLayout;

public abstract class ASearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FlowTagLayout flowHisTags;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final LinearLayout layEmpty;

  @NonNull
  public final LinearLayout layHis;

  @NonNull
  public final LinearLayout laySearch;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvCancelDelete;

  @NonNull
  public final TextView tvResult;

  /**
   * Views must be passed in exactly this order. ivClearHistory and ivDel share ImageView, the
   * three LinearLayout parameters share a type, and so do the two TextView ones, so a swapped pair
   * would compile yet store the wrong view.
   */
  public ASearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, FlowTagLayout flowHisTags, ImageView ivClearHistory, ImageView ivDel,
      LinearLayout layEmpty, LinearLayout layHis, LinearLayout laySearch, RecyclerView rvList,
      TextView tvCancelDelete, TextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.flowHisTags = flowHisTags;
    this.ivClearHistory = ivClearHistory;
    this.ivDel = ivDel;
    this.layEmpty = layEmpty;
    this.layHis = layHis;
    this.laySearch = laySearch;
    this.rvList = rvList;
    this.tvCancelDelete = tvCancelDelete;
    this.tvResult = tvResult;
  }

  /**
   * Inflates a detached a_search with the default component; the caller must add getRoot() to a
   * parent or window itself.
   */
  @NonNull
  public static ASearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ASearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing R.layout.a_search here is what ties the inflated view to this binding class.
   */
  @Deprecated
  @NonNull
  public static ASearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ASearchBinding>inflateInternal(inflater, R.layout.a_search, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ASearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ASearchBinding>inflateInternal(inflater, R.layout.a_search, null, false, component);
  }

  public static ASearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The lookup is keyed by R.layout.a_search, so the cast to ASearchBinding matches what it
   * returns.
   */
  @Deprecated
  public static ASearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ASearchBinding)bind(component, view, R.layout.a_search);
  }
}
