package payment

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import io.reactivex.schedulers.Schedulers

/**
 * Runs an Alipay order off the main thread and reports the outcome on the main thread:
 * resultStatus 9000 paid, 6001 cancelled, anything else failed.
 */
object PayManager {
    fun startAlipay(activity: Activity, orderInfo: String, onResult: (PayResult) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Schedulers.io().scheduleDirect {
            val result = PayTask(activity).payV2(orderInfo, true)
            val payResult = when (result["resultStatus"]) {
                "9000" -> PayResult.PaySucceeded
                "6001" -> PayResult.PayCancelled
                else -> PayResult.PayFailed(result["memo"].takeUnless { it.isNullOrBlank() } ?: "支付失败")
            }
            main.post { onResult(payResult) }
        }
    }
}
