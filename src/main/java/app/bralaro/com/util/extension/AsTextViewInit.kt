/*
 * Callable that, when invoked, makes an EditText stop taking focus or typed input. The touch
 * listener it installs returns false, leaving each touch to default handling.
 */
package app.bralaro.com.util.extension

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

internal class AsTextViewInit(private val textView: EditText) : () -> Unit {
    override fun invoke() {
        textView.isFocusable = false
        textView.isFocusableInTouchMode = false
        textView.inputType = -1
        textView.setOnTouchListener(NoInputTouchListener())
    }

    private class NoInputTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            return false
        }
    }
}
