/*
 * Guest welcome dialog with register, login and close buttons, each of which dismisses the dialog
 * and then calls its optional callback. The register label depends on sysConfig. The config can be
 * set before showing, through the companion show, or later through updateSysConfig, and both paths
 * label the button through applyRegisterBonus. Because the button only exists after onCreate, a
 * config set earlier is just stored, and onCreate applies it.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.bralaro.com.R
import app.bralaro.com.data.model.AppSysConfig

/**
 * 游客欢迎弹窗。
 * - 立即注册：回调 onRegister
 * - 登录：回调 onLogin
 * - X：关闭，回调 onClose
 */
class GuestWelcomeDialog(context: Context) : Dialog(context, R.style.CustomDialogStyle) {

    /**
     * The latest config is kept so that every relabel, including the one in onCreate, reads the
     * same value.
     */
    private var sysConfig: AppSysConfig? = null
    /**
     * This stays null until onCreate finds the button, so applyRegisterBonus does nothing if it is
     * called before that.
     */
    private var registerButton: TextView? = null

    var onRegister: (() -> Unit)? = null
    var onLogin: (() -> Unit)? = null
    /** 关闭回调。*/
    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guest_welcome)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.btnGuestWelcomeClose).setOnClickListener {
            dismiss(); onClose?.invoke()
        }
        registerButton = findViewById<TextView>(R.id.btnGuestWelcomeRegister).apply {
            setOnClickListener { dismiss(); onRegister?.invoke() }
        }
        // This applies a config that was set before show, since the button did not exist yet when
        // the config was stored.
        applyRegisterBonus()
        findViewById<TextView>(R.id.btnGuestWelcomeLogin).setOnClickListener {
            dismiss(); onLogin?.invoke()
        }
    }

    /** 更新 sysConfig 并刷新注册按钮文案 */
    fun updateSysConfig(config: AppSysConfig) {
        sysConfig = config
        applyRegisterBonus()
    }

    private fun applyRegisterBonus() {
        // The label gains the bonus text only when both the config and its registerBonusText are
        // non-null.
        registerButton?.text = sysConfig?.registerBonusText?.let { "立即注册 领$it" } ?: "立即注册"
    }

    companion object {
        fun show(
            context: Context,
            onRegister: () -> Unit,
            onLogin: () -> Unit,
            config: AppSysConfig? = null,
            onClose: (() -> Unit)? = null,
        ): GuestWelcomeDialog {
            return GuestWelcomeDialog(context).apply {
                this.onRegister = onRegister
                this.onLogin = onLogin
                this.onClose = onClose
                // The config is set before show because show triggers onCreate, which labels the
                // button from it.
                this.sysConfig = config
                show()
            }
        }
    }
}
