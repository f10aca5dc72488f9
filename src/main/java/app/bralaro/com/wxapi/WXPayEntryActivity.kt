/*
 * Receives the result of a payment made through the WeChat SDK and passes it on inside the app.
 * The SDK sends each result as an intent, either when the activity is created or to an instance
 * that is already running. Both paths give the intent to handleIntent, which calls onResp.
 */
package app.bralaro.com.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.bralaro.com.BuildConfig
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls return this result instead of
        // the one that started the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only payment responses are broadcast, with errCode under the extra key. The activity
        // finishes for every response, whatever its type.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent("app.bralaro.com.action.WX_PAY_RESULT").putExtra("wx_pay_err_code", resp.errCode)
            )
        }
        finish()
    }
}
