/*
 * Loads and saves one mode's user preference setting through the API and publishes the outcomes on
 * two LiveData fields. A load posts the requested mode paired with the parsed setting, or null on
 * any failure. A save takes two requests. A save response with result 1 starts verifySaved, which
 * reads the same mode back, and only a read-back that parses and matches the submitted setting
 * posts saved=true. Every failure before the read-back posts SaveOutcome(false, null). Both parse
 * helpers count a body that is not JSON, or a result other than 1, as failure.
 */
package app.bralaro.com.ui.setting

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.UserPreferenceSetting
import app.bralaro.com.util.PreferencesHelper
import chat.ApiError
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 用户偏好设置的读取/保存。保存成功后立即回读并与提交的设置比对，一致才报成功。
 */
class UserPreferencesViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /**
     * saved is true only when the read-back matched; verified holds the setting read back, so it
     * can be non-null while saved is false if the server's copy differs from what was submitted.
     */
    data class SaveOutcome(val saved: Boolean, val verified: UserPreferenceSetting?)

    /** first = 发起加载时的模式 */
    val loadResult = MutableLiveData<Pair<String, UserPreferenceSetting?>>()
    val saveResult = MutableLiveData<SaveOutcome>()

    /**
     * Returns null if the body is not JSON, if result is not 1 (a missing result reads as 0), or
     * if message is not an object. A missing mode falls back to the requested mode, and any other
     * missing field becomes an empty string through optString.
     */
    private fun parseSetting(body: String, fallbackMode: String): UserPreferenceSetting? {
        return try {
            val json = JSONObject(body)
            if (json.optInt("result") != 1) return null
            val message = json.optJSONObject("message") ?: return null
            UserPreferenceSetting(
                mode = message.optString("mode", fallbackMode),
                answerLength = message.optString("answerLength"),
                tone = message.optString("tone"),
                sensitiveTopicStyle = message.optString("sensitiveTopicStyle"),
                addressStyle = message.optString("addressStyle"),
                yingqiPrecision = message.optString("yingqiPrecision")
            )
        } catch (_: Exception) {
            null
        }
    }

    private fun parseSuccess(body: String): Boolean {
        return try {
            JSONObject(body).optInt("result") == 1
        } catch (_: Exception) {
            false
        }
    }

    fun loadSetting(mode: String) {
        requestOnBackground(
            api = apiRepository.getJiepanSetting(mode),
            responseCallBack = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    // The mode is taken from this call, not from the response, so each result
                    // stays tied to the request that produced it.
                    loadResult.postValue(mode to parseSetting(t.string(), mode))
                }
            },
            errorCallBack = object : ErrorCallback {
                override fun onError(errorCallBack: ApiError) {
                    loadResult.postValue(mode to null)
                }
            }
        )
    }

    fun saveSetting(setting: UserPreferenceSetting) {
        requestOnBackground(
            api = apiRepository.saveJiepanSetting(setting),
            responseCallBack = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    if (!parseSuccess(t.string())) {
                        saveResult.postValue(SaveOutcome(false, null))
                        return
                    }
                    // Success is not posted here; saveResult gets its value from the read-back in
                    // verifySaved.
                    verifySaved(setting)
                }
            },
            errorCallBack = object : ErrorCallback {
                override fun onError(errorCallBack: ApiError) {
                    saveResult.postValue(SaveOutcome(false, null))
                }
            }
        )
    }

    /** 保存返回 result==1 后立即回读，与提交的设置比对一致才报成功。 */
    private fun verifySaved(expected: UserPreferenceSetting) {
        requestOnBackground(
            api = apiRepository.getJiepanSetting(expected.mode),
            responseCallBack = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val parsed = parseSetting(t.string(), expected.mode)
                    // A read-back that fails to parse counts as a mismatch, so saved is false and
                    // verified is null.
                    val same = parsed != null && PreferenceOptions.isSameSetting(parsed, expected)
                    saveResult.postValue(SaveOutcome(same, parsed))
                }
            },
            errorCallBack = object : ErrorCallback {
                override fun onError(errorCallBack: ApiError) {
                    saveResult.postValue(SaveOutcome(false, null))
                }
            }
        )
    }
}
