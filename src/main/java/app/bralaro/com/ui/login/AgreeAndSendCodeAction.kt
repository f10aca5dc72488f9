/*
 * Records agreement acceptance on the shared flag and the activity, shows the checked icon, then
 * runs the supplied send-code callback so the request proceeds immediately.
 */
package app.bralaro.com.ui.login

import android.widget.ImageView
import app.bralaro.com.R
import kotlin.jvm.internal.Ref

class AgreeAndSendCodeAction(
    private val sheetAgreed: Ref.BooleanRef,
    private val activity: LoginActivity,
    private val checkImg: ImageView,
    private val sendCode: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        sheetAgreed.element = true
        activity.isAgreementChecked = true
        checkImg.setImageResource(R.drawable.ic_his_selected_svg)
        sendCode()
    }
}
