/*
 * Builds the privacy, user agreement and VAPSA page URLs by appending fixed paths to
 * BuildConfig.HOST. For the first two it picks a night variant when the given context's
 * configuration is in night mode.
 */
package app.bralaro.com.util

import app.bralaro.com.BuildConfig
import android.content.Context
import android.content.res.Configuration

/**
 * 统一管理政策页面 URL，根据夜间模式自动返回对应地址。
 */
object PolicyUrls {

    private fun isNightMode(context: Context): Boolean {
        val uiMode = context.resources.configuration.uiMode
        // Only the night bits of uiMode are compared, so the result follows the passed context's
        // current configuration.
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun getPrivacyUrl(context: Context): String {
        return if (isNightMode(context)) {
            BuildConfig.HOST + "mobile-app/privacy_night_mode.html"
        } else {
            BuildConfig.HOST + "mobile-app/privacy.html"
        }
    }

    @JvmStatic
    fun getUserAgreementUrl(context: Context): String {
        return if (isNightMode(context)) {
            BuildConfig.HOST + "mobile-app/useragreement_night_mode.html"
        } else {
            BuildConfig.HOST + "mobile-app/useragreement.html"
        }
    }

    fun getVapsaUrl(): String {
        return BuildConfig.HOST + "mobile-app/VAPSA.html"
    }
}
