/*
 * Holds typed, final references to the views of the a_main layout and offers static factories that
 * either inflate that layout or wrap a root that already exists. A concrete subclass finds each
 * view and hands them all to the constructor, which stores each one once. Callers then reach views
 * through these fields instead of looking them up by id. Every inflate or bind overload without a
 * component argument supplies DataBindingUtil.getDefaultComponent() and passes R.layout.a_main to
 * the superclass, so each path yields the binding class registered for this layout.
 */
package app.bralaro.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import app.bralaro.com.R;
import app.bralaro.com.widget.ChatListView;
import app.bralaro.com.widget.VoiceWaveformView;

import com.google.android.material.navigation.NavigationView;
import com.hjq.shape.layout.ShapeLinearLayout;

public abstract class AMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final AppCompatImageButton btnModeToggle;

  /**
   * Typed only as View, so a caller must cast it to reach anything more specific than View
   * behaviour.
   */
  @NonNull
  public final View btnNewConversation;

  @NonNull
  public final TextView btnRetryHistoryLoad;

  /**
   * Custom list widget for the conversation; AMainBindingImpl reads it from slot 12 of its mapped
   * views.
   */
  @NonNull
  public final ChatListView chatListView;

  @NonNull
  public final View composerPanelBg;

  @NonNull
  public final LinearLayout composerUsageRow;

  /**
   * Read from slot 0 of the mapped views in AMainBindingImpl, the slot for the layout root, and
   * its tag is cleared after mapping.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout emptyStateLayout;

  @NonNull
  public final ConstraintLayout endedFooterLayout;

  @NonNull
  public final FrameLayout fabScrollToBottom;

  /**
   * Read from slot 2, one of the views mapped without an entry in the id table; like drawerLayout,
   * its tag is cleared once mapping is done.
   */
  @NonNull
  public final FrameLayout heroSection;

  @NonNull
  public final LinearLayout heroTextBlock;

  @NonNull
  public final LinearLayout historyLoadErrorLayout;

  /**
   * Exposed as a plain View and not as a nested binding, so anything inside it must be found
   * through this view.
   */
  @NonNull
  public final View homeConsultGridInclude;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final LinearLayout inputPillContainer;

  @NonNull
  public final LinearLayout inputWrap;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBorder;

  @NonNull
  public final ImageView ivComposerVipIcon;

  @NonNull
  public final ImageView ivEndedIllustration;

  @NonNull
  public final ImageView ivHeroIllustration;

  @NonNull
  public final ImageView ivNewConv;

  @NonNull
  public final ImageView ivSendIcon;

  @NonNull
  public final ImageView ivTtsClose;

  @NonNull
  public final ImageView ivTtsPlayPause;

  @NonNull
  public final LinearLayout layHeaderModeLabel;

  @NonNull
  public final View layoutFirstConsultTip;

  @NonNull
  public final ShapeLinearLayout loginPromptBanner;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final LinearLayout modeSwitchLayout;

  @NonNull
  public final LinearLayout modeToggleContainer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final View paipanHeaderCard;

  /**
   * Typed as LinearLayout rather than as a button, so click listeners attach to the whole
   * container holding the icon and label.
   */
  @NonNull
  public final LinearLayout sendButton;

  @NonNull
  public final ImageButton settingsButton;

  /**
   * Wraps a ViewStub, so the sidebar views do not exist until the stub is inflated. Until then the
   * proxy's getBinding() returns null, which AMainBindingImpl.executeBindings checks before it
   * rebinds the sidebar.
   */
  @NonNull
  public final ViewStubProxy stubSidebar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout ttsControlPanel;

  @NonNull
  public final TextView tvComposerCoin;

  @NonNull
  public final TextView tvComposerCost;

  @NonNull
  public final TextView tvComposerCostQuota;

  @NonNull
  public final TextView tvComposerVipExpire;

  @NonNull
  public final TextView tvEndedDesc;

  @NonNull
  public final TextView tvEndedTitle;

  @NonNull
  public final TextView tvHeaderModeLabel;

  @NonNull
  public final TextView tvModeToggleLabel;

  @NonNull
  public final TextView tvNewConv;

  @NonNull
  public final TextView tvSendLabel;

  @NonNull
  public final TextView tvVoiceHint;

  @NonNull
  public final TextView tvWelcomeSubtitle;

  @NonNull
  public final TextView tvWelcomeTitle;

  @NonNull
  public final View viewEndedCardBg;

  @NonNull
  public final LinearLayout voiceOverlayCard;

  @NonNull
  public final View voiceRecordingBgMask;

  @NonNull
  public final VoiceWaveformView voiceWaveform;

  @NonNull
  public final LinearLayout welcomeHomeContent;

  @NonNull
  public final NestedScrollView welcomeScrollView;

  /**
   * Subclasses must pass views in exactly this parameter order. There are fourteen TextView
   * parameters and several ImageView and LinearLayout ones, so a swapped pair would still compile
   * and silently store the wrong view in a field. _localFieldCount tells the superclass how many
   * observable fields the binding tracks; AMainBindingImpl passes 0.
   */
  public AMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomInputLayout, AppCompatImageButton btnModeToggle, View btnNewConversation,
      TextView btnRetryHistoryLoad, ChatListView chatListView, View composerPanelBg,
      LinearLayout composerUsageRow, DrawerLayout drawerLayout, ConstraintLayout emptyStateLayout,
      ConstraintLayout endedFooterLayout, FrameLayout fabScrollToBottom, FrameLayout heroSection,
      LinearLayout heroTextBlock, LinearLayout historyLoadErrorLayout, View homeConsultGridInclude,
      LinearLayout inputContainer, EditText inputEditText, LinearLayout inputPillContainer,
      LinearLayout inputWrap, ImageView ivArrow, ImageView ivBorder, ImageView ivComposerVipIcon,
      ImageView ivEndedIllustration, ImageView ivHeroIllustration, ImageView ivNewConv,
      ImageView ivSendIcon, ImageView ivTtsClose, ImageView ivTtsPlayPause,
      LinearLayout layHeaderModeLabel, View layoutFirstConsultTip,
      ShapeLinearLayout loginPromptBanner, ImageButton menuButton, LinearLayout modeSwitchLayout,
      LinearLayout modeToggleContainer, NavigationView navigationView, View paipanHeaderCard,
      LinearLayout sendButton, ImageButton settingsButton, ViewStubProxy stubSidebar,
      Toolbar toolbar, LinearLayout ttsControlPanel, TextView tvComposerCoin,
      TextView tvComposerCost, TextView tvComposerCostQuota, TextView tvComposerVipExpire,
      TextView tvEndedDesc, TextView tvEndedTitle, TextView tvHeaderModeLabel,
      TextView tvModeToggleLabel, TextView tvNewConv, TextView tvSendLabel, TextView tvVoiceHint,
      TextView tvWelcomeSubtitle, TextView tvWelcomeTitle, View viewEndedCardBg,
      LinearLayout voiceOverlayCard, View voiceRecordingBgMask, VoiceWaveformView voiceWaveform,
      LinearLayout welcomeHomeContent, NestedScrollView welcomeScrollView) {
    // The fields are assigned only after super returns, so nothing in the superclass constructor
    // can see these views yet.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomInputLayout = bottomInputLayout;
    this.btnModeToggle = btnModeToggle;
    this.btnNewConversation = btnNewConversation;
    this.btnRetryHistoryLoad = btnRetryHistoryLoad;
    this.chatListView = chatListView;
    this.composerPanelBg = composerPanelBg;
    this.composerUsageRow = composerUsageRow;
    this.drawerLayout = drawerLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.endedFooterLayout = endedFooterLayout;
    this.fabScrollToBottom = fabScrollToBottom;
    this.heroSection = heroSection;
    this.heroTextBlock = heroTextBlock;
    this.historyLoadErrorLayout = historyLoadErrorLayout;
    this.homeConsultGridInclude = homeConsultGridInclude;
    this.inputContainer = inputContainer;
    this.inputEditText = inputEditText;
    this.inputPillContainer = inputPillContainer;
    this.inputWrap = inputWrap;
    this.ivArrow = ivArrow;
    this.ivBorder = ivBorder;
    this.ivComposerVipIcon = ivComposerVipIcon;
    this.ivEndedIllustration = ivEndedIllustration;
    this.ivHeroIllustration = ivHeroIllustration;
    this.ivNewConv = ivNewConv;
    this.ivSendIcon = ivSendIcon;
    this.ivTtsClose = ivTtsClose;
    this.ivTtsPlayPause = ivTtsPlayPause;
    this.layHeaderModeLabel = layHeaderModeLabel;
    this.layoutFirstConsultTip = layoutFirstConsultTip;
    this.loginPromptBanner = loginPromptBanner;
    this.menuButton = menuButton;
    this.modeSwitchLayout = modeSwitchLayout;
    this.modeToggleContainer = modeToggleContainer;
    this.navigationView = navigationView;
    this.paipanHeaderCard = paipanHeaderCard;
    this.sendButton = sendButton;
    this.settingsButton = settingsButton;
    this.stubSidebar = stubSidebar;
    this.toolbar = toolbar;
    this.ttsControlPanel = ttsControlPanel;
    this.tvComposerCoin = tvComposerCoin;
    this.tvComposerCost = tvComposerCost;
    this.tvComposerCostQuota = tvComposerCostQuota;
    this.tvComposerVipExpire = tvComposerVipExpire;
    this.tvEndedDesc = tvEndedDesc;
    this.tvEndedTitle = tvEndedTitle;
    this.tvHeaderModeLabel = tvHeaderModeLabel;
    this.tvModeToggleLabel = tvModeToggleLabel;
    this.tvNewConv = tvNewConv;
    this.tvSendLabel = tvSendLabel;
    this.tvVoiceHint = tvVoiceHint;
    this.tvWelcomeSubtitle = tvWelcomeSubtitle;
    this.tvWelcomeTitle = tvWelcomeTitle;
    this.viewEndedCardBg = viewEndedCardBg;
    this.voiceOverlayCard = voiceOverlayCard;
    this.voiceRecordingBgMask = voiceRecordingBgMask;
    this.voiceWaveform = voiceWaveform;
    this.welcomeHomeContent = welcomeHomeContent;
    this.welcomeScrollView = welcomeScrollView;
  }

  /**
   * Inflates a detached a_main with the default component; the caller must add getRoot() to a
   * window or parent itself.
   */
  @NonNull
  public static AMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * parent supplies the layout parameters for the root; with attachToParent false, the root is
   * built against parent but is not added to it.
   */
  @NonNull
  public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the overload below. Passing R.layout.a_main is what ties
   * the inflated view to this binding class, and component is handed on untyped as Object.
   */
  @Deprecated
  @NonNull
  public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<AMainBinding>inflateInternal(inflater, R.layout.a_main, parent, attachToParent, component);
  }

  /**
   * Behaves like the four-argument form with no parent and without attaching the root.
   */
  @Deprecated
  @NonNull
  public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AMainBinding>inflateInternal(inflater, R.layout.a_main, null, false, component);
  }

  /**
   * Wraps a hierarchy that was already inflated from a_main, using the default component; the view
   * passed should be that layout's root.
   */
  public static AMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The superclass lookup is keyed by R.layout.a_main, which is why its result can be cast to
   * AMainBinding.
   */
  @Deprecated
  public static AMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (AMainBinding)bind(component, view, R.layout.a_main);
  }
}
