/*
 * Shows a centred, dimmed tips dialog with three card views and a close button. onCreate inflates
 * the layout and sets up the window. It clips each card to its background outline so content
 * follows the background's shape, then wires the close button. Only the button calls onClose,
 * after dismissing; an outside touch or back press dismisses without it. The companion show() sets
 * onClose before showing.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import app.bralaro.com.R

/**
 * 作答须知弹窗：三个说明块 + 关闭按钮
 */
class QuestionTipsDialog(
    context: Context
) : Dialog(context, R.style.CustomDialogStyle) {

    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_question_tips)

        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.6f)
        }
        // Unlike the welcome dialog, an outside touch closes this one, and onClose is skipped
        // then.
        setCanceledOnTouchOutside(true)

        // 启用卡片轮廓裁剪
        listOf(
            R.id.cardQuestionTipsMind,
            R.id.cardQuestionTipsSingle,
            R.id.cardQuestionTipsDetail
        ).forEach { id ->
            findViewById<View>(id).apply {
                // 强制使用背景轮廓裁剪
                outlineProvider = ViewOutlineProvider.BACKGROUND
                // Clipping needs both the BACKGROUND provider, which takes the outline from the
                // view's background drawable, and clipToOutline. Without either, children draw
                // past the background's edges.
                clipToOutline = true
            }
        }
        findViewById<View>(R.id.btnQuestionTipsClose).setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
    }

    companion object {
        /**
         * Returns the shown dialog. onClose can still be reassigned on it, because the listener
         * reads the field at click time.
         */
        fun show(context: Context, onClose: (() -> Unit)? = null): QuestionTipsDialog {
            val dialog = QuestionTipsDialog(context).apply {
                this.onClose = onClose
            }
            dialog.show()
            return dialog
        }
    }
}
