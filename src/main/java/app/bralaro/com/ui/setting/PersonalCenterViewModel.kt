/*
 * Loads the personal center's account, wallet, billing, statistics, plan and version data, and
 * puts each result into its own LiveData field for observers. Every loader follows the same path:
 * it passes an apiRepository call to requestAPI with showLoading off, reads the ResponseBody as a
 * string, parses it with org.json and posts the outcome on the matching field. getUser also stores
 * the raw user JSON through preferencesHelper. checkVersion hands the server config to
 * PayFeatureManager before it parses update info. The loaders do not depend on each other, so they
 * can be called in any order.
 */
package app.bralaro.com.ui.setting

import androidx.lifecycle.MutableLiveData

import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.data.model.UserItem
import app.bralaro.com.data.model.UserStats
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.PreferencesHelper
import app.bralaro.com.util.UpdateConfig

import com.google.gson.Gson

import javax.inject.Inject

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * 个人中心ViewModel
 */
class PersonalCenterViewModel @Inject constructor(val preferencesHelper: PreferencesHelper) :BaseViewModel(){
    /**
     * Holds the parsed user, or null when the server result is not 1, so observers must handle
     * both cases.
     */
    val getUserData = MutableLiveData<UserItem?>()
    val statsData = MutableLiveData<UserStats?>()
     /**
      * Wallet balance after the server's balanceCoin is divided by 100; it stays null until
      * loadBalance first gets a response.
      */
     val balance=MutableLiveData<Double?>()
     val billingState = MutableLiveData<BillingState>()
     val appUpdateData = MutableLiveData<UpdateConfig>()
     /**
      * True when at least one plan from loadWalletPlans maps to PlanKind.SVIP.
      */
     val hasSvipPlan = MutableLiveData<Boolean>()

    /**
     * 检查版本
     */
    fun checkVersion(){
        requestAPI(
                apiRepository.getAppVersion("2.5.0", "android"),
                object : ResponseCallback<ResponseBody>() {
                    override fun onResponseData(t: ResponseBody) {
                        val json = JSONObject(t.string())
                        // The server config is applied even when UpdateConfig.parse finds no
                        // update; only a non-null parse result reaches observers.
                        PayFeatureManager.applyServerConfig(json)
                        val updateConfig = UpdateConfig.parse(json)
                        if (updateConfig != null) {
                            appUpdateData.value = updateConfig
                        }
                    }
                },
                showLoading = false
        )
    }

    /**
     * 获取用户信息
     */
    fun getUser(){
        requestAPI(
                apiRepository.getUser(),
                object : ResponseCallback<ResponseBody>() {
                    override fun onResponseData(t: ResponseBody) {
                        val json = JSONObject(t.string())
                       // get throws JSONException when result is absent, and only a value equal to
                       // the integer 1 matches, so a string "1" falls to the else branch.
                       if(json.get("result")==1){
                           val message = json.optString("message")
                           // The raw message JSON is stored before parsing, so the saved login
                           // info is exactly what the server sent.
                           preferencesHelper.setLoginInfo(message)
                           getUserData.value= Gson().fromJson(message, UserItem::class.java)
                       }else{
                           getUserData.value= null
                       }
                    }
                },
                showLoading = false
        )
    }

    /**
     * 加载余额
     */
    fun loadBalance(){
        requestAPI(
            apiRepository.getWalletBalance(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val json = JSONObject(t.string())
                    val message = json.optJSONObject("message")
                    // Accepts both a body that wraps the data in a message object and a flat body
                    // with balanceCoin at the top level.
                    val data = message ?: json
                    // For example, balanceCoin 1250 gives 1250 * 1.0 / 100 = 12.5.
                    balance.value = (data.optDouble("balanceCoin", balance.value ?: 0.0) * 1.0f / 100)
                }
            },
            showLoading = false
        )
    }
    /**
     * 计费状态
     */
    fun loadBillingState(){
        requestAPI(
            apiRepository.getBillingState(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val json = JSONObject(t.string())
                    billingState.value = BillingState.fromJson(json)
                }
            },
            showLoading = false
        )
    }
    /**
     * 获取用户统计信息（今日、本月、累计次数和收藏数量）
     */
    fun loadStats() {
        requestAPI(
            apiRepository.getUserStats(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val json = JSONObject(t.string())
                    // Any result other than 1, or a missing message object, leaves statsData at
                    // its previous value.
                    if(json.get("result")==1){
                        val dataJson = json.optJSONObject("message")
                        if(dataJson!=null) {
                            // Missing counters default to 0, so a partial message still produces a
                            // full UserStats.
                            val stats= UserStats(
                                dataJson.optInt("todayCount",0),
                                dataJson.optInt("monthCount",0),
                                dataJson.optInt("totalCount",0),
                                dataJson.optInt("collectCount",0)
                            )
                            statsData.value=stats
                        }
                    }
                }
            },
            showLoading = false
        )
    }

    /**
     * 拉取套餐列表，判断其中是否含有 SVIP 套餐并写入 hasSvipPlan。
     */
    fun loadWalletPlans() {
        requestAPI(
            apiRepository.getWalletPlans(),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    val body = t.string()
                    // The body may be a bare JSON array or an object whose message holds the
                    // array; a missing message array becomes empty, which sets hasSvipPlan to
                    // false.
                    val arr = if (body.trim().startsWith("[")) {
                        JSONArray(body)
                    } else {
                        JSONObject(body).optJSONArray("message") ?: JSONArray()
                    }
                    // mapNotNull drops array entries that are not JSON objects.
                    val plans = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
                    hasSvipPlan.value = plans.any { PlanKind.fromApiValue(it.optString("planKind")) == PlanKind.SVIP }
                }
            },
            showLoading = false
        )
    }
}
