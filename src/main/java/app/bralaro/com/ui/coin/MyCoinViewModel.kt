/*
 * Holds the coin-center screen state in LiveData fields, and each loader fills one or more of them
 * from a raw JSON response body. Each public method builds a ResponseCallback that parses the body
 * and passes it to requestAPI along with the repository call. The body may be a bare object, or
 * one wrapped under "message". createOrder turns the server's payParams into an OrderResult for
 * the chosen channel, and queryOrder later checks payment by order number. loadBalance and
 * loadBillingState both write balance, so the response handled last sets the shown value.
 */
package app.bralaro.com.ui.coin

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.CoinPackage
import app.bralaro.com.data.model.CreateOrderRequest
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.pay.PayType
import app.bralaro.com.util.PreferencesHelper
import app.bralaro.com.util.extension.optNonEmptyString
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import payment.JsonMessage
import payment.WechatOrder

/**
 * 金币中心 ViewModel：套餐列表、下单、订单查询、余额与计费总览。
 */
class MyCoinViewModel @Inject constructor(
    val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    // 余额（元）
    val balance = MutableLiveData<Double>()

    // 下单结果（event-style，setValue/observe）
    val orderResult = MutableLiveData<OrderResult?>()

    // 下单中标志（触发 load view）
    val payLoading = MutableLiveData<Boolean>()

    // 查询结果
    val queryResult = MutableLiveData<QueryResult?>()

    // 套餐列表
    val plans = MutableLiveData<List<CoinPackage>>()

    // 计费总览
    val billingState = MutableLiveData<BillingState?>()

    // 系统配置
    val sysConfig = MutableLiveData<AppSysConfig?>()

    /**
     * One value per createOrder response. coins is the caller's argument passed through unchanged,
     * and orderNo is read from the response, so it is an empty string when absent.
     */
    sealed class OrderResult {
        /** 微信下单成功 */
        data class Wechat(val order: WechatOrder, val coins: Int, val orderNo: String) :
            OrderResult()

        /** 支付宝下单成功：orderInfo 为支付串 */
        data class Alipay(val orderInfo: String, val coins: Int, val orderNo: String) :
            OrderResult()

        data class Error(val message: String) : OrderResult()
    }

    /**
     * Paid carries the response's coin field divided by 100. Unpaid is also emitted, without any
     * request, for a blank order number.
     */
    sealed class QueryResult {
        data class Paid(val coin: Int) : QueryResult()
        object Unpaid : QueryResult()
    }

    /**
     * 套餐 JSON 转 CoinPackage：
     *   coin     = 到账金币（分）
     *   bonusCoin= 额外加赠（分）
     *   priceFen = 价格（分）
     * priceFen=5000（50 元）的档标为最超值档。
     */
    private fun toCoinPackage(o: JSONObject): CoinPackage {
        // Integer division truncates, so coin 1050 gives 10 coins. Missing fields give 0.
        val coin = o.optInt("coin", 0) / 100
        val bonus = o.optInt("bonusCoin", 0) / 100
        val priceYuan = o.optInt("priceFen", 0) / 100
        // gift and giftHighlight use bonus after division, so bonusCoin 50 becomes 0 and shows
        // "无赠送". recommend compares the raw priceFen, not priceYuan, with 5000.
        return CoinPackage(
            coins = coin,
            price = priceYuan,
            label = o.optString("name"),
            gift = if (bonus > 0) "赠送${bonus}金币" else "无赠送",
            giftHighlight = bonus > 0,
            recommend = o.optInt("priceFen", 0) == 5000,
            id = o.optInt("id", 0),
            mchId = o.optNonEmptyString("mchId").orEmpty(),
            bonusCoins = bonus,
            badgeText = o.optNonEmptyString("badgeText")
        )
    }

    /**
     * Missing fields become empty strings through optString, except package, which defaults to
     * "Sign=WXPay". A missing prepayId therefore shows up as blank, and createOrder rejects that.
     */
    private fun toWechatOrder(o: JSONObject): WechatOrder {
        return WechatOrder(
            appId = o.optString("appId"),
            partnerId = o.optString("partnerId"),
            prepayId = o.optString("prepayId"),
            nonceStr = o.optString("nonceStr"),
            timeStamp = o.optString("timeStamp"),
            sign = o.optString("sign"),
            packageValue = o.optString("package", "Sign=WXPay")
        )
    }

    /** 按所选渠道下单，结果发到 orderResult */
    fun createOrder(planId: Int, coins: Int, note: String?, payType: PayType) {
        // Every PayType other than WECHAT maps to "ali".
        var channel = if (payType == PayType.WECHAT) {
            "wx"
        } else {
            "ali"
        }
        // mchId and phone are read from stored preferences at the moment of the call.
        val request = CreateOrderRequest(
            mchId = preferencesHelper.getMchId(),
            phone = preferencesHelper.getUserPhone(),
            planId = planId,
            channel = channel
        )
        val responseCallback =
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(responseBody: ResponseBody) {
                    val str = responseBody.string()
                    val jsonObject = JSONObject(str)
                    // Order fields come from the "message" object when present, otherwise from the
                    // top level. JsonMessage.extract is always given the whole top-level object.
                    val jsonObject2 = jsonObject.optJSONObject("message")
                    val o = jsonObject2 ?: jsonObject
                    val payParams = o.optJSONObject("payParams")
                    // Without payParams no channel branch runs. Any server message extracted is
                    // preferred over the fixed fallback text.
                    if (payParams == null) {
                        val msg = JsonMessage.extract(jsonObject);
                        orderResult.setValue(
                            OrderResult.Error(
                                if (msg.isNullOrBlank()) "下单失败：支付参数为空" else msg
                            )
                        )
                        return
                    }
                    // Read once and shared by both successful channel results.
                    val orderNo = o.optString("orderNo")
                    val value =
                        when (payType) {
                            PayType.WECHAT -> {
                                val wechatOrder = toWechatOrder(payParams)
                                // A blank prepayId means the WeChat parameters are unusable, so an
                                // Error is emitted instead of Wechat.
                                if (wechatOrder.prepayId.isNullOrBlank()) {
                                    val msg2 = JsonMessage.extract(jsonObject)
                                    OrderResult.Error(
                                        if (msg2.isNullOrBlank()) "下单失败：微信支付参数不完整" else msg2
                                    )
                                } else {
                                    OrderResult.Wechat(wechatOrder, coins, orderNo)
                                }
                            }
                            PayType.ALIPAY -> {
                                // orderStr is tried first, and orderInfo is the fallback key for
                                // the Alipay payment string.
                                var orderStr = payParams.optString("orderStr")
                                if (orderStr.isNullOrBlank()) {
                                    orderStr = payParams.optString("orderInfo")
                                }
                                if (orderStr.isNullOrBlank()) {
                                    val msg3 = JsonMessage.extract(jsonObject)
                                    OrderResult.Error(
                                        if (msg3.isNullOrBlank()) "下单失败：支付宝支付参数不完整" else msg3
                                    )
                                } else {
                                    OrderResult.Alipay(orderStr, coins, orderNo)
                                }
                            }
                        }
                    // Exactly one OrderResult is posted per response that reaches this point.
                    orderResult.setValue(value)
                }
            }

        // Only this call hands payLoading to requestAPI. The loaders below pass null and false
        // instead.
        requestAPI(getApiRepository().createOrder(request), responseCallback, payLoading)
    }

    /**
     * 拉余额（元）。
     */
    fun loadBalance() {
        val responseCallback =
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(responseBody: ResponseBody) {
                    val json = JSONObject(responseBody.string())
                    // 优先取 message 节点，没有则用顶层
                    val msg = json.optJSONObject("message") ?: json
                    // balanceCoin is in fen, so 12345 becomes 123.45 yuan.
                    balance.setValue(msg.optDouble("balanceCoin", balance.value ?: 0.0) * 1.0f / 100)
                }
            }

        requestAPI(getApiRepository().getWalletBalance(), responseCallback, null, false)
    }

    fun loadBillingState() {
        val responseCallback =
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(responseBody: ResponseBody) {
                    val json = JSONObject(responseBody.string())
                    val state = BillingState.fromJson(json)
                    // billingState is set before balance, so observers of billingState see the new
                    // state before the synced balance arrives.
                    billingState.setValue(state)
                    // 用计费总览里的余额同步 balance
                    balance.setValue(state.coinBalanceYuan)
                }
            }
        requestAPI(getApiRepository().getBillingState(), responseCallback, null, false)
    }

    /**
     * 加载金币套餐：只保留 PlanKind.COIN 档，按 sort 降序排列；结果为空时不更新 plans。
     */
    fun loadPlans() {
        val responseCallback =
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(responseBody: ResponseBody) {
                    val str = responseBody.string()
                    // 可能 [ ...] 或 { message: [...] }
                    val arr =
                        if (str.trim().startsWith("[")) {
                            JSONArray(str)
                        } else {
                            JSONObject(str).optJSONArray("message") ?: JSONArray()
                        }
                    // Non-object entries are dropped, and only COIN plans are kept. The rest are
                    // sorted highest sort first, so sorts 1, 3, 2 become 3, 2, 1. Missing sort
                    // counts as 0.
                    val all =
                        (0 until arr.length())
                            .mapNotNull { k -> arr.optJSONObject(k) }
                            .filter { p -> PlanKind.fromPlanJson(p) == PlanKind.COIN }
                            .sortedByDescending { p -> p.optInt("sort", 0) }
                            .map { p -> toCoinPackage(p) }
                    // An empty result keeps the previous list rather than clearing it.
                    if (all.isNotEmpty()) {
                        plans.setValue(all)
                    }
                }
            }

        requestAPI(getApiRepository().getWalletPlans(), responseCallback, null, false)
    }

    fun loadSysConfig() {
        val responseCallback =
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(responseBody: ResponseBody) {
                    val json = JSONObject(responseBody.string())
                    // The whole top-level object is handed to AppSysConfig.fromJson, with no
                    // "message" unwrapping here.
                    sysConfig.setValue(AppSysConfig.fromJson(json))
                }
            }
        requestAPI(getApiRepository().getSysConfig(), responseCallback, null, false)
    }

    /**
     * 查询订单：paidTime 或 receivedTime 非空即视为已支付。
     */
    fun queryOrder(orderNo: String) {
        // A blank order number short-circuits to Unpaid without calling the API.
        if (orderNo.isNullOrBlank()) {
            queryResult.setValue(QueryResult.Unpaid)
            return
        }
        val responseCallback =
            object : ResponseCallback<ResponseBody>() {
                override fun onResponseData(responseBody: ResponseBody) {
                    val json = JSONObject(responseBody.string())
                    // 兼容 message 包裹
                    val msg = json.optJSONObject("message") ?: json
                    // Either timestamp being non-blank is enough to count the order as paid.
                    val paid =
                        msg.optString("paidTime").isNullOrBlank().not() || msg.optString("receivedTime").isNullOrBlank().not()
                    // coin is converted from fen with truncating division, so 999 gives 9.
                    val result =
                        if (paid) QueryResult.Paid(msg.optInt("coin", 0) / 100) else QueryResult.Unpaid
                    queryResult.setValue(result)
                }
            }
        requestAPI(getApiRepository().queryPayOrder(orderNo), responseCallback, null, false)
    }

    /**
     * Channel codes with the same values as the literals createOrder sends.
     */
    private companion object {
        const val CHANNEL_WXPAY = "wx"
        const val CHANNEL_ALIPAY = "ali"
    }
}
