/*
 * Records agreement acceptance on the shared sheet flag and on the activity, shows the checked
 * icon, then clicks the login button so the login continues without a second tap.
 */
package app.bralaro.com.ui.login

import android.widget.Button
import android.widget.ImageView
import app.bralaro.com.R
import kotlin.jvm.internal.Ref

class AgreeAndClickLoginAction(
    private val sheetAgreed: Ref.BooleanRef,
    private val activity: LoginActivity,
    private val checkImg: ImageView,
    private val loginBtn: Button
) : Function0<Unit> {
    override fun invoke() {
        sheetAgreed.element = true
        activity.isAgreementChecked = true
        checkImg.setImageResource(R.drawable.ic_his_selected_svg)
        loginBtn.performClick()
    }
}
