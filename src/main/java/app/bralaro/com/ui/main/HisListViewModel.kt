/*
 * Loads the history list for HisListActivity and runs the per-item server actions. fetchHisList
 * parses the response into HisItem objects, narrows them to the requested scope, and posts them to
 * hisListResult. uncollect hands the raw reply text to uncollectResult for the activity to judge,
 * while collect, rename, pin and delete share requestSimpleAction and only signal itemActionDone.
 */
package app.bralaro.com.ui.main

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.HisItem
import app.bralaro.com.util.PreferencesHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import io.reactivex.Observable

class HisListViewModel @Inject constructor(
        val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val gson = Gson()
    /**
     * Both formats use the device locale and are reused by every filter call; they must match how
     * the server writes dates for the substring filter to keep items.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())

    val hisListResult = MutableLiveData<List<HisItem>>()
    val itemActionDone = MutableLiveData<Boolean>()
    val uncollectResult = MutableLiveData<String>()

    fun fetchHisList(scope: String) {
        requestAPI(getApiRepository().getHis(),
                object : ResponseCallback<ResponseBody>() {
                    override fun onResponseData(data: ResponseBody) {
                        // The whole body is read into a string once; a body that is not a JSON
                        // object throws here, before anything is posted.
                        val json = JSONObject(data.string())
                        val source = parseHisList(json)
                        hisListResult.value = filterByScope(source, scope)
                    }
                })
    }

    fun collectHis(id: Int, status: Int) {
        requestSimpleAction(getApiRepository().collectHistory(id, status))
    }

    fun uncollect(id: Int) {
        // Unfavouriting reuses the collect endpoint with status 0.
        requestAPI(getApiRepository().collectHistory(id, 0),
                object : ResponseCallback<ResponseBody>() {
                    override fun onResponseData(data: ResponseBody) {
                        // Posted unparsed; HisListActivity decides success from the result field.
                        uncollectResult.value = data.string()
                    }
                })
    }

    fun updateTitle(id: Int, title: String) {
        requestSimpleAction(getApiRepository().updateHistoryTitle(id, title))
    }

    fun topHis(id: Int, status: Int) {
        requestSimpleAction(getApiRepository().setHistoryTop(id, status))
    }

    fun deleteHis(ids: String) {
        requestSimpleAction(getApiRepository().deleteHistory(ids))
    }

    private fun parseHisList(json: JSONObject): List<HisItem> {
        // Takes the message array first, then data; if neither is an array, the list is empty.
        val arr = json.optJSONArray("message") ?: json.optJSONArray("data") ?: return emptyList()
        // A null from Gson also becomes an empty list.
        return gson.fromJson<List<HisItem>>(
                arr.toString(), object : TypeToken<ArrayList<HisItem>>() {}.type
        ) ?: emptyList()
    }

    /**
     * Date scopes are substring matches on the item's date text: today keeps dates containing the
     * current yyyy-MM-dd, month those containing the current yyyy-MM, so month also keeps today's
     * items. Any other scope, including SCOPE_TOTAL, passes everything through.
     */
    private fun filterByScope(source: List<HisItem>, scope: String): List<HisItem> = when (scope) {
        HisListActivity.SCOPE_TODAY -> source.filter { it.date.contains(dayFormat.format(Date())) }
        HisListActivity.SCOPE_MONTH -> source.filter { it.date.contains(monthFormat.format(Date())) }
        HisListActivity.SCOPE_COLLECT -> source.filter { it.isCollect == 1 }
        else -> source
    }

    private fun requestSimpleAction(call: Observable<ResponseBody>) {
        requestAPI(call, object : ResponseCallback<ResponseBody>() {
            override fun onResponseData(data: ResponseBody) {
                // The body is read and discarded; only completion is reported.
                data.string()
                itemActionDone.value = true
            }
        })
    }
}
