package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.bralaro.com.R;
import app.bralaro.com.util.PolicyUrls;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式的一键登录授权页配置。
 */
public class PortraitAuthPage extends AuthViewBase {
    public final String styleName;

    public PortraitAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        styleName = "全屏竖屏样式";
    }

    /**
     * Registers the click listener first, then clears earlier custom registrations, computes the
     * vertical layout, adds three custom views and an activity-result listener, and finally hands
     * the whole page configuration to the helper in a single setAuthUIConfig call.
     */
    @Override
    public void applyConfig() {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // jsonObj stays null when jsonString is empty, and becomes an empty object when
                // parsing fails, so the optXxx lookups below return their defaults (false or an
                // empty string) instead of throwing.
                JSONObject jsonObj = null;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (JSONException exception) {
                    jsonObj = new JSONObject();
                }
                // Codes 700000, 700010 and 700011 each quit the login page and then finish the
                // host activity. Code 700002 only shows a toast. The other cases change no state.
                switch (code) {
                    case "700000":
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    case "700002":
                        // optBoolean yields false when the key is missing, so a payload without
                        // "isChecked" (or an unparseable one) still triggers the toast.
                        boolean isCheckBoxChecked = jsonObj.optBoolean("isChecked");
                        if (!isCheckBoxChecked) {
                            Toast.makeText(appContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        new StringBuilder().append("checkbox状态变为").append(jsonObj.optBoolean("isChecked"));
                        break;
                    case "700004":
                        new StringBuilder().append("点击协议，name: ").append(jsonObj.optString("name")).append(", url: ").append(jsonObj.optString("url"));
                        break;
                    case "700010":
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    case "700011":
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        });


        // Removes any custom views and XML layouts registered by an earlier configuration, so they
        // do not remain alongside the three views added below.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        Drawable normalDrawable = appContext.getDrawable(R.drawable.bg_auth_login_btn);
        Drawable darkDrawable = appContext.getDrawable(R.drawable.bg_auth_login_btn_dark);
        // StateListDrawable uses the first entry whose state matches. An enabled button therefore
        // gets the dark background, and only a disabled one falls through to the normal drawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, darkDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, normalDrawable);

        Drawable alertButtonDrawable = appContext.getDrawable(R.drawable.bg_auth_alert_btn);
        appContext.getDrawable(R.mipmap.logo);

        // Orientation defaults to sensor portrait. Only on API 26 exactly is it instead taken from
        // the activity behind. The same value is passed to setScreenOrientation in the UI config,
        // so both stay consistent.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Runs before the layout arithmetic below, which reads heightDp and widthDp.
        updateSizeForOrientation(orientation);

        int dialogNumColor = ContextCompat.getColor(appContext, R.color.text_primary);
        int dialogTextColor = ContextCompat.getColor(appContext, R.color.text_secondary);
        int protocolHighlightColor = ContextCompat.getColor(appContext, R.color.border_blue);


        // All values here are in dp. The 55 matches the bottom offset given to setPrivacyOffsetY_B
        // below, so policyTopY is measured up from the screen bottom while switchBottomY is
        // measured down from the top.
        int statusBarHeightDp = getStatusBarHeight();                       // 系统状态栏高度
        int policyTopY = heightDp - 55 - 68;                                   // 协议区 top 的屏幕 Y 坐标 === Y2
        int switchBottomY = statusBarHeightDp + 615 + 34;                      // 切换按钮文字底部的屏幕 Y 坐标 === Y1
        int freeGapNeeded = policyTopY - switchBottomY;                            // 当前与下方的空挡间隙
        // Example: heightDp=800 and statusBar=24 give policyTopY=677, switchBottomY=673 and a gap
        // of 4. That makes squeeze_needed 12, clamped to 10, so the switch view moves up to 605.
        // With heightDp=900 the gap is 104, squeeze_needed is -88, and the max(0, …) leaves the
        // offset at 615.
        int squeeze_needed = 16 - freeGapNeeded;                                   // 需要压缩多少才能让间隔等于16 ~
        int positive_squeeze_needed = Math.max(0, squeeze_needed);          // 不挤压必须是非负值
        // The clamp caps the upward shift at 10dp. On very short screens the gap can therefore
        // stay below 16, but the switch view never climbs closer than 605dp toward the login
        // button, which ends at 555+46=601dp.
        int squeezeClamped = Math.min(positive_squeeze_needed, 10); // 压缩有一定限度 =10
        int yMoveUp = 615 - squeezeClamped;
        new StringBuilder().append("授权页排版: screenH=").append(heightDp).append("dp, screenW=").append(widthDp)
                .append("dp, statusBar=").append(statusBarHeightDp).append(", privacyTop=").append(policyTopY)
                .append(", switchBottom=").append(switchBottomY).append(", wanted=").append(squeeze_needed)
                .append(", squeeze=").append(squeezeClamped).append("(max ").append(10)
                .append("), switchOffsetY=").append(yMoveUp);


        // The greeting block sits 415dp down the body container, above the number field at 505 and
        // the login button at 555. Its click handler does nothing.
        authHelper.addAuthRegistViewConfig("brand", new AuthRegisterViewConfig.Builder()
                .setView(createBrandView(415))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build());
        final int finalYMoveUp = yMoveUp;
        // Uses the squeezed offset from above. A tap only quits the login page and leaves the host
        // activity running, unlike the back button and codes 700000/700010/700011, which also
        // finish it.
        authHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchMessageView(finalYMoveUp))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        authHelper.quitLoginPage();
                    }
                })
                .build());
        // Replaces the hidden navigation bar's return button (setNavReturnHidden(true) below). A
        // tap both quits the page and finishes the activity.
        authHelper.addAuthRegistViewConfig("back_btn", new AuthRegisterViewConfig.Builder()
                .setView(createBackButton())
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        authHelper.quitLoginPage();
                        activity.finish();
                    }
                })
                .build());
        authHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                new StringBuilder().append("requestcode=").append(requestCode).append(";resultcode=").append(resultCode).append(";data=").append(data == null ? "null" : data.toString());
                // Only the pair requestCode 1002 with resultCode 1 closes the login page. Any
                // other result is ignored.
                if (requestCode == 1002 && resultCode == 1) {
                    authHelper.quitLoginPage();
                }
            }
        });

        // The dialog takes 82% of the screen width, truncated to an int. For widthDp=360 that is
        // 295. The alert button below is then 295-32=263 wide, leaving 16dp on each side.
        int dialogWidth = (int) (widthDp * 0.82f);
        // The privacy checkbox starts unchecked (setPrivacyState(false)) and the privacy alert is
        // enabled with auto-login. The navigation bar, logo, slogan and switch-account entry are
        // all hidden, so the custom views registered above supply the visible header, greeting and
        // alternate-login link.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setNavReturnHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setLightColor(true)
                .setWebHiddeProgress(true)
                .setPageBackgroundDrawable(appContext.getDrawable(R.drawable.bg_auth_page))
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setNumberColor(dialogNumColor)
                .setNumberSize(28)
                .setNumberTextSpace(0.3f)
                .setNumFieldOffsetY(505)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(46)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnOffsetY(555)
                .setLogBtnBgStateListDrawable(stateListDrawable)
                .setLogBtnToastHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyBefore("未注册手机号验证后将自动注册，阅读并同意")
                .setAppPrivacyOne("《服务协议》", PolicyUrls.getUserAgreementUrl(appContext))
                .setAppPrivacyTwo("《隐私政策》", PolicyUrls.getPrivacyUrl(appContext))
                .setAppPrivacyColor(dialogTextColor, protocolHighlightColor)
                .setPrivacyOperatorColor(protocolHighlightColor)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyTextSize(12)
                .setPrivacyMargin(24)
                .setPrivacyOffsetY_B(55)
                .setPrivacyState(false)
                .setProtocolNameTypeface(Typeface.SANS_SERIF)
                .protocolNameUseUnderLine(false)
                .setBottomNavColor(Color.TRANSPARENT)
                .setWebNavTextSizeDp(20)
                .setAuthPageActIn("fade_in", "fade_out")
                .setAuthPageActOut("fade_in", "fade_out")
                .setProtocolShakePath("protocol_shake")
                .setCheckBoxShakePath("protocol_shake")
                .setScreenOrientation(orientation)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.45f)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertWidth(dialogWidth)
                .setPrivacyAlertHeight(210)
                .setPrivacyAlertCornerRadiusArray(new int[]{16, 16, 16, 16})
                .setPrivacyAlertTitleContent("请阅读并同意以下条款")
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(dialogNumColor)
                .setPrivacyAlertContentTextSize(13)
                .setPrivacyAlertContentColor(dialogTextColor)
                .setPrivacyAlertContentBaseColor(dialogTextColor)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentVerticalMargin(24)
                .setPrivacyAlertOneColor(protocolHighlightColor)
                .setPrivacyAlertTwoColor(protocolHighlightColor)
                .setPrivacyAlertOperatorColor(protocolHighlightColor)
                .setPrivacyAlertCloseImagPath("ic_close")
                .setPrivacyAlertCloseBtnShow(true)
                .setPrivacyAlertBtnContent("同意并登录")
                .setPrivacyAlertBtnTextSize(15)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnWidth(dialogWidth - 32)
                .setPrivacyAlertBtnHeigth(44)
                .setPrivacyAlertBtnBackgroundImgDrawable(alertButtonDrawable)
                .setPrivacyAlertEntryAnimation("fade_in")
                .setPrivacyAlertExitAnimation("fade_out")
                .privacyAlertProtocolNameUseUnderLine(false)
                .create());
    }

    /**
     * 获取系统状态栏高度
     */
    public final int getStatusBarHeight() {
        // Looks up the platform's "status_bar_height" dimension by name. If the resource id is 0
        // or less, 0 is returned, so the layout math above then treats the status bar as having no
        // height.
        android.content.res.Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) {
            return 0;
        }
        // getDimensionPixelSize gives pixels. They are converted to dp so the result can be added
        // to the other dp offsets in applyConfig.
        int statusBarHeightPx = resources.getDimensionPixelSize(resourceId);
        return pxToDp(appContext, statusBarHeightPx);
    }

    /**
     * Builds a 40dp square back icon tinted with the primary text color, pinned to the top-start
     * corner of the body container.
     */
    public final View createBackButton() {
        ImageView backButton = new ImageView(appContext);
        backButton.setImageResource(R.drawable.ic_back_svg);
        backButton.setColorFilter(ContextCompat.getColor(appContext, R.color.text_primary));
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setClickable(true);

        int paddingPx = dpToPx(appContext, 8.0F);
        // Padding is 8dp on start, end and bottom but 0 on top. With CENTER_INSIDE scaling this
        // shifts the icon upward within its 40dp box.
        backButton.setPadding(paddingPx, 0, paddingPx, paddingPx);

        int backButtonSize = dpToPx(appContext, 40.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                backButtonSize, backButtonSize);
        // -1 is RelativeLayout.TRUE, which makes these two rules active. ALIGN_PARENT_START
        // follows layout direction, so the button moves to the right edge in right-to-left
        // locales.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        // The 4dp start and 8dp top margins are converted to pixels because setMargins expects
        // pixels.
        layoutParams.setMargins(dpToPx(appContext, 4.0F), dpToPx(appContext, 8.0F), 0, 0);
        backButton.setLayoutParams(layoutParams);
        return backButton;
    }

    /**
     * topOffset is in dp and becomes the top margin of a horizontally centered vertical column.
     * The column holds a bold 24sp greeting line and a 20sp tagline 4dp below it.
     */
    public final View createBrandView(int topOffset) {
        int brandColor = ContextCompat.getColor(appContext, R.color.text_primary);
        // This fixed color overrides brandColor only on the two highlighted ranges of the tagline.
        // The rest of the tagline keeps brandColor.
        int incloudColor = Color.parseColor("#70A9FF");

        LinearLayout outerLayout = new LinearLayout(appContext);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // These RelativeLayout params apply because the view is placed in the helper's body
        // container. The CENTER_HORIZONTAL rule uses -1 (TRUE) to activate it.
        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        outerParams.setMargins(0, dpToPx(appContext, topOffset), 0, 0);
        outerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        outerLayout.setLayoutParams(outerParams);

        TextView greetingTextView = new TextView(appContext);
        greetingTextView.setText("Hi，我是首问");
        greetingTextView.setTextColor(brandColor);
        greetingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        greetingTextView.setTypeface(Typeface.DEFAULT_BOLD);
        greetingTextView.setGravity(Gravity.CENTER);
        // Turning off font padding on both lines keeps the gap between them equal to the explicit
        // 4dp top margin.
        greetingTextView.setIncludeFontPadding(false);
        outerLayout.addView(greetingTextView);

        TextView taglineTextView = new TextView(appContext);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append("结合");
        // Each span start is recorded before its text is appended, so the span covers exactly that
        // text. "结合" is 2 chars, so the first span covers [2,6). "与" sits at 6, so the second span
        // covers [7,9).
        int highlightStart = spannableBuilder.length();
        spannableBuilder.append("奇门遁甲");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the text appended right
        // after each highlighted run.
        spannableBuilder.setSpan(new ForegroundColorSpan(incloudColor), highlightStart, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append("与");
        int aiStart = spannableBuilder.length();
        spannableBuilder.append("AI");
        spannableBuilder.setSpan(new ForegroundColorSpan(incloudColor), aiStart, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append("推演~");
        taglineTextView.setText(spannableBuilder);
        // setTextColor sets the base color. ForegroundColorSpan ranges inside the spannable still
        // take precedence over it.
        taglineTextView.setTextColor(brandColor);
        taglineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        taglineTextView.setGravity(Gravity.CENTER);
        taglineTextView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams taglineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        taglineParams.topMargin = dpToPx(appContext, 4.0F);
        taglineTextView.setLayoutParams(taglineParams);
        outerLayout.addView(taglineTextView);
        return outerLayout;
    }

}
