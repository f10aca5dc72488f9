/*
 * Runs the screen where a user types a six-digit SMS code and logs in with it. On start it reads
 * the phone number from the intent, wires the six single-digit boxes, shows the masked number,
 * starts a 60-second resend countdown, focuses the first box and requests a code. Code requests
 * and logins go through the view model, and this activity observes its LiveData results. Before
 * each request it keeps the current value, so the observer can skip the value that is replayed
 * when it subscribes. A successful login saves the token, user and phone in preferences, sends a
 * local broadcast and closes the screen.
 */
package app.bralaro.com.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityCodeBinding
import app.bralaro.com.util.extension.showErrorToast
import app.bralaro.com.util.extension.showSuccessToast
import app.resource.ViewIds
import java.util.concurrent.TimeUnit

class LoginCodeActivity : BaseActivity<ActivityCodeBinding>() {

    private val layoutId = R.layout.activity_code

    /*****************************数据变量声明*****************************/
    private val viewModel: LoginViewModel by lazy {
        // Created on first access. getSetViewModel hands this same instance to the base class.
        ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }
    private var countDownTimer: CountDownTimer? = null
    /**
     * There is one slot per digit, with index 0 to 5 matching etCode1 to etCode6. Every slot stays
     * null until initCodeInputs fills it.
     */
    internal val codeEditTexts = arrayOfNulls<EditText>(6)
    private var phoneNumber: String = ""

    override fun initData() {
        // If the extra is missing, the number becomes an empty string. The label then shows "+86 "
        // alone.
        phoneNumber = intent.getStringExtra("phone") ?: ""
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListener() {
        findViewById<TextView>(ViewIds.tvCountdown).setOnClickListener {
            // The click only acts when the text is exactly the bare resend label that onFinish
            // sets. While counting down, the label has a "(Ns)" suffix, so clicks are ignored.
            if (findViewById<TextView>(ViewIds.tvCountdown).text == "重新发送") {
                resendCode()
            }
        }

        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            finish()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // The boxes must be collected before focus is requested. The countdown starts at once, and
        // resendCode restarts it when the send succeeds.
        applyStatusBarInsetToBack()

        initCodeInputs()
        setupPhoneNumber()
        startCountdown()
        findViewById<EditText>(ViewIds.etCode1).requestFocus()
        showKeyboard(findViewById(ViewIds.etCode1))

        // 初始进入页即发送验证码
        resendCode()
    }

    /**
     * 返回键顶部外边距设为状态栏高度，并略下移，避免贴顶
     */
    private fun applyStatusBarInsetToBack() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // If the system dimension is missing, 24dp is used instead. Adding 0.5 before truncating
        // rounds to the nearest pixel: at density 3.0 this gives 72.5, which becomes 72 px.
        val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else (24 * resources.displayMetrics.density + 0.5f).toInt()
        // The extra gap is 4dp. At density 2.75 this is 11.5, which becomes 11 px.
        val gapBelowStatusBar = (4 * resources.displayMetrics.density + 0.5f).toInt()
        // The safe cast means nothing changes if the parent does not use margin params.
        val lp = findViewById<ImageView>(ViewIds.ivClose).layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            lp.topMargin = statusBarHeight + gapBelowStatusBar
            // Assigning the params back makes the view pick up the new margin on its next layout.
            findViewById<ImageView>(ViewIds.ivClose).layoutParams = lp
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from updating views after the activity is gone.
        countDownTimer?.cancel()
    }

