/*
 * Requests a device token for a merchant id through the shared requestAPI helper and publishes the
 * parsed JSON body on deviceTokenData for observers.
 */
package app.bralaro.com.ui.agr

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.util.PreferencesHelper
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject

class AgrViewModel @Inject constructor(val preferencesHelper: PreferencesHelper) : BaseViewModel() {

    val deviceTokenData = MutableLiveData<JSONObject>()
    fun getDeviceToken(mchId: String) {
        this.requestAPI(apiRepository.getDeviceToken(mchId), object : BaseViewModel.ResponseCallback<ResponseBody>() {
            override fun onResponseData(t: ResponseBody) {
                // The body can be read only once; a body that is not a JSON object throws here.
                val responseJson = JSONObject(t.string())
                deviceTokenData.value=responseJson
            }

        })
    }

}
