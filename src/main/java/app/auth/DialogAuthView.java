/*
 * Configures the one-tap login page as a bottom dialog. applyConfig first installs a click
 * listener that reacts to the SDK's click IDs. It then clears the previously registered custom
 * views and XML configs and registers the custom title bar from createCustomView. After that it
 * sizes the dialog from updateSizeForOrientation and finally hands a fully built AuthUIConfig to
 * the helper. The close button in the title bar and several click IDs end the same way, quitting
 * the login page and then finishing the host activity.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.bralaro.com.R;
import app.bralaro.com.ui.login.LoginActivity;
import app.bralaro.com.util.PolicyUrls;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部弹窗模式的一键登录 UI 配置。
 */
public class DialogAuthView extends AuthViewBase {

    public DialogAuthView(Activity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }

    /**
     * Used as the close button's listener; the login page is quit before the host activity
     * finishes, the same order the click handler uses.
     */
    private void quitAndFinish(View view) {
        authHelper.quitLoginPage();
        activity.finish();
    }

    @Override
    public void applyConfig() {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String clickId, Context context, String jsonString) {
                // Null, empty or malformed JSON all fall back to an empty object, so optBoolean
                // below reads false instead of the parse failing.
                JSONObject result;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        result = new JSONObject(jsonString);
                    } else {
                        result = new JSONObject();
                    }
                } catch (JSONException e) {
                    result = new JSONObject();
                }
                // Click IDs not listed in these cases are ignored.
                switch (clickId) {
                    // Switches to SMS login only when the host is a LoginActivity; any other host
                    // just closes the login page without finishing itself.
                    case "700001":
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).switchToSmsLogin();
                        } else {
                            authHelper.quitLoginPage();
                        }
                        break;
                    case "700002":
                        // The toast shows whenever isChecked is false or absent, including when
                        // the payload was unreadable.
                        if (!result.optBoolean("isChecked")) {
                            Toast.makeText(appContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // These three IDs close the login page and finish the host activity, matching
                    // quitAndFinish.
                    case "700000":
                    case "700010":
                    case "700011":
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                }
            }
        });

        // Removing all four kinds of registered views and XML configs first keeps repeated
        // applyConfig calls from stacking extra custom views on the page.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        Drawable loginBtnNormal = appContext.getDrawable(R.drawable.bg_dialog_auth_login_btn);
        Drawable loginBtnDark = appContext.getDrawable(R.drawable.bg_dialog_auth_login_btn_dark);
        StateListDrawable loginBtnState = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so an enabled button shows the dark
        // drawable and a disabled one shows the normal drawable.
        loginBtnState.addState(new int[]{android.R.attr.state_enabled}, loginBtnDark);
        loginBtnState.addState(new int[]{-android.R.attr.state_enabled}, loginBtnNormal);
        Drawable alertBtnBg = appContext.getDrawable(R.drawable.bg_auth_alert_btn);

        // The title bar view is registered under the key dialog_title; its CustomInterface
        // callback does nothing, so taps are handled only by the close button's own listener.
        authHelper.addAuthRegistViewConfig(
                "dialog_title",
                new AuthRegisterViewConfig.Builder()
                        .setView(createCustomView())
                        .setRootViewId(1)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                            }
                        })
                        .build());

        // Fills widthDp and heightDp before the builder reads widthDp for the dialog and alert
        // widths.
        updateSizeForOrientation(7);

        int textPrimary = ContextCompat.getColor(appContext, R.color.text_primary);
        int textSecondary = ContextCompat.getColor(appContext, R.color.text_secondary);
        int borderBlue = ContextCompat.getColor(appContext, R.color.border_blue);

        // The privacy alert is 82% of the dialog width, truncated: widthDp 360 gives 295, and its
        // button is 32 narrower at 263.
        int alertWidthDp = (int) (widthDp * 0.82f);

        // Only the dialog width and the alert widths follow the screen; the dialog height stays at
        // 300, and most offsets, margins and sizes below are fixed numbers.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setDialogWidth(widthDp)
                .setDialogHeight(300)
                .setDialogBottom(true)
                .setDialogAlpha(0.0f)
                .setPageBackgroundDrawable(appContext.getDrawable(R.drawable.bg_login_dialog_top_rounded))
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(false)
                .setWebHiddeProgress(true)
                .setNavHidden(false)
                .setNavReturnHidden(true)
                .setNavText("")
                .setNavColor(0)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(false)
                .setSwitchAccText("手机验证码登录/注册")
                .setSwitchAccTextColor(textSecondary)
                .setSwitchAccTextSize(14)
                .setSwitchOffsetY(122)
                .setNumberColor(textPrimary)
                .setNumberSize(22)
                .setNumberTextSpace(0.3f)
                .setNumFieldOffsetY(8)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(50)
                .setLogBtnMarginLeftAndRight(28)
                .setLogBtnOffsetY(56)
                .setLogBtnBgStateListDrawable(loginBtnState)
                .setLogBtnToastHidden(true)
                .setPrivacyBefore("我已阅读并同意")
                .setAppPrivacyOne("《示例用户协议》", PolicyUrls.getUserAgreementUrl(appContext))
                .setAppPrivacyTwo("《示例隐私协议》", PolicyUrls.getPrivacyUrl(appContext))
                .setAppPrivacyColor(textSecondary, borderBlue)
                .setPrivacyOperatorColor(borderBlue)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyTextSize(11)
                .setPrivacyMargin(28)
                .setPrivacyOffsetY_B(30)
                .setPrivacyState(false)
                .setProtocolNameTypeface(Typeface.SANS_SERIF)
                .protocolNameUseUnderLine(false)
                .setProtocolShakePath("protocol_shake")
                .setCheckBoxShakePath("protocol_shake")
                .setAuthPageActIn("auth_no_anim", "auth_no_anim")
                .setAuthPageActOut("auth_no_anim", "auth_no_anim")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.45f)
                .setPrivacyAlertAlignment(17)
                .setPrivacyAlertWidth(alertWidthDp)
                .setPrivacyAlertHeight(210)
                .setPrivacyAlertCornerRadiusArray(new int[]{16, 16, 16, 16})
                .setPrivacyAlertTitleContent("请阅读并同意以下条款")
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(textPrimary)
                .setPrivacyAlertContentTextSize(13)
                .setPrivacyAlertContentColor(textSecondary)
                .setPrivacyAlertContentBaseColor(textSecondary)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentVerticalMargin(24)
                .setPrivacyAlertOneColor(borderBlue)
                .setPrivacyAlertTwoColor(borderBlue)
                .setPrivacyAlertOperatorColor(borderBlue)
                .setPrivacyAlertCloseImagPath("ic_close")
                .setPrivacyAlertCloseBtnShow(true)
                .setPrivacyAlertBtnContent("同意并登录")
                .setPrivacyAlertBtnTextSize(15)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnWidth(alertWidthDp - 32)
                .setPrivacyAlertBtnHeigth(44)
                .setPrivacyAlertBtnBackgroundImgDrawable(alertBtnBg)
                .setPrivacyAlertEntryAnimation("fade_in")
                .setPrivacyAlertExitAnimation("fade_out")
                .privacyAlertProtocolNameUseUnderLine(false)
                .create();

        // The built config reaches the helper only through this call, after the listener and
        // custom title view are already registered.
        authHelper.setAuthUIConfig(config);
    }


    /**
     * 底部弹窗标题栏自定义布局。
     */
    public final View createCustomView() {
        // The root fills its parent so the title and close button can be placed with
        // RelativeLayout rules against its top edge.
        RelativeLayout root = new RelativeLayout(appContext);
        root.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(appContext);
        title.setText("登录使用完整示例功能");
        title.setTextSize(2, 16f);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.text_primary));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLp.topMargin = dpToPx(appContext, 16f);
        root.addView(title, titleLp);

        ImageView close = new ImageView(appContext);
        close.setImageResource(R.drawable.ic_close);
        close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        close.setBackground(null);

        // The close button gets a 44dp square touch area, while CENTER_INSIDE keeps the icon no
        // larger than its own size inside it.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                dpToPx(appContext, 44f), dpToPx(appContext, 44f));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLp.topMargin = dpToPx(appContext, 2f);
        // Aligned to the top end corner, 2dp down and 6dp in from the end edge, so it follows
        // right-to-left layouts.
        closeLp.setMarginEnd(dpToPx(appContext, 6f));
        close.setLayoutParams(closeLp);
        // A tap quits the login page and finishes the activity through quitAndFinish.
        close.setOnClickListener(this::quitAndFinish);

        root.addView(close);
        return root;
    }
}
