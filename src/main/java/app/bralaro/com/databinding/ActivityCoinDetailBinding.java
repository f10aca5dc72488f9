/*
 * Declares references to the views of activity_coin_detail and the static factories that inflate
 * that layout or bind to an existing view tree. The views include a RecyclerView, two LinearLayout
 * containers, a FrameLayout bar, a retry TextView and a back ImageButton. Each short overload adds
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. Those overloads
 * call ViewDataBinding.bind with a cast, or inflateInternal with an inferred return type, always
 * with R.layout.activity_coin_detail.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralaro.com.R;

public abstract class ActivityCoinDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCoinDetailRetry;

  @NonNull
  public final ImageButton btnDetailBack;

  @NonNull
  public final LinearLayout coinDetailEmpty;

  @NonNull
  public final LinearLayout coinDetailError;

  @NonNull
  public final FrameLayout detailTopBar;

  @NonNull
  public final RecyclerView rvCoinDetail;

  /**
   * The constructor only stores the views it is given. The two LinearLayouts share a type, so the
   * subclass must keep coinDetailEmpty before coinDetailError in its argument list.
   */
  public ActivityCoinDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCoinDetailRetry, ImageButton btnDetailBack, LinearLayout coinDetailEmpty,
      LinearLayout coinDetailError, FrameLayout detailTopBar, RecyclerView rvCoinDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCoinDetailRetry = btnCoinDetailRetry;
    this.btnDetailBack = btnDetailBack;
    this.coinDetailEmpty = coinDetailEmpty;
    this.coinDetailError = coinDetailError;
    this.detailTopBar = detailTopBar;
    this.rvCoinDetail = rvCoinDetail;
  }

  @NonNull
  public static ActivityCoinDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The two-argument bind below casts the result, so the view must be the root of an
   * activity_coin_detail tree.
   */
  public static ActivityCoinDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToParent is true the root is added to parent. When it is false, parent only
   * provides layout params.
   */
  @NonNull
  public static ActivityCoinDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCoinDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The return type of inflateInternal is inferred as ActivityCoinDetailBinding from this
    // method's signature, so no cast appears.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_coin_detail, null, false, component);
  }

  @Deprecated
  public static ActivityCoinDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCoinDetailBinding)bind(component, view, R.layout.activity_coin_detail);
  }

  @Deprecated
  @NonNull
  public static ActivityCoinDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Forwards parent and attachToParent unchanged, and the result type is again inferred.
    return inflateInternal(inflater, R.layout.activity_coin_detail, parent, attachToParent, component);
  }
}
