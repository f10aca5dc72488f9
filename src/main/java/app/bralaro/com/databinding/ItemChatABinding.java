/*
 * Holds typed references to the root LinearLayout and four TextViews of the item_chat_a layout, so
 * callers can reach them without looking up IDs. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout. Both bind overloads end in
 * ViewDataBinding.bind with the same layout ID. The variants without a component argument fill in
 * DataBindingUtil's default component.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

public abstract class ItemChatABinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layBg;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPrecautions;

  /**
   * The views arrive already resolved by the concrete subclass, and this constructor only stores
   * them. _localFieldCount is forwarded to the base class, which uses it for the fields it
   * observes.
   */
  public ItemChatABinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layBg, TextView tvAi, TextView tvDoc, TextView tvMsg, TextView tvPrecautions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layBg = layBg;
    this.tvAi = tvAi;
    this.tvDoc = tvDoc;
    this.tvMsg = tvMsg;
    this.tvPrecautions = tvPrecautions;
  }

  @NonNull
  public static ItemChatABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToParent is false, so the returned root is detached. The caller
    // must add binding.getRoot() to a view hierarchy itself.
    return ViewDataBinding.<ItemChatABinding>inflateInternal(inflater, R.layout.item_chat_a, null, false, component);
  }

  @NonNull
  public static ItemChatABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With a parent and attachToParent false, the inflater can still use the parent to build the
    // root's layout params while leaving insertion to the caller.
    return ViewDataBinding.<ItemChatABinding>inflateInternal(inflater, R.layout.item_chat_a, parent, attachToParent, component);
  }

  public static ItemChatABinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatABinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemChatABinding)bind(component, view, R.layout.item_chat_a);
  }
}
