/*
 * Shows the user's stored phone number and lets them request an SMS verification code and type it
 * in. Tapping the get-code button asks the view model to send a code and starts a countdown on the
 * main thread that disables and relabels the button once per second. The code field re-checks the
 * save button's state on every edit. The countdown field and countdownTask are shared between
 * requestCode and the runnable, and detachView removes any pending tick.
 */
package app.bralaro.com.ui.setting

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityChangePhoneBinding
import app.bralaro.com.ui.login.LoginViewModel
import app.bralaro.com.widget.ToastDialog
import app.resource.ViewIds

class ChangePhoneActivity : BaseActivity<ActivityChangePhoneBinding>() {

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    /**
     * Main-looper handler that drives countdownTask; both requestCode and detachView remove its
     * callbacks, so at most one tick chain is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Seconds left in the countdown: requestCode sets it to 60 and countdownTask lowers it until
     * it reaches 0.
     */
    private var countdown = 0

    override fun getLayoutId(): Int = R.layout.activity_change_phone

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initData() {
        findViewById<TextView>(ViewIds.tvPhoneValue).text = phoneText()

        // Only failures are reported. Any result other than 1 shows the server message, or a fixed
        // fallback text when that message is empty.
        viewModel.dataGetSmsCode.observe(this) { obj ->
            val msg = obj.optString("message")
            val result = obj.optInt("result")
            if (result != 1) {
                ToastDialog.show(this, if (msg.isNotEmpty()) msg else "验证码获取失败")
            }
        }
    }

    override fun initListener() {
        findViewById<TextView>(ViewIds.btnGetCode).setOnClickListener {
            requestCode()
        }

        findViewById<EditText>(ViewIds.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<Button>(ViewIds.btnSave).setOnClickListener {
            ToastDialog.show(this, "验证码已提交")
            finish(true)
        }
    }

    override fun initView() {
        setScreenTitleLeft("更改手机号")
        updateSaveState()
    }

    override fun detachView() {
        handler.removeCallbacks(countdownTask)
    }

    private fun phoneText(): String {
        val phone = preferencesHelper.getUserPhone()
        // A stored value of 0 means no phone is saved, so the label is left blank.
        return if (phone == 0L) "" else phone.toString()
    }

    private fun requestCode() {
        val phone = preferencesHelper.getUserPhone()
        // A phone of 0 is taken as not logged in, so neither the request nor the countdown starts.
        if (phone == 0L) {
            ToastDialog.show(this, "请先登录")
            return
        }
        viewModel.getSmSCode(phone.toString())
        countdown = 60
        // Removing the task before posting it restarts the countdown at 60 instead of leaving two
        // chains running, each of which would lower countdown once a second.
        handler.removeCallbacks(countdownTask)
        handler.post(countdownTask)
    }

    private fun updateSaveState() {
        val code = findViewById<EditText>(ViewIds.etCode).text?.toString().orEmpty()
        // For example, "123" keeps save disabled and dimmed to 45% alpha, while "1234" enables it
        // at full opacity.
        val enabled = code.length >= 4
        findViewById<Button>(ViewIds.btnSave).isEnabled = enabled
        findViewById<Button>(ViewIds.btnSave).alpha = if (enabled) 1f else 0.45f
    }

    private val countdownTask = object : Runnable {
        override fun run() {
            // Each tick shows the current value, lowers it and reschedules itself after 1000 ms.
            // Starting from 60, the label shows 60 down to 1, and the tick after that sees 0 and
            // restores the button.
            if (countdown > 0) {
                findViewById<TextView>(ViewIds.btnGetCode).isEnabled = false
                findViewById<TextView>(ViewIds.btnGetCode).text = "重新获取 $countdown"
                countdown--
                handler.postDelayed(this, 1000)
            } else {
                findViewById<TextView>(ViewIds.btnGetCode).isEnabled = true
                findViewById<TextView>(ViewIds.btnGetCode).text = "获取验证码"
            }
        }
    }
}
