/*
 * Exposes the confirm-order screen's seventeen views as public final fields, and offers factories
 * that produce a binding for R.layout.activity_confirm_order. The inflate overloads build a new
 * view tree, either detached or under a parent. The bind overloads attach to a tree that already
 * exists. Both paths go through ViewDataBinding, which returns the binding instance that fills
 * these fields. Each overload without a component argument supplies DataBindingUtil's default
 * component and delegates to the deprecated form that takes one.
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
 * Holds direct references to the id'd views of R.layout.activity_confirm_order.
 */
public abstract class ActivityConfirmOrderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton btnOrderBack;

  /**
   * Field types follow the layout, not the name prefix. btnOrderPay is a LinearLayout and
   * btnOrderReturn is a TextView, so only View and TextView methods apply to them.
   */
  @NonNull
  public final android.widget.LinearLayout btnOrderPay;

  @NonNull
  public final android.widget.TextView btnOrderReturn;

  @NonNull
  public final android.widget.ImageView ivOrderAvatar;

  @NonNull
  public final android.widget.LinearLayout layOrderAddr;

  @NonNull
  public final android.widget.LinearLayout layOrderBirthday;

  @NonNull
  public final android.widget.LinearLayout layPayMethod;

  @NonNull
  public final android.widget.TextView tvOrderAddr;

  @NonNull
  public final android.widget.TextView tvOrderBalance;

  @NonNull
  public final android.widget.TextView tvOrderBirthday;

  @NonNull
  public final android.widget.TextView tvOrderPayAmount;

  @NonNull
  public final android.widget.TextView tvOrderPrice;

  @NonNull
  public final android.widget.TextView tvOrderScope;

  @NonNull
  public final android.widget.TextView tvOrderTitle;

  @NonNull
  public final android.widget.TextView tvPayHint;

  @NonNull
  public final android.widget.TextView tvPaySubtitle;

  @NonNull
  public final android.widget.TextView tvPayTotal;

  /**
   * Arguments arrive in field order and are stored unchanged. Most of them are TextViews, so
   * swapping two in the subclass call still compiles but puts the wrong view in a field.
   * _localFieldCount goes to ViewDataBinding, and the shown subclass passes 0.
   */
  public ActivityConfirmOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton btnOrderBack,
      android.widget.LinearLayout btnOrderPay,
      android.widget.TextView btnOrderReturn,
      android.widget.ImageView ivOrderAvatar,
      android.widget.LinearLayout layOrderAddr,
      android.widget.LinearLayout layOrderBirthday,
      android.widget.LinearLayout layPayMethod,
      android.widget.TextView tvOrderAddr,
      android.widget.TextView tvOrderBalance,
      android.widget.TextView tvOrderBirthday,
      android.widget.TextView tvOrderPayAmount,
      android.widget.TextView tvOrderPrice,
      android.widget.TextView tvOrderScope,
      android.widget.TextView tvOrderTitle,
      android.widget.TextView tvPayHint,
      android.widget.TextView tvPaySubtitle,
      android.widget.TextView tvPayTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOrderBack = btnOrderBack;
    this.btnOrderPay = btnOrderPay;
    this.btnOrderReturn = btnOrderReturn;
    this.ivOrderAvatar = ivOrderAvatar;
    this.layOrderAddr = layOrderAddr;
    this.layOrderBirthday = layOrderBirthday;
    this.layPayMethod = layPayMethod;
    this.tvOrderAddr = tvOrderAddr;
    this.tvOrderBalance = tvOrderBalance;
    this.tvOrderBirthday = tvOrderBirthday;
    this.tvOrderPayAmount = tvOrderPayAmount;
    this.tvOrderPrice = tvOrderPrice;
    this.tvOrderScope = tvOrderScope;
    this.tvOrderTitle = tvOrderTitle;
    this.tvPayHint = tvPayHint;
    this.tvPaySubtitle = tvPaySubtitle;
    this.tvPayTotal = tvPayTotal;
  }

  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil holds; it can be null.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached tree. Because there is no parent,
    // the root's layout_ attributes are not turned into layout params, so the caller places the
    // returned root itself.
    return ViewDataBinding.<ActivityConfirmOrderBinding>inflateInternal(inflater, R.layout.activity_confirm_order, null, false, component);
  }

  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new tree is added to root. With false, root only supplies layout
    // params and the caller adds the view later.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConfirmOrderBinding>inflateInternal(inflater, R.layout.activity_confirm_order, root, attachToRoot, component);
  }

  /**
   * For a view that already exists, such as an activity's content view, this wraps its tree in a
   * binding rather than inflating a new one.
   */
  public static ActivityConfirmOrderBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfirmOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view whose tree was inflated from activity_confirm_order.
    return (ActivityConfirmOrderBinding)bind(component, view, R.layout.activity_confirm_order);
  }
}
