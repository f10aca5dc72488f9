/*
 * Holds typed references to the views of the activity_membership layout, and offers static
 * factories that either inflate that layout or bind to a view already inflated from it. The
 * inflate and bind overloads without a component argument fetch DataBindingUtil's default
 * component and forward to the deprecated overloads. Those pass the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The class is abstract, so callers
 * always receive a concrete subclass such as ActivityMembershipBindingImpl, which fills every
 * field through the constructor. Each field is final and non-null, so it can be used straight
 * after inflation.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralaro.com.R;

public abstract class ActivityMembershipBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnMemberBack;

  @NonNull
  public final FrameLayout btnMemberOpen;

  @NonNull
  public final ImageView ivMemberAgreement;

  @NonNull
  public final ImageView ivPayAlipayRadio;

  @NonNull
  public final ImageView ivPayWechatRadio;

  @NonNull
  public final ImageView ivTabSvip;

  @NonNull
  public final ImageView ivTabVipIcon;

  @NonNull
  public final ImageView ivTabVipText;

  @NonNull
  public final LinearLayout layBenefitRows;

  @NonNull
  public final LinearLayout layMemberPurchase;

  @NonNull
  public final LinearLayout layMemberTab;

  @NonNull
  public final LinearLayout layPayAlipay;

  @NonNull
  public final LinearLayout layPayWechat;

  @NonNull
  public final FrameLayout memberExpireGroup;

  @NonNull
  public final FrameLayout memberTopBar;

  /**
   * Nothing here sets an adapter or layout manager on the plan list, so the owner must supply both
   * before any item is shown.
   */
  @NonNull
  public final RecyclerView rvMembershipPlans;

  @NonNull
  public final FrameLayout tabSvip;

  @NonNull
  public final LinearLayout tabVip;

  @NonNull
  public final TextView tvBenefitHeaderSvip;

  @NonNull
  public final TextView tvBenefitHeaderVip;

  @NonNull
  public final TextView tvMemberAgreement;

  @NonNull
  public final TextView tvMemberExpire;

  @NonNull
  public final TextView tvMemberRecord;

  @NonNull
  public final View vBenefitDividerMid;

  @NonNull
  public final View vBenefitHeaderDividerSvip;

  @NonNull
  public final View vBenefitHeaderDividerVip;

  @NonNull
  public final View vBenefitHighlightSvip;

  @NonNull
  public final View vBenefitHighlightVip;

  /**
   * Views arrive in alphabetical field order, not in the layout's slot order, and the subclass
   * picks each one from its mapped array; _localFieldCount is the number of observable fields to
   * watch, and it is handed to ViewDataBinding unchanged.
   */
  public ActivityMembershipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnMemberBack, FrameLayout btnMemberOpen, ImageView ivMemberAgreement,
      ImageView ivPayAlipayRadio, ImageView ivPayWechatRadio, ImageView ivTabSvip,
      ImageView ivTabVipIcon, ImageView ivTabVipText, LinearLayout layBenefitRows,
      LinearLayout layMemberPurchase, LinearLayout layMemberTab, LinearLayout layPayAlipay,
      LinearLayout layPayWechat, FrameLayout memberExpireGroup, FrameLayout memberTopBar,
      RecyclerView rvMembershipPlans, FrameLayout tabSvip, LinearLayout tabVip,
      TextView tvBenefitHeaderSvip, TextView tvBenefitHeaderVip, TextView tvMemberAgreement,
      TextView tvMemberExpire, TextView tvMemberRecord, View vBenefitDividerMid,
      View vBenefitHeaderDividerSvip, View vBenefitHeaderDividerVip, View vBenefitHighlightSvip,
      View vBenefitHighlightVip) {
    // The superclass must be built first, because it stores the binding component and the root
    // view that the inherited methods rely on.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMemberBack = btnMemberBack;
    this.btnMemberOpen = btnMemberOpen;
    this.ivMemberAgreement = ivMemberAgreement;
    this.ivPayAlipayRadio = ivPayAlipayRadio;
    this.ivPayWechatRadio = ivPayWechatRadio;
    this.ivTabSvip = ivTabSvip;
    this.ivTabVipIcon = ivTabVipIcon;
    this.ivTabVipText = ivTabVipText;
    this.layBenefitRows = layBenefitRows;
    this.layMemberPurchase = layMemberPurchase;
    this.layMemberTab = layMemberTab;
    this.layPayAlipay = layPayAlipay;
    this.layPayWechat = layPayWechat;
    this.memberExpireGroup = memberExpireGroup;
    this.memberTopBar = memberTopBar;
    this.rvMembershipPlans = rvMembershipPlans;
    this.tabSvip = tabSvip;
    this.tabVip = tabVip;
    this.tvBenefitHeaderSvip = tvBenefitHeaderSvip;
    this.tvBenefitHeaderVip = tvBenefitHeaderVip;
    this.tvMemberAgreement = tvMemberAgreement;
    this.tvMemberExpire = tvMemberExpire;
    this.tvMemberRecord = tvMemberRecord;
    this.vBenefitDividerMid = vBenefitDividerMid;
    this.vBenefitHeaderDividerSvip = vBenefitHeaderDividerSvip;
    this.vBenefitHeaderDividerVip = vBenefitHeaderDividerVip;
    this.vBenefitHighlightSvip = vBenefitHighlightSvip;
    this.vBenefitHighlightVip = vBenefitHighlightVip;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place getRoot() itself, for
   * example with setContentView. With no parent, the root's XML layout_ attributes are not
   * applied.
   */
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false here is what gives the one-argument inflate its detached
    // result.
    return ViewDataBinding.<ActivityMembershipBinding>inflateInternal(inflater, R.layout.activity_membership, null, false, component);
  }

  /**
   * When attachToRoot is true the new view tree is added to root. When it is false, root only
   * supplies layout params and the caller adds the view.
   */
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is what ties every factory in this class to activity_membership.
    return ViewDataBinding.<ActivityMembershipBinding>inflateInternal(inflater, R.layout.activity_membership, root, attachToRoot, component);
  }

  /**
   * Use this for a view whose tree was already inflated from activity_membership, rather than
   * inflating a new one.
   */
  public static ActivityMembershipBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMembershipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects a subclass of this type.
    return (ActivityMembershipBinding)bind(component, view, R.layout.activity_membership);
  }
}
