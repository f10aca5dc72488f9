/*
 * Shows a centred, dimmed welcome dialog whose confirm-button text depends on an optional
 * AppSysConfig. The companion show() sets sysConfig and both callbacks before Dialog.show(), which
 * triggers onCreate. onCreate inflates the layout, wires the close and confirm buttons and applies
 * the text. updateSysConfig can replace the config afterwards and refresh the text. Each button
 * dismisses first and then runs its callback.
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
 * 新用户欢迎弹窗：点击关闭或确认按钮后关闭弹窗并回调。
 */
class NewUserWelcomeDialog(
    context: Context
) : Dialog(context, R.style.CustomDialogStyle) {

    /**
     * Read only by applyBonusCoin; null selects the fallback label.
     */
    private var sysConfig: AppSysConfig? = null
    var onConfirm: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    /**
     * Null until onCreate runs. updateSysConfig called before show() therefore only stores the
     * config, which onCreate then applies.
     */
    private var confirmButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user_welcome)

        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.6f)
        }
        // Outside touches don't close it, but the back key still can because cancelable keeps its
        // default. onClose is not called in that case.
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.btnNewUserWelcomeClose).setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
        confirmButton = findViewById<TextView>(R.id.btnNewUserWelcomeConfirm).apply {
            setOnClickListener {
                dismiss()
                onConfirm?.invoke()
            }
        }

        applyBonusCoin()
    }

    /** 按钮文案取自 sysConfig.registerBonusText */
    private fun applyBonusCoin() {
        val bonus = sysConfig?.registerBonusText
        // e.g. a registerBonusText of "100" gives "新用户 领100"; a null config or null field gives
        // "立即领取".
        confirmButton?.text = if (bonus != null) "新用户 领${bonus}" else "立即领取"
    }

    /** 更新 sysConfig 并刷新按钮文案 */
    fun updateSysConfig(config: AppSysConfig) {
        sysConfig = config
        applyBonusCoin()
    }

    companion object {
        /**
         * 显示新用户欢迎 Dialog
         * @param onConfirm 点击确认按钮回调，请在回调中执行领取逻辑
         * @param onClose 点击关闭回调
         */
        fun show(
            context: Context,
            config: AppSysConfig?=null,
            onConfirm: (() -> Unit)? = null,
            onClose: (() -> Unit)? = null
        ): NewUserWelcomeDialog {
            val dialog = NewUserWelcomeDialog(context).apply {
                this.sysConfig = config
                this.onConfirm = onConfirm
                this.onClose = onClose
            }
            dialog.show()
            return dialog
        }
    }
}
