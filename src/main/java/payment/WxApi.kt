package payment

import android.app.Activity
import app.bralaro.com.BuildConfig
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands an order to WeChat. false when WeChat is not installed or refused the request; the outcome
 * of a payment arrives later through WXPayEntryActivity.
 */
object WxApi {
    fun sendOrder(activity: Activity, order: WechatOrder): Boolean {
        val api = WXAPIFactory.createWXAPI(activity, BuildConfig.WX_APP_ID)
        api.registerApp(BuildConfig.WX_APP_ID)
        if (!api.isWXAppInstalled) return false
        val req = PayReq().apply {
            appId = order.appId
            partnerId = order.partnerId
            prepayId = order.prepayId
            nonceStr = order.nonceStr
            timeStamp = order.timeStamp
            packageValue = order.packageValue
            sign = order.sign
        }
        return api.sendReq(req)
    }
}
