/*
 * Builds and shows a full-screen, transparent dialog that prefills an EditText with a transcript.
 * Tapping the field switches it into editing and shows the keyboard. Send passes the trimmed,
 * non-empty text to onSend, and the cancel button or a cancel such as back runs onCancel. show
 * returns the dialog so the caller can dismiss it.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.bralaro.com.R

object VoiceTranscriptConfirmDialog {

    private fun enterEditMode(context: Context, et: EditText, tvHint: View) {
        tvHint.visibility = View.INVISIBLE
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.isCursorVisible = true
        // The click handler checks isFocusable, so after this runs later taps skip it.
        et.requestFocus()
        // Puts the cursor after the last character.
        et.setSelection(et.text?.length ?: 0)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(et, 1) // SHOW_IMPLICIT
    }

    private fun hideKeyboard(context: Context, et: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flags 0 hides the keyboard no matter how it was shown.
        imm?.hideSoftInputFromWindow(et.windowToken, 0)
    }

    /**
     * 显示语音识别结果确认弹窗
     * @param transcript 识别结果文本
     * @param onSend 点击发送时回调，参数为最终文本（可能已被用户编辑）
     */
    fun show(context: Context, transcript: String, onSend: (String) -> Unit, onCancel: (() -> Unit)? = null): Dialog {
        val view = View.inflate(context, R.layout.dialog_voice_transcript, null)
        val d = Dialog(context, R.style.CustomDialogStyle)
        d.setContentView(view)
        d.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) // 键盘弹出时 dialog 随键盘上推
        }
        // Outside taps do nothing; back still cancels and reaches the cancel listener.
        d.setCanceledOnTouchOutside(false)

        val et = view.findViewById<EditText>(R.id.etVoiceTranscript)
        val tvHint = view.findViewById<View>(R.id.tvVoiceTranscriptHint)
        et.setText(transcript)

        // 点击输入框进入编辑模式：展示键盘并隐藏提示
        et.setOnClickListener {
            if (!et.isFocusable) {
                enterEditMode(context, et, tvHint)
            }
        }

        // 取消按钮
        view.findViewById<View>(R.id.layVoiceTranscriptCancel).setOnClickListener {
            hideKeyboard(context, et)
            d.dismiss()
            // dismiss does not trigger the cancel listener, so onCancel runs once on this path.
            onCancel?.invoke()
        }

        // 发送按钮
        view.findViewById<TextView>(R.id.btnVoiceTranscriptSend).setOnClickListener {
            val text = et.text?.toString()?.trim() ?: ""
            // Whitespace-only text trims to empty, so the tap is ignored and the dialog stays
            // open.
            if (text.isEmpty()) return@setOnClickListener
            hideKeyboard(context, et)
            d.dismiss()
            onSend(text)
        }

        // 弹窗被取消（如返回键）时回调
        d.setOnCancelListener {
            onCancel?.invoke()
        }

        d.show()
        return d
    }
}
