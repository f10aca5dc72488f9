/*
 * Fetches up to LIMIT wallet transactions and publishes them as CoinDetailItem values through
 * detailData for the activity to observe. When the device is offline, networkError is set to true
 * and no request is made. The body is parsed as a JSON array, or as an object whose "message"
 * field holds the array.
 */
package app.bralaro.com.ui.coin

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.CoinDetailItem
import app.bralaro.com.util.NetworkUtils
import app.bralaro.com.util.PreferencesHelper
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/** 金币明细 ViewModel */
class CoinDetailViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** 成功：明细卡片列表 */
    val detailData = MutableLiveData<List<CoinDetailItem>>()
    /** 网络错误 */
    val networkError = MutableLiveData<Boolean>()

    /**
     * 加载金币明细，最多 [LIMIT] 条
     */
    fun load() {
        // When offline, detailData keeps its previous value, so the last list stays in memory.
        if (!NetworkUtils.isNetworkAvailable(bobApplication)) {
            networkError.value = true
            return
        }
        // Cleared before every request so that the flag reflects only the current attempt.
        networkError.value = false
        val call = apiRepository.getWalletTransactions(limit = LIMIT)
        requestAPI(call, object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(t: ResponseBody) {
                // ResponseBody.string() consumes the stream, so the body can be read just this
                // once.
                val raw = t.string()
                // 兼容两种响应格式：
                //   ① {"message":[{...}]}
                //   ② [{...}]（直接数组）
                val arr = if (raw.trim().startsWith("["))
                    JSONArray(raw)
                else
                    JSONObject(raw).optJSONArray("message") ?: JSONArray()
                // Elements that are not JSON objects are skipped rather than failing the whole
                // parse.
                val items = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
                detailData.value = items.map { obj ->
                    val dateStr = formatDate(obj.optString("createTime"))
                    // A missing or non-numeric changeCoin becomes 0, which the adapter shows as "+
                    // 0".
                    val changeAmt = obj.optInt("changeCoin", 0)
                    CoinDetailItem(
                        date = dateStr,
                        delta = changeAmt
                    )
                }
            }
        }, showLoading = false)
    }

    private fun formatDate(createTime: String): String {
        // Keeps the first 10 characters and swaps hyphens for dots, so "yyyy-MM-dd HH:mm" becomes
        // "yyyy.MM.dd". A missing createTime arrives as an empty string and gives an empty date.
        val part = createTime.take(10)
        return part.replace('-', '.')
    }

    private companion object {
        const val LIMIT = 50
    }
}
