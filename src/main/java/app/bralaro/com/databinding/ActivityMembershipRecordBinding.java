/*
 * Holds typed references to the views of the activity_membership_record layout: a top bar with a
 * back button, a card with per-tier text views, a record list and an empty-state container. The
 * inflate and bind factories without a component fetch DataBindingUtil's default component and
 * forward to the deprecated overloads. Those pass R.layout.activity_membership_record to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The object returned is a concrete
 * subclass that fills each final field through the constructor.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralaro.com.R;

public abstract class ActivityMembershipRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnRecordBack;

  @NonNull
  public final LinearLayout cardCurrentTier;

  @NonNull
  public final LinearLayout groupTierSvip;

  @NonNull
  public final LinearLayout groupTierVip;

  @NonNull
  public final LinearLayout membershipRecordEmpty;

  @NonNull
  public final FrameLayout recordTopBar;

  /**
   * This list gets no adapter or layout manager here, so its owner must set both.
   */
  @NonNull
  public final RecyclerView rvMembershipRecord;

  @NonNull
  public final View tierDivider;

  @NonNull
  public final TextView tvSvipAutoRenew;

  @NonNull
  public final TextView tvSvipExpire;

  @NonNull
  public final TextView tvSvipFrozen;

  @NonNull
  public final TextView tvVipAutoRenew;

  @NonNull
  public final TextView tvVipExpire;

  @NonNull
  public final TextView tvVipFrozen;

  /**
   * The fourteen views come in alphabetical field order, while the subclass reads them from its
   * slot array in layout order.
   */
  public ActivityMembershipRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnRecordBack, LinearLayout cardCurrentTier,
      LinearLayout groupTierSvip, LinearLayout groupTierVip, LinearLayout membershipRecordEmpty,
      FrameLayout recordTopBar, RecyclerView rvMembershipRecord, View tierDivider,
      TextView tvSvipAutoRenew, TextView tvSvipExpire, TextView tvSvipFrozen,
      TextView tvVipAutoRenew, TextView tvVipExpire, TextView tvVipFrozen) {
    // The superclass constructor must run first so the root view and component are stored before
    // the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecordBack = btnRecordBack;
    this.cardCurrentTier = cardCurrentTier;
    this.groupTierSvip = groupTierSvip;
    this.groupTierVip = groupTierVip;
    this.membershipRecordEmpty = membershipRecordEmpty;
    this.recordTopBar = recordTopBar;
    this.rvMembershipRecord = rvMembershipRecord;
    this.tierDivider = tierDivider;
    this.tvSvipAutoRenew = tvSvipAutoRenew;
    this.tvSvipExpire = tvSvipExpire;
    this.tvSvipFrozen = tvSvipFrozen;
    this.tvVipAutoRenew = tvVipAutoRenew;
    this.tvVipExpire = tvVipExpire;
    this.tvVipFrozen = tvVipFrozen;
  }

  /**
   * Inflates detached, with no parent and no attach, so the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityMembershipRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMembershipRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's XML layout_ attributes are not applied to the result.
    return ViewDataBinding.<ActivityMembershipRecordBinding>inflateInternal(inflater, R.layout.activity_membership_record, null, false, component);
  }

  /**
   * When attachToRoot is false, root only provides layout params and the view is not added to it.
   */
  @NonNull
  public static ActivityMembershipRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMembershipRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMembershipRecordBinding>inflateInternal(inflater, R.layout.activity_membership_record, root, attachToRoot, component);
  }

  /**
   * Binds to a view tree that was already inflated from activity_membership_record.
   */
  public static ActivityMembershipRecordBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMembershipRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which concrete subclass the library returns, and that is why the cast
    // holds.
    return (ActivityMembershipRecordBinding)bind(component, view, R.layout.activity_membership_record);
  }
}
