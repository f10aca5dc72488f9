/*
 * On result 1, confirms the resend with a toast and restarts the countdown on the resend button;
 * any other result, including a missing one, shows the server message or a default failure text.
 */
package app.bralaro.com.ui.login

import android.widget.TextView
import app.bralaro.com.widget.ToastDialog
import org.json.JSONObject

class ResendCodeResponseHandler(
    private val activity: LoginActivity,
    private val resendBtn: TextView
) : Function1<JSONObject, Unit> {
    override fun invoke(response: JSONObject) {
        if (response.optInt("result") == 1) {
            ToastDialog.show(activity, "验证码已重新发送")
            LoginActivity.buildCodeStepStartCountdown(resendBtn, activity)
        } else {
            ToastDialog.show(activity, response.optString("message", "发送验证码失败"))
        }
    }
}
