/*
 * Holds typed references to the thirty-four id-bearing views of the personal-center layout, each
 * set once in the constructor. The static bind and inflate methods locate or inflate
 * R.layout.activity_personal_center. The overloads without a component fetch DataBindingUtil's
 * default component and forward to the deprecated ones, which call into ViewDataBinding and cast
 * the result. The views arrive from a subclass that maps them out of the inflated tree.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bralaro.com.R;

import com.hjq.shape.view.ShapeView;

public abstract class ActivityPersonalCenterBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only base View calls such as setVisibility work on it without a
   * cast. pcStatusBarSpacer below is typed the same way.
   */
  @NonNull
  public final View pcAboutRedDot;

  @NonNull
  public final ImageView pcAvatar;

  @NonNull
  public final FrameLayout pcAvatarContainer;

  @NonNull
  public final FrameLayout pcAvatarGuest;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view at this id must be that
   * class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView pcBackButton;

  @NonNull
  public final LinearLayout pcBirthdayRow;

  @NonNull
  public final TextView pcBirthdayValue;

  @NonNull
  public final ImageView pcGenderBadge;

  /**
   * ShapeView comes from the imported com.hjq.shape library, and the view at this id in the layout
   * must be one.
   */
  @NonNull
  public final ShapeView pcHeaderBackground;

  @NonNull
  public final LinearLayout pcInfoCard;

  @NonNull
  public final LinearLayout pcLocationRow;

  @NonNull
  public final TextView pcLocationValue;

  @NonNull
  public final LinearLayout pcNameRow;

  @NonNull
  public final ImageView pcNotificationButton;

  @NonNull
  public final ImageView pcPerson;

  @NonNull
  public final View pcStatusBarSpacer;

  @NonNull
  public final LinearLayout pcSvcCoin;

  @NonNull
  public final LinearLayout pcSvcGuide;

  @NonNull
  public final LinearLayout pcSvcInvite;

  @NonNull
  public final LinearLayout pcSvcPoint;

  @NonNull
  public final ImageView pcTitleMine;

  @NonNull
  public final TextView pcTitleSub;

  @NonNull
  public final LinearLayout pcToolAbout;

  @NonNull
  public final LinearLayout pcToolAccount;

  @NonNull
  public final LinearLayout pcToolContact;

  @NonNull
  public final LinearLayout pcToolFeedback;

  @NonNull
  public final LinearLayout pcToolMore;

  @NonNull
  public final FrameLayout pcUpdateTooltip;

  @NonNull
  public final TextView pcUsername;

  /**
   * A TextView, so any click handling has to be attached to it by the code that uses this binding.
   */
  @NonNull
  public final TextView pcVipActionButton;

  @NonNull
  public final ImageView pcVipBadge;

  @NonNull
  public final LinearLayout pcVipCard;

  @NonNull
  public final TextView pcVipTitle;

  @NonNull
  public final TextView tvExpired;

  /**
   * The thirty-four views follow in alphabetical order of field name, with tvExpired last. Most
   * types repeat, for example fourteen LinearLayout parameters, so a swapped argument compiles and
   * silently points a field at the wrong view.
   */
  public ActivityPersonalCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View pcAboutRedDot, ImageView pcAvatar, FrameLayout pcAvatarContainer,
      FrameLayout pcAvatarGuest, AppCompatImageView pcBackButton, LinearLayout pcBirthdayRow,
      TextView pcBirthdayValue, ImageView pcGenderBadge, ShapeView pcHeaderBackground,
      LinearLayout pcInfoCard, LinearLayout pcLocationRow, TextView pcLocationValue,
      LinearLayout pcNameRow, ImageView pcNotificationButton, ImageView pcPerson,
      View pcStatusBarSpacer, LinearLayout pcSvcCoin, LinearLayout pcSvcGuide,
      LinearLayout pcSvcInvite, LinearLayout pcSvcPoint, ImageView pcTitleMine, TextView pcTitleSub,
      LinearLayout pcToolAbout, LinearLayout pcToolAccount, LinearLayout pcToolContact,
      LinearLayout pcToolFeedback, LinearLayout pcToolMore, FrameLayout pcUpdateTooltip,
      TextView pcUsername, TextView pcVipActionButton, ImageView pcVipBadge, LinearLayout pcVipCard,
      TextView pcVipTitle, TextView tvExpired) {
    // _localFieldCount tells the base class how many observable fields to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.pcAboutRedDot = pcAboutRedDot;
    this.pcAvatar = pcAvatar;
    this.pcAvatarContainer = pcAvatarContainer;
    this.pcAvatarGuest = pcAvatarGuest;
    this.pcBackButton = pcBackButton;
    this.pcBirthdayRow = pcBirthdayRow;
    this.pcBirthdayValue = pcBirthdayValue;
    this.pcGenderBadge = pcGenderBadge;
    this.pcHeaderBackground = pcHeaderBackground;
    this.pcInfoCard = pcInfoCard;
    this.pcLocationRow = pcLocationRow;
    this.pcLocationValue = pcLocationValue;
    this.pcNameRow = pcNameRow;
    this.pcNotificationButton = pcNotificationButton;
    this.pcPerson = pcPerson;
    this.pcStatusBarSpacer = pcStatusBarSpacer;
    this.pcSvcCoin = pcSvcCoin;
    this.pcSvcGuide = pcSvcGuide;
    this.pcSvcInvite = pcSvcInvite;
    this.pcSvcPoint = pcSvcPoint;
    this.pcTitleMine = pcTitleMine;
    this.pcTitleSub = pcTitleSub;
    this.pcToolAbout = pcToolAbout;
    this.pcToolAccount = pcToolAccount;
    this.pcToolContact = pcToolContact;
    this.pcToolFeedback = pcToolFeedback;
    this.pcToolMore = pcToolMore;
    this.pcUpdateTooltip = pcUpdateTooltip;
    this.pcUsername = pcUsername;
    this.pcVipActionButton = pcVipActionButton;
    this.pcVipBadge = pcVipBadge;
    this.pcVipCard = pcVipCard;
    this.pcVipTitle = pcVipTitle;
    this.tvExpired = tvExpired;
  }

  /**
   * Finds or creates the binding for a view that was already inflated from this layout, using the
   * default component.
   */
  public static ActivityPersonalCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's XML layout params are not resolved
    // against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonalCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the component first and the layout id last to the base bind helper, then narrows the
    // result to this type.
    return (ActivityPersonalCenterBinding)bind(component, view, R.layout.activity_personal_center);
  }

  @Deprecated
  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root before the binding is
    // returned.
    return (ActivityPersonalCenterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_personal_center, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as above, with a null parent and attachToRoot false.
    return (ActivityPersonalCenterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_personal_center, null, false, component);
  }
}
