/*
 * Forwards touch events to MainActivity.handleHomeMoreTouch together with the two containers, the
 * search field and the two mutable flag holders given at construction.
 */
package app.bralaro.com.ui.main

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class SearchTouchListener(
    private val activity: MainActivity,
    private val container: LinearLayout,
    private val editText: EditText,
    private val callback: MainActivity.HomeMoreDialog,
    private val selectedRef: Ref.BooleanRef,
    private val secondContainer: LinearLayout,
    private val focusRef: Ref.BooleanRef): View.OnTouchListener {
    /**
     * The container field is passed as topContainer; returning true consumes the touch, so the
     * view's own touch handling is skipped.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return MainActivity.handleHomeMoreTouch(
            activity = activity,
            topContainer = container,
            editText = editText,
            callback = callback,
            selectedRef = selectedRef,
            secondContainer = secondContainer,
            focusRef = focusRef,
            v = v,
            event = event
        )
    }
}
