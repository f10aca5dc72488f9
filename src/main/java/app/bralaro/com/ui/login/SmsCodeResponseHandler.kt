/*
 * Handles the reply to the SMS code request: the next button is re-enabled and relabelled in every
 * case, result 1 moves the sheet's container to the code-entry step for this phone, and any other
 * result shows an error toast.
 */
package app.bralaro.com.ui.login

import android.widget.Button
import android.widget.FrameLayout
import app.bralaro.com.widget.ToastDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class SmsCodeResponseHandler(
    private val nextBtn: Button,
    private val activity: LoginActivity,
    private val container: FrameLayout,
    private val dialog: BottomSheetDialog,
    private val phone: String
) : Function1<JSONObject, Unit> {
    override fun invoke(response: JSONObject) {
        nextBtn.isEnabled = true
        nextBtn.text = "下一步"

        if (response.optInt("result") == 1) {
            activity.buildCodeStep(container, dialog, phone)
        } else {
            ToastDialog.show(activity, response.optString("message", "发送验证码失败"))
        }
    }
}
