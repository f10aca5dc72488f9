/*
 * Keeps the paid-feature switch in memory, backed by an MMKV store. init loads the last persisted
 * value. applyServerConfig reads the review flag from the version response and passes its inverse
 * to setPayEnabled, which persists and broadcasts only real changes. init should run first: an
 * earlier server update is not persisted, and init then replaces it with the stored value.
 */
package app.bralaro.com.util

import app.bralaro.com.BuildConfig
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * 付费功能开关（包月/广告等）。
 *
 * 判定优先级：本地 override > 缓存值 > flavor 兜底。
 *   flavor 兜底：华为 = false，其他 = true
 *
 * 缓存值来自 app/version 响应的 isReviewVersion：审核版（isReviewVersion = true）时为 false。
 * 缓存写入 MMKV，变化时通过 LiveDataRegistry 广播。
 */
object PayFeatureManager {

    /**
     * 本地强制开关：
     *   true  → 强制显示
     *   false → 强制隐藏
     *   null  → 走正常判定
     */
    private val overrideEnabled: Boolean? = null

    @Volatile
    private var store: MMKV? = null

    /** 内存缓存的开关值，null 表示尚无缓存 */
    @Volatile
    private var cachedPayEnabled: Boolean? = null

    /** 打开 MMKV 并读取上次缓存的开关值 */
    fun init() {
        // If MMKV cannot be opened, store stays null: changes still update memory and are
        // broadcast, but they are not persisted.
        val mmkv = try {
            MMKV.mmkvWithID("pay_feature")
        } catch (t: Throwable) {
            Logger.logError("PayFeatureManager mmkv init failed: ${t.message}")
            null
        }
        store = mmkv
        // Checking containsKey first keeps a missing key as null, so the flavor fallback applies
        // instead of a decoded default.
        cachedPayEnabled = mmkv?.takeIf { it.containsKey(KEY_PAY) }?.decodeBool(KEY_PAY)
        log("init flavor=${BuildConfig.FLAVOR} 本地override=$overrideEnabled 上次缓存=$cachedPayEnabled flavor兜底=${isFlavorFallback()} => 付费=${isPayEnabled()}")
    }

    /**
     * 当前是否开启付费功能：override > 缓存 > flavor 兜底。
     */
    fun isPayEnabled(): Boolean =
        overrideEnabled ?: cachedPayEnabled ?: isFlavorFallback()

    /** flavor 兜底值：huawei flavor 为 false，其余为 true。 */
    private fun isFlavorFallback(): Boolean = BuildConfig.FLAVOR != "huawei"

    /** 打印当前开关判定来源，便于核对「为什么显示/隐藏」。tag="PayFeature" */
    fun logState(where: String) {
        log("$where 付费=${isPayEnabled()} (override=$overrideEnabled 缓存=$cachedPayEnabled flavor兜底=${isFlavorFallback()})")
    }

    /**
     * 解析 app/version 响应中的 isReviewVersion（优先取 message 内层），
     * 审核中则关闭付费，否则开启；字段缺失或无法解析时保持当前值。
     */
    fun applyServerConfig(json: JSONObject) {
        // Example: {"message":{"isReviewVersion":"1"}} reads the inner object, parses "1" as true
        // and turns payment off.
        val payload = json.optJSONObject("message") ?: json
        val raw = payload.opt("isReviewVersion")
        val isReview = parseBoolean(raw)
        if (isReview == null) {
            log("app/version 未下发 isReviewVersion（raw=$raw），保持 付费=${isPayEnabled()}")
            return
        }
        log("app/version isReviewVersion=$raw 审核中=$isReview => 付费应为 ${!isReview}")
        setPayEnabled(!isReview)
    }

    /** 把 opt() 返回的各种类型归一为 Boolean?（server 端类型不稳时容错） */
    private fun parseBoolean(value: Any?): Boolean? {
        if (value == null || value == JSONObject.NULL) return null
        // Numbers are truncated first, so 2.7 gives true and 0.5 gives false; strings other than
        // true, false, 1 and 0 give null.
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> when (value.trim().lowercase()) {
                "true", "1" -> true
                "false", "0" -> false
                else -> null
            }
            else -> null
        }
    }

    // 与内存缓存比较，值不变时不落盘也不广播
    private fun setPayEnabled(enabled: Boolean) {
        // A null cache differs from both values, so the first server result is always persisted
        // and broadcast, even when it matches the flavor fallback.
        if (cachedPayEnabled == enabled) {
            log("update 付费=$enabled 与当前值相同，不广播")
            return
        }
        log("update 付费 $cachedPayEnabled -> $enabled，落盘并广播")
        cachedPayEnabled = enabled
        store?.encode(KEY_PAY, enabled)
        Logger.logMessage("PayFeatureManager payEnabled -> $enabled")
        // postValue 可在任意线程调用
        LiveDataRegistry.getLiveData<Any>("event_pay_feature_changed")
            .postValue(enabled)
    }

    private const val KEY_PAY = "pay_enabled"

    private fun log(msg: String) = Logger.logInfo("PayFeature", msg)
}
