/*
 * Loads the coin balance and submits payment for a report, publishing both through LiveData for
 * ConfirmOrderActivity to observe. Both requests go through requestAPI, and only pay feeds
 * payLoading. Pay responses are reduced to a PayResult. It is Success only when the order status
 * reads PAID; business errors, other statuses and unreadable bodies give Failed with a message.
 */
package app.bralaro.com.ui.order

import androidx.lifecycle.MutableLiveData
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.util.Logger as AppLog
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 拉取金币余额 + 确认支付并解析支付结果。
 */
class ConfirmOrderViewModel @Inject constructor() : BaseViewModel() {

    companion object {
        private const val STATUS_PAID = "PAID"
        /**
         * Used where the payment may have gone through but the response cannot confirm it.
         */
        private const val PAY_UNCONFIRMED = "支付结果待确认，请稍后回报告页查看"
    }

    /** 支付结果：成功携带支付凭据 JSON（result/orderNo/skuCode/paidTime/generateStatus），失败携带提示文案。 */
    sealed class PayResult {
        data class Success(val receiptJson: String) : PayResult()
        data class Failed(val message: String) : PayResult()
    }

    /** 用户金币余额（接口值 ÷100）。 */
    val balance = MutableLiveData<Int>()
    /** 确认支付结果：Success 携带 receiptJson，由 Activity 回传给上一页。 */
    val payResult = MutableLiveData<PayResult>()
    /** 支付请求进行中（仅驱动支付进度浮层；余额拉取不占用此通道）。 */
    val payLoading = MutableLiveData<Boolean>()

    /**
     * 拉当前账户金币余额（不传 loading）。
     * 响应数据在 message 子对象（缺失时取根对象）；balanceCoin ÷100 得到显示用的金币数。
     */
    fun loadBalance() {
        requestAPI(
            call = apiRepository.getWalletBalance(),
            callback = object : BaseViewModel.ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    try {
                        val json = JSONObject(t.string())
                        // Any parse error, including a non-JSON body, lands in the catch, and
                        // nothing is posted.
                        val data = json.optJSONObject("message") ?: json
                        // ÷100 后直接截断取整
                        balance.value = (data.optDouble("balanceCoin", 0.0) / 100).toInt()
                    } catch (e: Exception) {
                        // 解析失败留初始 null，按钮保持禁用
                        AppLog.logWithCaller("ConfirmOrderViewModel loadBalance parse failed: ${e.message}")
                    }
                }
            },
            loading = null,
            false
        )
    }

    /** 调后端确认支付，解析结果写入 payResult。 */
    fun pay(args: ConfirmOrderArgs) {
        requestAPI(
            call = apiRepository.payOrder(args.reportId),
            callback = object : BaseViewModel.ResponseCallback<ResponseBody>() {
                override fun onResponseData(t: ResponseBody) {
                    // Parsing never throws out of here; every outcome, including read and parse
                    // errors, is posted as a PayResult.
                    payResult.value = parsePayResponse(t)
                }
            },
            loading = payLoading,
            false
        )
    }

    private fun parsePayResponse(body: ResponseBody): PayResult {
        val raw = try {
            // 读取响应体失败按“待确认”处理
            body.string()
        } catch (e: Exception) {
            AppLog.logWithCaller("ConfirmOrderViewModel pay: read body failed: ${e.message}")
            return PayResult.Failed(PAY_UNCONFIRMED)
        }
        return try {
            val root = JSONObject(raw)
            // A missing result field defaults to 1, so such a response is judged by orderStatus
            // alone.
            val result = root.optInt("result", 1)
            // 业务失败（result != 1）→Failed，message 为空白或 JSON 时用兜底文案
            if (result != 1) {
                // Messages starting with { or [ are treated as structured payloads rather than
                // user text, so the generic failure message is shown instead.
                val msg = root.optString("message").let { if (it.isNotBlank() && !it.startsWith("{") && !it.startsWith("[")) it else null }
                AppLog.logWithCaller("ConfirmOrderViewModel pay: business failed result=$result code=${root.optInt("code", 0)} raw=$raw")
                return PayResult.Failed(msg ?: "支付失败，请重试")
            }
            // result=1：按 orderStatus 判定支付是否完成
            val o = root.optJSONObject("message") ?: root
            when {
                // The comparison ignores case, so both paid and PAID count as success.
                o.optString("orderStatus").equals(STATUS_PAID, ignoreCase = true) ->
                    PayResult.Success(payReceipt(root, o))
                // optString returns an empty string for a missing key, so an absent status is
                // reported as unconfirmed rather than as failed.
                o.optString("orderStatus").isEmpty() -> {
                    AppLog.logWithCaller("ConfirmOrderViewModel pay: orderStatus missing, raw=$raw")
                    PayResult.Failed(PAY_UNCONFIRMED)
                }
                else -> {
                    AppLog.logWithCaller("ConfirmOrderViewModel pay: orderStatus=${o.optString("orderStatus")}, raw=$raw")
                    PayResult.Failed("支付未完成，请重试")
                }
            }
        } catch (e: Exception) {
            AppLog.logWithCaller("ConfirmOrderViewModel pay: parse failed: ${e.message}, raw=$raw")
            // Malformed JSON leaves the payment state unknown, so this reports unconfirmed rather
            // than a plain failure.
            PayResult.Failed(PAY_UNCONFIRMED)
        }
    }

    /**
     * Copies result from the root and the order fields from the message object. Absent values are
     * written as JSON null, so all five keys are always present in the receipt string.
     */
    private fun payReceipt(root: JSONObject, data: JSONObject): String {
        return JSONObject()
            .put("result", root.opt("result") ?: JSONObject.NULL)
            .put("orderNo", data.opt("orderNo") ?: JSONObject.NULL)
            .put("skuCode", data.opt("skuCode") ?: JSONObject.NULL)
            .put("paidTime", data.opt("paidTime") ?: JSONObject.NULL)
            .put("generateStatus", data.opt("generateStatus") ?: JSONObject.NULL)
            .toString()
    }
}
