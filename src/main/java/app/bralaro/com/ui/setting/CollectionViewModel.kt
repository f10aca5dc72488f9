/*
 * Loads the user's saved chats one page at a time and cancels a saved chat, publishing each
 * outcome through a LiveData field that activities observe. fetchCollectList reads the raw
 * response body as JSON, turns it into CollectItem values through parseCollectList and guesses
 * whether another page exists. parseCollectList accepts several response shapes and fills missing
 * fields from fallbacks. cancelCollect calls collectChat with 0 and posts whether the response's
 * result field equals 1.
 */
package app.bralaro.com.ui.setting

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.CollectItem
import app.bralaro.com.util.PreferencesHelper
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.ResponseBody

class CollectionViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    // 收藏列表 LiveData：(收藏项列表, 是否有更多)
    val collectListResult = MutableLiveData<Pair<List<CollectItem>, Boolean>>()

    // 取消收藏结果
    val cancelCollectResult = MutableLiveData<Boolean>()

    /** 拉取收藏列表 */
    fun fetchCollectList(page: Int, pageSize: Int) {
        requestAPI(
            getApiRepository().getCollectedChats(page, pageSize),
            object : BaseViewModel.ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    // The body can be read only once; a body that is not a JSON object makes the
                    // JSONObject constructor throw.
                    val json = JSONObject(t.string())
                    val list = parseCollectList(json)
                    // This is a guess from page size: with pageSize 20, a page of 20 items reports
                    // more even if the next page turns out empty, and 13 items reports none.
                    // Entries dropped during parsing lower the count.
                    val hasNext = list.size >= pageSize
                    collectListResult.value = Pair(list, hasNext)
                }
            },
            null,
            page == 1
        )
    }

    /** 取消收藏 */
    fun cancelCollect(chatId: Long) {
        requestAPI(
            getApiRepository().collectChat(chatId, 0),
            object : BaseViewModel.ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val json = JSONObject(t.string())
                    // A missing result field reads as 0, so it counts as failure, like any value
                    // other than 1.
                    cancelCollectResult.value = (json.optInt("result") == 1)
                }
            }
        )
    }

    /**
     * The first shape that matches wins. Checked in order: top-level arrays named data, list,
     * records and message, then list or records inside a data object. If none matches, the result
     * is an empty list.
     */
    private fun parseCollectList(json: JSONObject): List<CollectItem> {
        val arr: JSONArray = when {
            json.optJSONArray("data") != null   -> json.optJSONArray("data")!!
            json.optJSONArray("list") != null   -> json.optJSONArray("list")!!
            json.optJSONArray("records") != null -> json.optJSONArray("records")!!
            json.optJSONArray("message") != null -> json.optJSONArray("message")!!
            json.optJSONObject("data")?.optJSONArray("list") != null -> json.optJSONObject("data")!!.optJSONArray("list")!!
            json.optJSONObject("data")?.optJSONArray("records") != null -> json.optJSONObject("data")!!.optJSONArray("records")!!
            else -> return emptyList()
        }
        return (0 until arr.length()).mapNotNull { i ->
            val obj = arr.optJSONObject(i) ?: return@mapNotNull null
            val id      = obj.optLong("id", 0L)
            val msg     = obj.optString("msg")  // 备用字段
            // Uses chatId first, then chat_id, then the entry's own id. For example,
            // {"id":7,"chat_id":42} gives 42, and {"id":7} gives 7.
            val chatId  = obj.optLong("chatId", obj.optLong("chat_id", id))
            val hId     = obj.optInt("hid", 0)
            // title 优先用接口返回的，没有就从 msg 解析
            val title   = obj.optString("title").takeIf { it.isNotBlank() }
                ?: extractTitle(msg)
            // Content falls back to the raw msg when it is missing or blank.
            val content = obj.optString("content").takeIf { it.isNotBlank() } ?: msg
            // Tries date, then createTime, then create_time. optString returns an empty string
            // when all three are absent.
            val date    = obj.optString("date").takeIf { it.isNotBlank() }
                ?: obj.optString("createTime").takeIf { it.isNotBlank() }
                ?: obj.optString("create_time")
            CollectItem(
                id          = id,
                chatId      = chatId,
                hid         = hId,
                title       = title,
                content     = content,
                date        = date
            )
        }
    }

    /** 从 msg 第一个非空行提取标题 */
    private fun extractTitle(msg: String?): String {
        // Null or blank msg gives an empty title.
        if (msg.isNullOrBlank()) return ""
        // Skips leading blank lines. For example, "\n  ## Summary\nbody" gives "## Summary".
        val firstLine = msg.lines().firstOrNull { it.isNotBlank() }?.trim() ?: ""
        // Strips any leading run of these marker characters, so "## Summary" becomes "Summary" and
        // "- * item" becomes "item". A title that starts with one of them, such as "#1 pick", also
        // loses it.
        return firstLine.trimStart('#', ' ', '*', '-', '·').trim()
    }
}
