/*
 * Holds the membership screen's state as LiveData: system config, billing state, VIP and SVIP plan
 * lists, the selected tab and order outcomes. Each load method sends one request through the
 * inherited requestAPI, and its ResponseCallback parses the raw body as JSON and sets one
 * LiveData. createOrder builds a CreateOrderRequest from the stored merchant id and phone plus the
 * chosen plan and channel. It then turns the response's payParams into an OrderResult for the
 * chosen pay type.
 */
package app.bralaro.com.ui.coin

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.CreateOrderRequest
import app.bralaro.com.data.model.MembershipPlan
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.pay.PayType
import app.bralaro.com.util.PreferencesHelper
import javax.inject.Inject
import payment.JsonMessage
import payment.WechatOrder
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

class MembershipViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {
    val vipPlans = MutableLiveData<List<MembershipPlan>>()
    val svipPlans = MutableLiveData<List<MembershipPlan>>()
    val currentTab = MutableLiveData(PlanKind.VIP)
    val billingState = MutableLiveData<BillingState>()
    val sysConfig = MutableLiveData<AppSysConfig>()
    /**
     * One LiveData carries every order outcome, whether a pay payload or an error, so observers
     * branch on the sealed subtype.
     */
    val orderResult = MutableLiveData<OrderResult>()
    /**
     * Only createOrder hands this to requestAPI; the load methods never touch it.
     */
    val payLoading = MutableLiveData<Boolean>()

    sealed class OrderResult {
        data class Alipay(val orderInfo: String) : OrderResult()
        data class Wechat(val order: WechatOrder) : OrderResult()
        data class Error(val message: String) : OrderResult()
    }

    fun loadSysConfig() {
        requestAPI(
            apiFlow = apiRepository.getSysConfig(),
            showLoading = false,
            callback = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    sysConfig.value = AppSysConfig.fromJson(JSONObject(data.string()))
                }
            })
    }

    fun loadBillingState() {
        requestAPI(
            apiFlow = apiRepository.getBillingState(),
            showLoading = false,
            callback = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    billingState.value = BillingState.fromJson(JSONObject(data.string()))
                }
            })
    }

    fun loadPlans() {
        requestAPI(
            apiFlow = apiRepository.getWalletPlans(),
            showLoading = true,
            callback = object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    val rawBody = data.string()
                    // 响应可能是数组，也可能是 message 字段里的数组
                    val plansArray =
                        if (rawBody.trim().startsWith("[")) JSONArray(rawBody)
                        else JSONObject(rawBody).optJSONArray("message") ?: JSONArray()
                    // Non-object entries are dropped, plans are ordered by their raw "sort" field
                    // with a missing field counting as 0, and only then parsed, so entries for
                    // which fromJson returns null vanish. For sort values 1, 5, 3 the order
                    // becomes 5, 3, 1.
                    val plans = (0 until plansArray.length())
                        .mapNotNull { plansArray.optJSONObject(it) }
                        .sortedByDescending { it.optInt("sort", 0) }
                        .mapNotNull { MembershipPlan.fromJson(it) }
                    // A plan whose kind is neither VIP nor SVIP lands in neither list.
                    vipPlans.value = plans.filter { it.planKind == PlanKind.VIP }
                    svipPlans.value = plans.filter { it.planKind == PlanKind.SVIP }
                }
            })
    }

    fun createOrder(planId: Int, payType: PayType) {
        // A planId of 0 is treated as "plans not loaded yet", so no request is sent and the error
        // tells the user to wait.
        if (planId == 0) {
            orderResult.value = OrderResult.Error("会员套餐加载中，请稍后")
            return
        }
        // Any pay type other than WECHAT is sent as the Alipay channel.
        val channel = if (payType == PayType.WECHAT) CHANNEL_WXPAY else CHANNEL_ALIPAY
        val request = CreateOrderRequest(
            mchId = preferencesHelper.getMchId(),
            phone = preferencesHelper.getUserPhone(),
            planId = planId,
            channel = channel
        )
        requestAPI(
            apiRepository.createOrder(request),
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(data: ResponseBody) {
                    val root = JSONObject(data.string())
                    // message 为对象时取 message.payParams，否则取根对象的 payParams
                    val inner = root.optJSONObject("message") ?: root
                    val payParams = inner.optJSONObject("payParams")
                    // With no payParams, the server's own message is shown if JsonMessage finds
                    // one, otherwise a fixed failure text.
                    if (payParams == null) {
                        val text = JsonMessage.extract(root).ifBlank { "下单失败：支付参数为空" }
                        orderResult.value = OrderResult.Error(text)
                        return
                    }
                    orderResult.value = when (payType) {
                        PayType.WECHAT -> {
                            val wechatOrder = payParams.toWechatOrder()
                            // Only timeStamp is checked. optString yields an empty string for a
                            // missing key, so an absent timeStamp gives an Error while other blank
                            // fields pass through.
                            if (wechatOrder.timeStamp.isBlank()) {
                                OrderResult.Error(JsonMessage.extract(root).ifBlank { "下单失败：微信支付参数不完整" })
                            } else {
                                OrderResult.Wechat(wechatOrder)
                            }
                        }

                        PayType.ALIPAY -> {
                            // "orderStr" is preferred, and "orderInfo" is read only when that is
                            // blank.
                            val orderInfo = payParams.optString("orderStr")
                                .ifBlank { payParams.optString("orderInfo") }
                            if (orderInfo.isBlank()) {
                                OrderResult.Error(JsonMessage.extract(root).ifBlank { "下单失败：支付宝支付参数不完整" })
                            } else {
                                OrderResult.Alipay(orderInfo)
                            }
                        }
                    }
                }
            },
            payLoading
        )
    }

    fun selectTab(kind: PlanKind) {
        // setValue notifies observers even for an equal value, so this guard stops a reselected
        // tab from redispatching.
        if (currentTab.value == kind) return
        currentTab.value = kind
    }

    /**
     * Missing keys become empty strings, except "package", which falls back to "Sign=WXPay".
     */
    private fun JSONObject.toWechatOrder() = WechatOrder(
        appId = optString("appId"),
        partnerId = optString("partnerId"),
        prepayId = optString("prepayId"),
        nonceStr = optString("nonceStr"),
        timeStamp = optString("timeStamp"),
        sign = optString("sign"),
        packageValue = optString("package", "Sign=WXPay")
    )


    /** 支付渠道：微信 / 支付宝 */
    private companion object {
        // These codes fill CreateOrderRequest.channel in createOrder.
        const val CHANNEL_WXPAY = "wx"
        const val CHANNEL_ALIPAY = "ali"
    }
}
