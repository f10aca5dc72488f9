/*
 * Starts the SMS code request: the next button is disabled and relabelled to block repeat taps,
 * the waiting flag is set, and the reply handler is installed before the view model request goes
 * out.
 */
package app.bralaro.com.ui.login

import android.widget.Button
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

class SendCodeAction(
    private val nextBtn: Button,
    private val activity: LoginActivity,
    private val phone: String,
    private val container: FrameLayout,
    private val dialog: BottomSheetDialog
) : Function0<Unit> {
    override fun invoke() {
        nextBtn.isEnabled = false
        nextBtn.text = "发送中..."
        activity.isWaitingSmsCode = true
        // The handler receives the SMS code request result
        activity.smsCodeHandler = SmsCodeResponseHandler(nextBtn, activity, container, dialog, phone)
        activity.viewModel.getSmSCode(phone)
    }
}
