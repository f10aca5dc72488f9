package app.bralaro.com.ui.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

class SmsCodeInputWatcher(
    private val button: Button
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val length = editable?.toString()?.trim()?.length ?: 0
        // Enabled at 4 or more trimmed characters; " 123 " trims to 3 and keeps it disabled.
        button.isEnabled = length >= 4
    }
}
