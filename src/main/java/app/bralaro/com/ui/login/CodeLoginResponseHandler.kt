/*
 * Handles the server reply to the SMS-code login: on result 1 it stores the session, flags a
 * new-user welcome if needed, broadcasts success locally and closes the sheet and activity;
 * otherwise it shows the server message and clears the code field for retry.
 */
package app.bralaro.com.ui.login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bralaro.com.widget.ToastDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class CodeLoginResponseHandler(
    private val loginBtn: Button,
    private val activity: LoginActivity,
    private val phone: String,
    private val dialog: BottomSheetDialog,
    private val codeInput: EditText
) : Function1<JSONObject, Unit> {
    override fun invoke(response: JSONObject) {
        // Restored before checking the result, so both outcomes leave the button usable again.
        loginBtn.isEnabled = true
        loginBtn.text = "登录"

        if (response.optInt("result") == 1) {
            activity.smsLoginCompleted = true
            val token = response.optString("token", "")
            val user = response.optString("user", "")

            // Session data is only stored when both token and user are present
            if (token.isNotEmpty() && user.isNotEmpty()) {
                activity.preferencesHelper.setToken(token)
                activity.preferencesHelper.setLoginInfo(user)
                // toLong throws NumberFormatException if the phone string is not a plain number.
                activity.preferencesHelper.setUserPhone(phone.toLong())

                if (response.optBoolean("isNew", false)) {
                    activity.preferencesHelper.markPendingNewUserWelcome()
                }

                LocalBroadcastManager.getInstance(activity.baseContext)
                    .sendBroadcast(Intent("sms_login_success"))
            }

            // Dismiss and finish run on every result 1 reply, even when token or user is empty and
            // nothing was stored.
            dialog.dismiss()
            activity.finish()
        } else {
            ToastDialog.show(activity, response.optString("message", "验证码错误"))
            codeInput.setText("")
            codeInput.requestFocus()
        }
    }
}
