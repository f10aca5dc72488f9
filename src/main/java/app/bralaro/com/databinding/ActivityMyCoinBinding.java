/*
 * Declares typed handles for the views of the my-coin layout and the static entry points that
 * inflate or bind that layout. Each entry point without a component argument fetches
 * DataBindingUtil's default component and forwards to a deprecated overload. That overload passes
 * R.layout.activity_my_coin to ViewDataBinding and casts the result to this type. A subclass
 * supplies the views through the constructor and handles rebinding.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralaro.com.R;

public abstract class ActivityMyCoinBinding extends ViewDataBinding {
  /**
   * Each view field is final and marked NonNull, so it is set exactly once in the constructor and
   * is expected to be present.
   */
  @NonNull
  public final ImageButton btnCoinBack;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final LinearLayout coinBottomBar;

  @NonNull
  public final FrameLayout coinTopBar;

  @NonNull
  public final ImageView ivPayAlipayRadio;

  @NonNull
  public final ImageView ivPayWechatRadio;

  @NonNull
  public final LinearLayout layCoinDetail;

  @NonNull
  public final LinearLayout layPayAlipay;

  @NonNull
  public final LinearLayout layPayWechat;

  @NonNull
  public final LinearLayout layPerUseModes;

  @NonNull
  public final RecyclerView rvPackages;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvPerUseTitle;

  /**
   * The thirteen view parameters come in alphabetical order of field name, not in the layout's
   * slot order. Many of them share a type, so swapping two would still compile, and callers must
   * keep this order exactly. _localFieldCount tells the base class how many observable fields to
   * track.
   */
  public ActivityMyCoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnCoinBack, TextView btnRecharge, LinearLayout coinBottomBar,
      FrameLayout coinTopBar, ImageView ivPayAlipayRadio, ImageView ivPayWechatRadio,
      LinearLayout layCoinDetail, LinearLayout layPayAlipay, LinearLayout layPayWechat,
      LinearLayout layPerUseModes, RecyclerView rvPackages, TextView tvCoinBalance,
      TextView tvPerUseTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCoinBack = btnCoinBack;
    this.btnRecharge = btnRecharge;
    this.coinBottomBar = coinBottomBar;
    this.coinTopBar = coinTopBar;
    this.ivPayAlipayRadio = ivPayAlipayRadio;
    this.ivPayWechatRadio = ivPayWechatRadio;
    this.layCoinDetail = layCoinDetail;
    this.layPayAlipay = layPayAlipay;
    this.layPayWechat = layPayWechat;
    this.layPerUseModes = layPerUseModes;
    this.rvPackages = rvPackages;
    this.tvCoinBalance = tvCoinBalance;
    this.tvPerUseTitle = tvPerUseTitle;
  }

  /**
   * Finds or creates the binding for a view that was already inflated from this layout, using the
   * default component.
   */
  public static ActivityMyCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attach choice and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyCoinBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind helper takes the component first and the layout id last, and its result is
    // narrowed to this type.
    return (ActivityMyCoinBinding)bind(component, view, R.layout.activity_my_coin);
  }

  @Deprecated
  @NonNull
  public static ActivityMyCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root before the binding is
    // returned. The cast requires the layout id to resolve to a binding of this type.
    return (ActivityMyCoinBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_coin, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMyCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, with a null parent and no attaching.
    return (ActivityMyCoinBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_coin, null, false, component);
  }
}
