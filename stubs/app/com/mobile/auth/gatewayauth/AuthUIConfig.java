// Stand-in for the number-auth SDK's page configuration (one-tap login is a sign-in service that
// can't be had here): it keeps what the app sets, for a page that never shows.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK's config, which its helper uses to draw the login page and privacy dialog, this
 * one only holds what was set: nothing reads the map back, so no setting has any visible effect
 * here.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Each setter stores its arguments under a key made from its own name, with .0 and .1
         * added for two-argument setters, so calling a setter again replaces the earlier value.
         */
        public Builder setAppPrivacyColor(int v0, int v1) { values.put("AppPrivacyColor.0", v0); values.put("AppPrivacyColor.1", v1); return this; }
        public Builder setAppPrivacyOne(String v0, String v1) { values.put("AppPrivacyOne.0", v0); values.put("AppPrivacyOne.1", v1); return this; }
        public Builder setAppPrivacyTwo(String v0, String v1) { values.put("AppPrivacyTwo.0", v0); values.put("AppPrivacyTwo.1", v1); return this; }
        public Builder setAuthPageActIn(String v0, String v1) { values.put("AuthPageActIn.0", v0); values.put("AuthPageActIn.1", v1); return this; }
        public Builder setAuthPageActOut(String v0, String v1) { values.put("AuthPageActOut.0", v0); values.put("AuthPageActOut.1", v1); return this; }
        public Builder setBottomNavColor(int v0) { values.put("BottomNavColor", v0); return this; }
        public Builder setCheckBoxShakePath(String v0) { values.put("CheckBoxShakePath", v0); return this; }
        public Builder setDialogAlpha(float v0) { values.put("DialogAlpha", v0); return this; }
        public Builder setDialogBottom(boolean v0) { values.put("DialogBottom", v0); return this; }
        public Builder setDialogHeight(int v0) { values.put("DialogHeight", v0); return this; }
        public Builder setDialogWidth(int v0) { values.put("DialogWidth", v0); return this; }
        public Builder setLightColor(boolean v0) { values.put("LightColor", v0); return this; }
        public Builder setLogBtnBgStateListDrawable(Drawable v0) { values.put("LogBtnBgStateListDrawable", v0); return this; }
        public Builder setLogBtnHeight(int v0) { values.put("LogBtnHeight", v0); return this; }
        public Builder setLogBtnMarginLeftAndRight(int v0) { values.put("LogBtnMarginLeftAndRight", v0); return this; }
        public Builder setLogBtnOffsetY(int v0) { values.put("LogBtnOffsetY", v0); return this; }
        public Builder setLogBtnText(String v0) { values.put("LogBtnText", v0); return this; }
        public Builder setLogBtnTextColor(int v0) { values.put("LogBtnTextColor", v0); return this; }
        public Builder setLogBtnTextSize(int v0) { values.put("LogBtnTextSize", v0); return this; }
        public Builder setLogBtnToastHidden(boolean v0) { values.put("LogBtnToastHidden", v0); return this; }
        public Builder setLogoHidden(boolean v0) { values.put("LogoHidden", v0); return this; }
        public Builder setNavColor(int v0) { values.put("NavColor", v0); return this; }
        public Builder setNavHidden(boolean v0) { values.put("NavHidden", v0); return this; }
        public Builder setNavReturnHidden(boolean v0) { values.put("NavReturnHidden", v0); return this; }
        public Builder setNavText(String v0) { values.put("NavText", v0); return this; }
        public Builder setNumFieldOffsetY(int v0) { values.put("NumFieldOffsetY", v0); return this; }
        public Builder setNumberColor(int v0) { values.put("NumberColor", v0); return this; }
        public Builder setNumberSize(int v0) { values.put("NumberSize", v0); return this; }
        public Builder setNumberTextSpace(float v0) { values.put("NumberTextSpace", v0); return this; }
        public Builder setPageBackgroundDrawable(Drawable v0) { values.put("PageBackgroundDrawable", v0); return this; }
        public Builder setPrivacyAlertAlignment(int v0) { values.put("PrivacyAlertAlignment", v0); return this; }
        public Builder setPrivacyAlertBackgroundColor(int v0) { values.put("PrivacyAlertBackgroundColor", v0); return this; }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v0) { values.put("PrivacyAlertBtnBackgroundImgDrawable", v0); return this; }
        public Builder setPrivacyAlertBtnContent(String v0) { values.put("PrivacyAlertBtnContent", v0); return this; }
        public Builder setPrivacyAlertBtnHeigth(int v0) { values.put("PrivacyAlertBtnHeigth", v0); return this; }
        public Builder setPrivacyAlertBtnTextColor(int v0) { values.put("PrivacyAlertBtnTextColor", v0); return this; }
        public Builder setPrivacyAlertBtnTextSize(int v0) { values.put("PrivacyAlertBtnTextSize", v0); return this; }
        public Builder setPrivacyAlertBtnWidth(int v0) { values.put("PrivacyAlertBtnWidth", v0); return this; }
        public Builder setPrivacyAlertCloseBtnShow(boolean v0) { values.put("PrivacyAlertCloseBtnShow", v0); return this; }
        public Builder setPrivacyAlertCloseImagPath(String v0) { values.put("PrivacyAlertCloseImagPath", v0); return this; }
        public Builder setPrivacyAlertContentBaseColor(int v0) { values.put("PrivacyAlertContentBaseColor", v0); return this; }
        public Builder setPrivacyAlertContentColor(int v0) { values.put("PrivacyAlertContentColor", v0); return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int v0) { values.put("PrivacyAlertContentHorizontalMargin", v0); return this; }
        public Builder setPrivacyAlertContentTextSize(int v0) { values.put("PrivacyAlertContentTextSize", v0); return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int v0) { values.put("PrivacyAlertContentVerticalMargin", v0); return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) { values.put("PrivacyAlertCornerRadiusArray", v0); return this; }
        public Builder setPrivacyAlertEntryAnimation(String v0) { values.put("PrivacyAlertEntryAnimation", v0); return this; }
        public Builder setPrivacyAlertExitAnimation(String v0) { values.put("PrivacyAlertExitAnimation", v0); return this; }
        public Builder setPrivacyAlertHeight(int v0) { values.put("PrivacyAlertHeight", v0); return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) { values.put("PrivacyAlertIsNeedAutoLogin", v0); return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean v0) { values.put("PrivacyAlertIsNeedShow", v0); return this; }
        public Builder setPrivacyAlertMaskAlpha(float v0) { values.put("PrivacyAlertMaskAlpha", v0); return this; }
        public Builder setPrivacyAlertOneColor(int v0) { values.put("PrivacyAlertOneColor", v0); return this; }
        public Builder setPrivacyAlertOperatorColor(int v0) { values.put("PrivacyAlertOperatorColor", v0); return this; }
        public Builder setPrivacyAlertTitleColor(int v0) { values.put("PrivacyAlertTitleColor", v0); return this; }
        public Builder setPrivacyAlertTitleContent(String v0) { values.put("PrivacyAlertTitleContent", v0); return this; }
        public Builder setPrivacyAlertTitleTextSize(int v0) { values.put("PrivacyAlertTitleTextSize", v0); return this; }
        public Builder setPrivacyAlertTwoColor(int v0) { values.put("PrivacyAlertTwoColor", v0); return this; }
        public Builder setPrivacyAlertWidth(int v0) { values.put("PrivacyAlertWidth", v0); return this; }
        public Builder setPrivacyBefore(String v0) { values.put("PrivacyBefore", v0); return this; }
        public Builder setPrivacyMargin(int v0) { values.put("PrivacyMargin", v0); return this; }
        public Builder setPrivacyOffsetY_B(int v0) { values.put("PrivacyOffsetY_B", v0); return this; }
        public Builder setPrivacyOperatorColor(int v0) { values.put("PrivacyOperatorColor", v0); return this; }
        public Builder setPrivacyState(boolean v0) { values.put("PrivacyState", v0); return this; }
        public Builder setPrivacyTextSize(int v0) { values.put("PrivacyTextSize", v0); return this; }
        public Builder setProtocolNameTypeface(Typeface v0) { values.put("ProtocolNameTypeface", v0); return this; }
        public Builder setProtocolShakePath(String v0) { values.put("ProtocolShakePath", v0); return this; }
        public Builder setScreenOrientation(int v0) { values.put("ScreenOrientation", v0); return this; }
        public Builder setSloganHidden(boolean v0) { values.put("SloganHidden", v0); return this; }
        public Builder setStatusBarColor(int v0) { values.put("StatusBarColor", v0); return this; }
        public Builder setSwitchAccHidden(boolean v0) { values.put("SwitchAccHidden", v0); return this; }
        public Builder setSwitchAccText(String v0) { values.put("SwitchAccText", v0); return this; }
        public Builder setSwitchAccTextColor(int v0) { values.put("SwitchAccTextColor", v0); return this; }
        public Builder setSwitchAccTextSize(int v0) { values.put("SwitchAccTextSize", v0); return this; }
        public Builder setSwitchOffsetY(int v0) { values.put("SwitchOffsetY", v0); return this; }
        public Builder setVendorPrivacyPrefix(String v0) { values.put("VendorPrivacyPrefix", v0); return this; }
        public Builder setVendorPrivacySuffix(String v0) { values.put("VendorPrivacySuffix", v0); return this; }
        public Builder setWebHiddeProgress(boolean v0) { values.put("WebHiddeProgress", v0); return this; }
        public Builder setWebNavTextSizeDp(int v0) { values.put("WebNavTextSizeDp", v0); return this; }
        public Builder setWebViewStatusBarColor(int v0) { values.put("WebViewStatusBarColor", v0); return this; }

        public Builder protocolNameUseUnderLine(boolean v0) { values.put("ProtocolNameUseUnderLine", v0); return this; }

        public Builder privacyAlertProtocolNameUseUnderLine(boolean v0) { values.put("PrivacyAlertProtocolNameUseUnderLine", v0); return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
