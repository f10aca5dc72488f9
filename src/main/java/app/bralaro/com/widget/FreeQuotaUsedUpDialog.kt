/*
 * Builds and shows a dimmed, centered dialog for when free uses are spent, all in one call. It has
 * a close button and a register button, and each one dismisses the dialog before running its
 * callback. The register label includes the config's bonus text when there is one. The shown
 * dialog is returned so the caller can dismiss it.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.bralaro.com.R
import app.bralaro.com.data.model.AppSysConfig

/**
 * 免费次数用完弹框 + 注册领奖励。
 *
 * 用法：
 *   FreeQuotaUsedUpDialog.show(context, usedCount, quotaLimit, bonusCount, config, onRegister = { ... }, onClose = { ... })
 */
object FreeQuotaUsedUpDialog {

    fun show(
        context: Context,
        usedCount: Int,
        quotaLimit: Int,
        bonusCount: Int,
        config: AppSysConfig?,
        onRegister: () -> Unit,
        onClose: (() -> Unit)? = null,
    ): Dialog {
        // The view is inflated without a parent so it can be set as the dialog's content. Buttons
        // are looked up on this view because the dialog is a plain Dialog, not a subclass.
        val view = View.inflate(context, R.layout.dialog_free_quota_used_up, null)
        val dialog = Dialog(context, R.style.CustomDialogStyle).apply {
            setContentView(view)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.CENTER)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.6f)
            }
            setCanceledOnTouchOutside(false)
        }

        view.findViewById<View>(R.id.btnFreeQuotaClose).setOnClickListener {
            dialog.dismiss(); onClose?.invoke()
        }
        view.findViewById<TextView>(R.id.btnFreeQuotaRegister).apply {
            // If registerBonusText is "X", the label reads "立即注册 领X". A null config or null bonus
            // text leaves just "立即注册".
            text = config?.registerBonusText?.let { "立即注册 领$it" } ?: "立即注册"
            setOnClickListener {
                dialog.dismiss(); onRegister()
            }
        }

        dialog.show()
        return dialog
    }
}
