/*
 * Moves focus along the activity's row of single-digit code fields as each one changes, and
 * submits the joined code for verification once the last field gets a character and the code has
 * six characters.
 */
package app.bralaro.com.ui.login

import android.text.Editable
import android.text.TextWatcher

class CodeInputWatcher(private val index: Int, private val activity: LoginCodeActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s?.length == 1) {
            // 输入了数字，自动聚焦到下一个输入框
            if (index < activity.codeEditTexts.size - 1) {
                activity.codeEditTexts[index + 1]?.requestFocus()
            } else {
                // 最后一个输入框，检查是否满6位，满6位立即自动验证
                val fullCode = activity.getFullCode()
                // Verification waits for exactly six characters, so filling the last field while
                // an earlier one is still empty submits nothing.
                if (fullCode.length == 6) {
                    activity.verifyCode(fullCode)
                }
            }
        } else if (s.isNullOrEmpty() && index > 0 && before == 1) {
            // 删除了数字，聚焦到上一个输入框
            activity.codeEditTexts[index - 1]?.requestFocus()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