    override fun detachView() {
        // detachView also cancels the timer. Cancelling a timer that has already stopped has no
        // effect.
        countDownTimer?.cancel()
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun setStatusBar() {
        val window: Window = this.window

        // 2. 设置透明状态栏
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // 3. 清除半透明状态栏标志（确保不覆盖）
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // 4. 添加绘制系统栏背景标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 5. 关键：设置系统UI可见性
        var decorView = window.decorView
        // The current flags are read first so that the ORs below add to them instead of replacing
        // them.
        var systemUiVisibility = decorView.systemUiVisibility

        // 6. 添加这两个标志：
        // - SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN: 让布局延伸到状态栏下方
        // - SYSTEM_UI_FLAG_LAYOUT_STABLE: 保持布局稳定性
        systemUiVisibility = systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // 7. 如果是Android 6.0以上，可以设置状态栏图标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置浅色状态栏（白色背景用这个）
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // 8. 应用设置
        decorView.systemUiVisibility = systemUiVisibility

    }

    /**
     * 初始化验证码输入框
     */
    private fun initCodeInputs() {
        codeEditTexts[0] = findViewById(ViewIds.etCode1)
        codeEditTexts[1] = findViewById(ViewIds.etCode2)
        codeEditTexts[2] = findViewById(ViewIds.etCode3)
        codeEditTexts[3] = findViewById(ViewIds.etCode4)
        codeEditTexts[4] = findViewById(ViewIds.etCode5)
        codeEditTexts[5] = findViewById(ViewIds.etCode6)

        // 设置输入监听和退格键监听
        codeEditTexts.forEachIndexed { index, codeEditText ->
            codeEditText?.apply {
                addTextChangedListener(CodeInputWatcher(index, this@LoginCodeActivity))
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        // Backspace on an empty box that is not the first one clears the previous
                        // box and moves focus there. Returning false still lets the box handle the
                        // key itself.
                        if (text.isNullOrEmpty() && index > 0) {
                            codeEditTexts[index - 1]?.setText("")
                            codeEditTexts[index - 1]?.requestFocus()
                        }
                    }
                    false
                }
            }
        }
    }

    /**
     * 设置手机号码（格式：+86 138****0000）
     */
    @SuppressLint("SetTextI18n")
    private fun setupPhoneNumber() {
        val formattedPhone = formatPhoneNumber(phoneNumber)
        findViewById<TextView>(ViewIds.tvPhone).text = "验证码已发送至 $formattedPhone"
    }

    /**
     * 格式化手机号：+86 138****0000
     * 11位号码中间4位显示为****
     */
    private fun formatPhoneNumber(phone: String): String {
        // For example, "13800001234" gives prefix "138" and suffix "1234", which displays as "+86
        // 138****1234". A number of any other length is shown unmasked.
        return if (phone.length == 11) {
            // 前3位，后面加****，然后是后4位
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(7)
            "+86 ${prefix}****${suffix}"
        } else {
            // 如果格式不是11位，直接显示原号码加+86
            "+86 $phone"
        }
    }

    /**
     * 启动倒计时
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun startCountdown() {
        countDownTimer?.cancel()

        // The timer runs for 60 s and ticks once a second.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // toSeconds truncates, so 59,400 ms displays as 59s.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                findViewById<TextView>(ViewIds.tvCountdown).text = "重新发送 (${seconds}s)"
                // Keeping the label unclickable on every tick blocks resends until onFinish
                // re-enables it.
                findViewById<TextView>(ViewIds.tvCountdown).isClickable = false
                findViewById<TextView>(ViewIds.tvCountdown).setTextColor(getColor(R.color.ui_info_hint))
            }

            override fun onFinish() {
                findViewById<TextView>(ViewIds.tvCountdown).text = "重新发送"
                findViewById<TextView>(ViewIds.tvCountdown).isClickable = true
                findViewById<TextView>(ViewIds.tvCountdown).setTextColor(getColor(R.color.ui_male))
            }
        }.start()
    }

    /**
     * 重新发送验证码
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun resendCode() {
        // 显示加载动画
        showWaitingDialog()

        // 重新调用获取验证码的 API
        val previousSmsCode = viewModel.dataGetSmsCode.value
        // The previous value is captured before the request so that the observer can ignore the
        // stale value LiveData delivers on subscription.
        viewModel.getSmSCode(phoneNumber)

        // 观察验证码发送结果
        viewModel.dataGetSmsCode.removeObservers(this)
        // Earlier observers are removed first, so repeated resends never stack handlers that would
        // each show toasts.
        viewModel.dataGetSmsCode.observe(this, Observer { data ->
            if (data === previousSmsCode) return@Observer
            hideWaitingDialog()

            val result = data.getInt("result")
            // A result of 1 means the send succeeded. Any other value shows the server's message
            // if there is one, otherwise a default text.
            if (result == 1) {
                // 使用统一的成功Toast
                this.showSuccessToast("验证码已重新发送")

                // 重新开始倒计时
                startCountdown()

                // 聚焦到第一个输入框
                clearCodeInputs()
                findViewById<EditText>(ViewIds.etCode1).requestFocus()
                showKeyboard(findViewById(ViewIds.etCode1))
            } else {
                val message = if (data.has("message")) data.getString("message") else null
                // 使用统一的错误Toast
                this.showErrorToast(message ?: "发送验证码失败")
            }
        })
    }

    /**
     * 清空所有验证码输入框
     */
    private fun clearCodeInputs() {
        // Each setText call also fires that box's text-changed listener.
        codeEditTexts.forEach { it?.setText("") }
    }

    /**
     * 显示键盘
     */
    private fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the soft keyboard without forcing it to appear.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 获取完整的6位验证码
     */
    internal fun getFullCode(): String {
        // The digits are joined in box order. Empty boxes add nothing, so a partly filled set
        // gives a string shorter than six characters.
        val builder = StringBuilder()
        codeEditTexts.forEach { editText ->
            builder.append(editText?.text.toString())
        }
        return builder.toString()
    }

    /**
     * 验证验证码
     */
    internal fun verifyCode(code: String) {
        // 显示加载动画
        showWaitingDialog()

        // This is the same snapshot-then-observe pattern as resendCode, applied to the login
        // result.
        val previousSmsLogin = viewModel.dataSmsLogin.value
        viewModel.smsLogin(phoneNumber, code)

        // 观察登录结果
        viewModel.dataSmsLogin.removeObservers(this)
        viewModel.dataSmsLogin.observe(this, Observer { data ->
            if (data === previousSmsLogin) return@Observer
            hideWaitingDialog()

            val result = data.getInt("result")
            if (result == 1) {
                // 使用统一的成功Toast
                this.showSuccessToast("登录成功")

                val user = data.getString("user")
                val token = data.getString("token")

                // Preferences are saved and the screen closes only when both user and token are
                // non-empty. Otherwise the success toast appears but the screen stays open.
                if (!user.isNullOrEmpty() && !token.isNullOrEmpty()) {
                    preferencesHelper.setToken(token)
                    preferencesHelper.setLoginInfo(user)
                    preferencesHelper.setUserPhone(phoneNumber.toLong())
                    // The new-user welcome is marked only when the response carries isNew as true.
                    // A missing flag counts as false.
                    if (data.optBoolean("isNew", false)) {
                        preferencesHelper.markPendingNewUserWelcome()
                    }

                    // The success is announced through a local broadcast named
                    // "sms_login_success", with isAliLogin set to true, for receivers inside the
                    // app.
                    val intentLogin = Intent("sms_login_success")
                    intentLogin.putExtra("isAliLogin", true)
                    LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intentLogin)
                    finish()
                }
            } else {
                // On failure the server's message is used if it is present. The boxes are then
                // cleared and focus returns to the first one so the user can type the code again.
                val message = if (data.has("message")) data.getString("message") else null
                // 使用统一的错误Toast
                this.showErrorToast(message ?: "验证码错误")
                // 清空输入框，重新输入
                clearCodeInputs()
                findViewById<EditText>(ViewIds.etCode1).requestFocus()
            }
        })
    }
}
