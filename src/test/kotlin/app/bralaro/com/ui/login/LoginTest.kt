/*
 * Drives the login screens under Robolectric against TestBackend: the bottom-sheet SMS login, the
 * full login page that hands the phone to the code page, and the code page with six digit boxes.
 * Each test builds an activity, types and clicks through views found by id, then uses waitFor for
 * the asynchronous results. sheet() and toast() read views out of the latest dialogs. The receiver
 * registered before each test counts "sms_login_success" broadcasts, so a test can assert that
 * exactly one login was announced. Real codes come from TestBackend.smsCodeSentDuring, which
 * returns the code sent while its block runs.
 */
package app.bralaro.com.ui.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.ui.main.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A getter, not a stored value, so every read asks Robolectric for the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication
    /**
     * Raised only by the receiver registered in listen(). JUnit builds a new instance for each
     * test, so the count starts at zero every time.
     */
    private var loginBroadcasts = 0

    @Before
    fun listen() {
        // Read only for whatever setup reading it triggers, before any activity is built.
        TestBackend.server
        LocalBroadcastManager.getInstance(app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context, i: Intent) { loginBroadcasts++ }
        }, android.content.IntentFilter("sms_login_success"))
    }

    /**
     * Holds the first bottom sheet found, so sheet() keeps returning that dialog even after
     * another dialog, such as the agreement prompt, has become the latest one.
     */
    private var sheetDialog: BottomSheetDialog? = null

    /**
     * Waits until a bottom sheet is known or is the latest dialog, then returns its
     * design_bottom_sheet container, which holds whichever step is current; the !! fails the test
     * if that view is missing.
     */
    private fun sheet(): View {
        waitFor { sheetDialog != null || ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val dialog = sheetDialog ?: (ShadowDialog.getLatestDialog() as BottomSheetDialog).also { sheetDialog = it }
        return dialog.findViewById(R.id.design_bottom_sheet)!!
    }

    /** The text of the app's toast dialog shown last. */
    private fun toast(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTit)?.text?.toString()

    @Test
    fun smsLoginInTheSheetWhenOneTapIsUnavailable() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("extra_dialog_mode", true)).setup().get()
        val phoneStep = sheet()
        val input = phoneStep.findViewById<EditText>(R.id.etCode)
        val next = phoneStep.findViewById<Button>(R.id.btnGetCode)

        // A 7-digit number must keep the button disabled; an 11-digit one must enable it.
        input.setText("1381234")
        assertFalse(next.isEnabled)
        input.setText("13812345678")
        assertTrue(next.isEnabled)

        // Without the agreement the prompt comes first; agreeing sends the code.
        next.performClick()
        // Right after the click, the agreement prompt is the latest dialog; the code is sent only
        // when it is confirmed, so the confirm click runs inside smsCodeSentDuring.
        val prompt = ShadowDialog.getLatestDialog()
        val code = TestBackend.smsCodeSentDuring({
            prompt.findViewById<View>(R.id.btnAgreementDialogConfirm).performClick()
        })
        assertEquals(6, code.length)

        val codeStep = sheet()
        waitFor { codeStep.findViewById<TextView>(R.id.tvPhone).text.contains("13812345678") }
        val countdown = codeStep.findViewById<TextView>(R.id.tvCountdown)
        assertFalse(countdown.isEnabled)
        // Advancing the main looper by 61 seconds of virtual time runs the countdown out, so its
        // view shows the resend label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", countdown.text.toString())
        val resent = TestBackend.smsCodeSentDuring({ countdown.performClick() })
        waitFor { toast() == "验证码已重新发送" }
        // A resend starts the countdown again, so the view is disabled once more.
        assertFalse(countdown.isEnabled)

        val codeInput = codeStep.findViewById<EditText>(R.id.etCode)
        val login = codeStep.findViewById<Button>(R.id.btnGetCode)
        // Chooses a wrong code that cannot match the real one: 000000, or 111111 if the resent
        // code happens to be 000000.
        codeInput.setText(if (resent == "000000") "111111" else "000000")
        login.performClick()
        waitFor { toast() == "验证码错误" }
        assertEquals("", codeInput.text.toString())
        assertFalse(activity.isFinishing)

        codeInput.setText(resent)
        login.performClick()
        waitFor { activity.isFinishing }
        val prefs = app.preferencesHelper
        assertEquals(13812345678L, prefs.getUserPhone())
        assertTrue(prefs.getToken().isNotEmpty())
        assertEquals(13812345678L, JSONObject(prefs.getLoginInfo()).getLong("phone"))
        // Exactly one broadcast in the whole test, so the rejected code announced nothing.
        assertEquals(1, loginBroadcasts)
        // The chat welcomes the new user with the gift the config advertises, once it arrives.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Once set up, MainActivity's welcome dialog is the latest dialog; its button text is
        // polled because the gift text is filled in only after the config arrives.
        val gift = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnNewUserWelcomeConfirm)
        waitFor { gift.text.startsWith("新用户 领5金币") }
        // The pending welcome has already been consumed by showing it, so asking again returns
        // false.
        assertFalse(prefs.consumePendingNewUserWelcome())
    }

    @Test
    fun fullPageSendsThePhoneToTheCodePage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The condition holds at once; it is used only for whatever settling waitFor does before
        // the layout is checked.
        waitFor { true }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginRoot).visibility)
        activity.findViewById<EditText>(R.id.etPhone).setText("13900001111")
        activity.findViewById<View>(R.id.ivAgreement).performClick()
        activity.findViewById<View>(R.id.btnLogin).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginCodeActivity::class.java.name, started.component?.className)
        assertEquals("13900001111", started.getStringExtra("phone"))
        // The code page reports a login by broadcast only; the login page then closes.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("sms_login_success"))
        waitFor { activity.isFinishing }
    }

    @Test
    fun codePageLogsInWithTheSixBoxes() {
        lateinit var page: LoginCodeActivity
        // The page asks for a code as it is created, so building it inside smsCodeSentDuring
        // captures that code; page is lateinit because it is assigned inside the lambda.
        val code = TestBackend.smsCodeSentDuring({
            page = Robolectric.buildActivity(LoginCodeActivity::class.java,
                Intent(app, LoginCodeActivity::class.java).putExtra("phone", "13700002222")).setup().get()
        })
        val boxes = listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4, R.id.etCode5, R.id.etCode6)
        // Each box gets one digit, and no button is clicked: the page must log in by itself once
        // all six are filled.
        boxes.forEachIndexed { i, id -> page.findViewById<EditText>(id).setText(code[i].toString()) }
        waitFor { page.isFinishing }
        assertEquals(13700002222L, app.preferencesHelper.getUserPhone())
        assertEquals(1, loginBroadcasts)
    }
}
