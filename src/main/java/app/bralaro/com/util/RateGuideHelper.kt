/*
 * Records, per user, whether the rating guide has been shown. It stores a PreferencesHelper
 * boolean under a key built from the user's phone, or from a guest identity when there is no
 * phone.
 */
package app.bralaro.com.util

/**
 * 评分引导「已弹过」标记的读写工具，按用户维度存储。
 */
object RateGuideHelper {

    /** 当前用户是否已弹过评分引导 */
    fun isRateGuideShown(preferencesHelper: PreferencesHelper): Boolean =
        preferencesHelper.getBoolean2(getRateGuideKey(preferencesHelper))

    /** 当前用户维度的本地标记 key */
    fun getRateGuideKey(preferencesHelper: PreferencesHelper): String =
        "rate_guide_shown_145_${getRateGuideUserId(preferencesHelper)}"

    /** 记录当前用户已弹过评分引导。 */
    fun markRateGuideShown(preferencesHelper: PreferencesHelper) {
        val key = getRateGuideKey(preferencesHelper)
        preferencesHelper.putBoolean2(key, true)
        Logger.logMessage("rateGuide: 记录已弹过 key=$key")
    }

    /** 本地缓存维度：优先登录手机号，否则回退游客标识 */
    private fun getRateGuideUserId(preferencesHelper: PreferencesHelper): String {
        val phone = preferencesHelper.getUserPhone()
        // When getUserPhone returns 0, with mchId "m1" the key becomes
        // "rate_guide_shown_145_guest_m1", and with a blank mchId it becomes
        // "rate_guide_shown_145_guest".
        if (phone > 0) return phone.toString()
        val mchId = preferencesHelper.getMchId()
        return if (mchId.isNotBlank()) "guest_$mchId" else "guest"
    }
}
