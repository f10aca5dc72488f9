/*
 * Makes sure a TTS token is usable and reports the result on ttsTokenReady. If TokenChecker says
 * the stored expiry has not passed at the current epoch second, it posts true with no request.
 * Otherwise it fetches a token, and parseAndCacheTtsToken stores appKey, token and expiry through
 * preferencesHelper and returns whether that worked. Each path here posts a single boolean.
 */
package app.bralaro.com.ui.setting

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.util.PreferencesHelper
import chat.ApiError
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject
import tts.TokenChecker

class VoiceSettingViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** true = 已持有可用的 TTS token（appKey/token 已存入 preferencesHelper），false = 拉取失败 */
    val ttsTokenReady = MutableLiveData<Boolean>()

    fun ensureToken() {
        // Milliseconds are divided by 1000, giving epoch seconds for the expiry check.
        val now = System.currentTimeMillis() / 1000
        if (!TokenChecker.isExpired(preferencesHelper.getTtsTokenExpire(), now)) {
            ttsTokenReady.postValue(true)
            return
        }
        requestOnBackground(
            api = apiRepository.getTtsToken(),
            responseCallBack = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    ttsTokenReady.postValue(parseAndCacheTtsToken(data))
                }
            },
            errorCallBack = object : ErrorCallback {
                override fun onError(errorCallBack: ApiError) {
                    ttsTokenReady.postValue(false)
                }
            }
        )
    }

    /**
     * 解析响应的 `message {appKey, token, expireTime}`，appKey 与 token 均非空时存入 preferencesHelper 并返回 true。
     */
    private fun parseAndCacheTtsToken(body: ResponseBody): Boolean {
        return try {
            val json = JSONObject(body.string())
            // A missing result reads as 0 and is rejected.
            if (json.optInt("result") != 1) return false
            val msg = json.optJSONObject("message") ?: return false
            val appKey = msg.optString("appKey")
            val token = msg.optString("token")
            // optLong gives 0 when expireTime is missing, and that 0 is still cached with the
            // credentials.
            val expireTime = msg.optLong("expireTime")
            // An empty appKey or token is rejected before anything is cached, so the earlier
            // stored credentials stay as they were.
            if (appKey.isEmpty() || token.isEmpty()) return false
            preferencesHelper.saveTtsCredentials(appKey, token, expireTime)
            true
        } catch (_: Exception) {
            false
        }
    }
}
