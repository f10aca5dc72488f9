// Stand-in for the number-auth SDK's helper (one-tap login is a sign-in service through the
// carrier, which can't be had here). It takes the app's page configuration, and every environment
// check and token request fails with code 600008 (no carrier network), so the app falls back to its
// own SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static final String UNAVAILABLE = "{\"code\":\"600008\",\"msg\":\"移动网络未开启，一键登录不可用\"}";

    private final TokenResultListener listener;
    private final Map<String, AuthRegisterViewConfig> views = new LinkedHashMap<>();
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener clickListener;
    private ActivityResultListener resultListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    private void fail() {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(UNAVAILABLE));
    }

    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegistViewConfig(String key, AuthRegisterViewConfig config) {
        views.put(key, config);
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        views.clear();
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.clickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.resultListener = listener;
    }
}
