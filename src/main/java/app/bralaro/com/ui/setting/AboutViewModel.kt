/*
 * Requests version info for version "2.5.0" on android, parses the body as JSON into an
 * UpdateConfig, and publishes it to appUpdateData only when parse returns non-null.
 */
package app.bralaro.com.ui.setting

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.util.UpdateConfig
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject

class AboutViewModel @Inject constructor() : BaseViewModel() {

    val appUpdateData = MutableLiveData<UpdateConfig>()

    fun checkVersion() {
        requestAPI(getApiRepository().getAppVersion("2.5.0", "android"),
            object : BaseViewModel.ResponseCallback<ResponseBody>() {
                override fun onResponseData(response: ResponseBody) {
                    // An OkHttp response body can be consumed only once, so it is read into text a
                    // single time here.
                    val json = JSONObject(response.string())
                    val config = UpdateConfig.parse(json)
                    if (config != null) {
                        appUpdateData.value = config
                    }
                }
            }, null, false)
    }
}
