/*
 * Login runs on two paths that share one agreement flag, isAgreementChecked. initData registers
 * for the "sms_login_success" local broadcast and subscribes to the view model's code and login
 * results. Those results are routed to smsCodeHandler and smsLoginHandler, which each tap replaces
 * just before it fires its request. initView wires the phone form and starts the one-tap check.
 * When one-tap is out, onOneTapUnavailable either closes the auth page or opens the bottom sheet,
 * whose phone step gives way to the code step. detachView undoes the broadcast registration, the
 * countdown, the auth page and the sheet.
 */
package app.bralaro.com.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.AuthViewBase
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityLoginBinding
import app.bralaro.com.widget.CustomDialog
import app.resource.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Login. One-tap login is tried first: the full auth page, or in dialog mode (extra
 * extra_dialog_mode) the auth sheet. When it is not available, the full page takes the phone
 * number here and sends it on to LoginCodeActivity, and dialog mode logs in by SMS in a bottom
 * sheet.
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Built on first access. The cast throws if the provider yields another view model type.
     */
    val viewModel: LoginViewModel by lazy { LoginViewModelProvider(this).invoke() as LoginViewModel }

    /**
     * Shared by the page tick, both sheet steps and the agreement prompt. It starts false for each
     * new activity.
     */
    var isAgreementChecked = false
    /** Set while a code request is out, so a replayed result is not taken for a new one. */
    var isWaitingSmsCode = false
    /**
     * Replaced on every code request. The dataGetSmsCode observer calls whichever handler is
     * current, and only while isWaitingSmsCode is set.
     */
    var smsCodeHandler: ((JSONObject) -> Unit)? = null
    /**
     * Null until the first login tap, so a result delivered when observation begins reaches no
     * handler.
     */
    var smsLoginHandler: ((JSONObject) -> Unit)? = null
    /**
     * Read by the sheet's dismiss listener. While it is false in dialog mode, closing the sheet
     * finishes the activity.
     */
    var smsLoginCompleted = false

    private var dialogMode = false
    private var authHelper: PhoneNumberAuthHelper? = null
    private var authView: AuthViewBase? = null
    private var smsSheet: BottomSheetDialog? = null
    private var countdown: CountDownTimer? = null

    /** LoginCodeActivity reports a login by this broadcast only. */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Finishing here also closes the sheet and auth page through detachView.
            finish()
        }
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * Views are reached with findViewById and ViewIds throughout, not through the binding.
     */
    override fun setDataBinding(): Boolean = false

    override fun initData() {
        // Read later by initView, startOneTapLogin and the sheet's dismiss listener.
        dialogMode = intent.getBooleanExtra(EXTRA_DIALOG_MODE, false)
        // Unregistered in detachView.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, IntentFilter("sms_login_success"))
        viewModel.dataGetSmsCode.observe(this) { json ->
            if (!isWaitingSmsCode) return@observe
            // Cleared before the handler runs, so a second emission for the same request is
            // dropped.
            isWaitingSmsCode = false
            smsCodeHandler?.invoke(json)
        }
        viewModel.dataSmsLogin.observe(this) { json -> smsLoginHandler?.invoke(json) }
    }

    override fun initView() {
        // In dialog mode only the sheets show; the page behind them stays empty.
        findViewById<View>(ViewIds.loginRoot).visibility = if (dialogMode) View.INVISIBLE else View.VISIBLE
        // A null sheetAgreed means this is the page's own tick, with nothing to mirror.
        bindAgreement(findViewById(ViewIds.ivAgreement), findViewById(ViewIds.tvAgreement), null)
        val phoneInput = findViewById<EditText>(ViewIds.etPhone)
        val loginBtn = findViewById<Button>(ViewIds.btnLogin)
        phoneInput.addTextChangedListener(PhoneInputWatcher(loginBtn))
        loginBtn.setOnClickListener {
            // Trimmed when tapped, so a phone edited after one tap is picked up on the next.
            val phone = phoneInput.text.toString().trim()
            val openCodePage = {
                startActivity(Intent(this, LoginCodeActivity::class.java).putExtra("phone", phone))
            }
            // Without agreement, the prompt runs openCodePage only after its confirm button sets
            // the flag.
            if (isAgreementChecked) openCodePage() else showAgreementPrompt(openCodePage)
        }
        // Started after the page is wired, so in full-page mode a fallback only has to close the
        // auth page to reveal this form.
        startOneTapLogin()
    }

    override fun initListener() {
    }

    private fun startOneTapLogin() {
        val helper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                // Only an available environment goes on to ask for a token; no server takes a
                // one-tap token, so anything else falls back to SMS login.
                if (JSONObject(ret).optString("code") == CODE_ENV_AVAILABLE) {
                    // Every string delivered to onTokenSuccess passes this check. Only
                    // CODE_ENV_AVAILABLE leads to a token request, with a 5000 ms timeout.
                    authHelper?.getLoginToken(this@LoginActivity, AUTH_TIMEOUT_MS)
                } else {
                    onOneTapUnavailable()
                }
            }

            override fun onTokenFailed(ret: String) {
                // Any failure, whether from the check or the token request, takes the same
                // fallback.
                onOneTapUnavailable()
            }
        })
        // Assigned before checkEnvAvailable because the listener reaches the helper through this
        // field, not through the local.
        authHelper = helper
        // Style 1 is the dialog look and 0 the full page. A null result skips applyConfig and
        // leaves authView null, so detachView releases nothing.
        authView = AuthViewBase.create(if (dialogMode) 1 else 0, this, helper)?.also { it.applyConfig() }
        // Starts the chain. Its result comes back through the listener above.
        helper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
    }

    private fun onOneTapUnavailable() {
        // Callbacks can arrive after the screen closed. Nothing is touched then.
        if (isFinishing || isDestroyed) return
        // Full page: closing the auth page shows this activity's own phone form. Dialog mode: the
        // SMS sheet replaces it.
        if (dialogMode) switchToSmsLogin() else authHelper?.quitLoginPage()
    }

    /** Closes the one-tap page and logs in by SMS in a bottom sheet. */
    fun switchToSmsLogin() {
        // The auth page is closed before any sheet appears, even when a sheet is already open.
        authHelper?.quitLoginPage()
        // Repeated fallbacks reuse the open sheet instead of stacking a second one.
        if (smsSheet?.isShowing == true) return
        val container = FrameLayout(this)
        val dialog = BottomSheetDialog(this, R.style.dialog)
        dialog.setContentView(container)
        // Cancels the countdown so it stops writing to a dismissed step. In dialog mode the page
        // behind is invisible, so leaving without a login ends the activity.
        dialog.setOnDismissListener {
            countdown?.cancel()
            if (!smsLoginCompleted && dialogMode) finish()
        }
        // Kept so detachView can dismiss it.
        smsSheet = dialog
        buildPhoneStep(container, dialog)
        dialog.show()
    }

    private fun buildPhoneStep(container: FrameLayout, dialog: BottomSheetDialog) {
        // Both steps inflate the same layout. Clearing the container leaves only the newest step,
        // and buildCodeStep swaps the phone step out the same way.
        val step = layoutInflater.inflate(R.layout.layout_login_sms_step, container, false)
        container.removeAllViews()
        container.addView(step, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        step.findViewById<TextView>(ViewIds.tvPhone).text = "手机号登录/注册"
        // The phone step has no resend timer.
        step.findViewById<View>(ViewIds.tvCountdown).visibility = View.GONE
        // The code field is reused for the phone: phone keyboard, capped at 11 characters by the
        // length filter.
        val phoneInput = step.findViewById<EditText>(ViewIds.etCode).apply {
            hint = "请输入手机号"
            inputType = android.text.InputType.TYPE_CLASS_PHONE
            filters = arrayOf(android.text.InputFilter.LengthFilter(11))
        }
        val nextBtn = step.findViewById<Button>(ViewIds.btnGetCode).apply { text = "下一步" }
        // A per-step copy of the agreement flag. This step's tick keeps it in sync and the agree
        // action receives it.
        val sheetAgreed = Ref.BooleanRef().apply { element = isAgreementChecked }
        val checkImg = step.findViewById<ImageView>(ViewIds.ivAgreement)
        bindAgreement(checkImg, step.findViewById(ViewIds.tvAgreement), sheetAgreed)
        phoneInput.addTextChangedListener(PhoneInputWatcher(nextBtn))
        nextBtn.setOnClickListener {
            // Built on each tap with the phone as typed at that moment.
            val sendCode = SendCodeAction(nextBtn, this, phoneInput.text.toString().trim(), container, dialog)
            // Sends at once when agreed. Otherwise the prompt's confirm runs the agree-and-send
            // action.
            if (isAgreementChecked) sendCode() else showAgreementPrompt(AgreeAndSendCodeAction(sheetAgreed, this, checkImg, sendCode))
        }
    }

    /** Swaps the sheet to the code step for phone, with the resend countdown running. */
    fun buildCodeStep(container: FrameLayout, dialog: BottomSheetDialog, phone: String) {
        val step = layoutInflater.inflate(R.layout.layout_login_sms_step, container, false)
        container.removeAllViews()
        container.addView(step, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The step header shows the number the code went to.
        step.findViewById<TextView>(ViewIds.tvPhone).text = "验证码已发送至 +86 $phone"
        val codeInput = step.findViewById<EditText>(ViewIds.etCode).apply { hint = "请输入验证码" }
        val loginBtn = step.findViewById<Button>(ViewIds.btnGetCode).apply { text = "登录" }
        // The countdown view doubles as the resend button.
        val resendBtn = step.findViewById<TextView>(ViewIds.tvCountdown)
        // Separate from the phone step's copy; the tick in this step updates only this one.
        val sheetAgreed = Ref.BooleanRef().apply { element = isAgreementChecked }
        val checkImg = step.findViewById<ImageView>(ViewIds.ivAgreement)
        bindAgreement(checkImg, step.findViewById(ViewIds.tvAgreement), sheetAgreed)
        // The login button enables once the trimmed code has at least 4 characters.
        codeInput.addTextChangedListener(SmsCodeInputWatcher(loginBtn))
        // A code has just been sent, so the resend timer starts right away.
        buildCodeStepStartCountdown(resendBtn, this)
        resendBtn.setOnClickListener {
            // During the countdown the text carries a suffix, such as 重新发送(43s), so it never
            // equals the bare label. Only onFinish restores the bare label.
            if (resendBtn.text != "重新发送") return@setOnClickListener
            // Set before the request so the observer accepts the coming result.
            isWaitingSmsCode = true
            smsCodeHandler = ResendCodeResponseHandler(this, resendBtn)
            viewModel.getSmSCode(phone)
        }
        loginBtn.setOnClickListener {
            // Not agreed: the prompt leads to the agree-and-login action and nothing is sent yet.
            if (!isAgreementChecked) {
                showAgreementPrompt(AgreeAndClickLoginAction(sheetAgreed, this, checkImg, loginBtn))
                return@setOnClickListener
            }
            // Disabled while the login request is out, so a second tap cannot send it again.
            loginBtn.isEnabled = false
            loginBtn.text = "登录中..."
            // The handler is in place before the request goes out, so its result finds it.
            smsLoginHandler = CodeLoginResponseHandler(loginBtn, this, phone, dialog, codeInput)
            viewModel.smsLogin(phone, codeInput.text.toString().trim())
        }
    }

    /** The agreement tick: tapping it toggles the agreement for this login. */
    private fun bindAgreement(checkImg: ImageView, text: TextView, sheetAgreed: Ref.BooleanRef?) {
        text.text = "我已阅读并同意《用户协议》和《隐私政策》"
        // Reads the shared flag each time it is called, so the icon reflects the latest state.
        fun show() = checkImg.setImageResource(
            if (isAgreementChecked) R.drawable.ic_his_selected_svg else R.mipmap.ic_his_un_sel_svg
        )
        show()
        checkImg.setOnClickListener {
            // Toggles the shared flag and mirrors it into this step's copy. Ticks in other steps
            // are not redrawn here.
            isAgreementChecked = !isAgreementChecked
            sheetAgreed?.element = isAgreementChecked
            show()
        }
    }

    private fun showAgreementPrompt(onAgree: () -> Unit) {
        val view = View.inflate(this, R.layout.dialog_login_agreement, null)
        // 82% of the screen width, truncated; for example 1080 px gives 885.
        val dialog = CustomDialog(this, (resources.displayMetrics.widthPixels * 0.82f).toInt(), view, R.style.dialog_center)
        view.findViewById<TextView>(ViewIds.tvAgreementDialogBody).text = "登录前请阅读并同意《用户协议》和《隐私政策》"
        view.findViewById<View>(ViewIds.ivAgreementDialogClose).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(ViewIds.btnAgreementDialogCancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(ViewIds.btnAgreementDialogConfirm).setOnClickListener {
            dialog.dismiss()
            isAgreementChecked = true
            // Activity.findViewById searches the activity's own window, so this redraws the page
            // tick, not a tick inside the sheet.
            findViewById<ImageView>(ViewIds.ivAgreement).setImageResource(R.drawable.ic_his_selected_svg)
            // Runs after the flag is set, so the action sees the agreement as given.
            onAgree()
        }
        dialog.show()
    }

    override fun detachView() {
        // Stops timer ticks into views that are going away.
        countdown?.cancel()
        // Matches the registration in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver)
        authHelper?.quitLoginPage()
        // Null-safe, since create may have returned nothing.
        authView?.onRelease()
        smsSheet?.dismiss()
    }

    companion object {
        const val EXTRA_DIALOG_MODE = "extra_dialog_mode"
        /**
         * Compared with the code field of the environment-check result.
         */
        private const val CODE_ENV_AVAILABLE = "600024"
        /**
         * Milliseconds given to getLoginToken.
         */
        private const val AUTH_TIMEOUT_MS = 5000
        private const val COUNTDOWN_MS = 60_000L

        /** 60 s before the code may be sent again; the button reads 重新发送 when it may. */
        fun buildCodeStepStartCountdown(resendBtn: TextView, activity: LoginActivity) {
            // Each resend replaces the timer, so two timers never write the same button.
            activity.countdown?.cancel()
            // Stays disabled until onFinish, on top of the text check in the click handler.
            resendBtn.isEnabled = false
            // 60 s total with a tick every second.
            activity.countdown = object : CountDownTimer(COUNTDOWN_MS, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds up, so the label never shows 0s. For example, 59 400 ms left gives
                    // (59 400 + 999) / 1000 = 60, and 400 ms gives 1.
                    resendBtn.text = "重新发送(${(millisUntilFinished + 999) / 1000}s)"
                }

                override fun onFinish() {
                    // The bare label is exactly what the resend click handler checks for.
                    resendBtn.text = "重新发送"
                    resendBtn.isEnabled = true
                }
            }.start()
        }
    }
}
