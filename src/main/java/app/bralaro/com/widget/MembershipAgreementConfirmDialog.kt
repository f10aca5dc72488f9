/*
 * Shows a centered, dimmed dialog asking the user to accept the paid agreement before continuing.
 * The companion show builds the dialog, stores the callback and then shows it. onCreate inflates
 * the layout, styles the window, builds the tappable agreement text in setupBody and attaches the
 * button listeners. Only the confirm button runs the callback, and it does so after dismissing.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.bralaro.com.R
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.PolicyUrls

/**
 * 开通会员前的协议确认弹窗。
 * 点“确认”关弹窗并执行回调，点“取消”或关闭按钮只关弹窗。
 */
class MembershipAgreementConfirmDialog(
    context: Context,
) : Dialog(context, R.style.CustomDialogStyle) {

    companion object {
        fun show(context: Context, onConfirm: () -> Unit): MembershipAgreementConfirmDialog {
            val dialog = MembershipAgreementConfirmDialog(context)
            dialog.onConfirm = onConfirm
            dialog.show()
            return dialog
        }
    }

    /**
     * Read when confirm is tapped, not when the dialog is built, so it can be set any time before
     * the tap; null means confirm only closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_membership_agreement_confirm)
        // A transparent window background lets the layout's own shape show, while the flag and 0.6
        // dim darken the screen behind.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
        // Only outside taps are blocked; the back key still cancels through Dialog's default
        // behavior.
        setCanceledOnTouchOutside(false)

        val tvBody = findViewById<TextView>(R.id.tvAgreementDialogBody)
        setupBody(tvBody)

        // 关闭 / 取消：只关弹窗
        findViewById<View>(R.id.ivAgreementDialogClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnAgreementDialogCancel).setOnClickListener { dismiss() }
        // 确认：关弹窗 + 执行回调
        findViewById<View>(R.id.btnAgreementDialogConfirm).setOnClickListener {
            // Dismissing first means the dialog is already closing when the callback starts the
            // next step.
            dismiss()
            onConfirm?.invoke()
        }
    }

    /** 协议名可点 → 在 WebViewActivity 中打开付费协议页 */
    private fun setupBody(tv: TextView) {
        val blue = Color.parseColor("#FF1E66F4")
        val builder = SpannableStringBuilder()
        builder.append("查看")
        // Recorded after "查看", so start is 2, and the span covers 2 until 2 + 8 = 10, which is
        // only the bracketed title.
        val start = builder.length
        builder.append("《首问付费协议》")
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtra("title", "首问付费协议")
                    putExtra("url", PolicyUrls.getVapsaUrl())
                }
                context.startActivity(intent)
            }
            // Replaces the default link look with blue, fake-bold and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = blue
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, start, start + "《首问付费协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = builder
        // The ClickableSpan gets taps only through LinkMovementMethod. The transparent highlight
        // hides the tap flash.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
    }
}
