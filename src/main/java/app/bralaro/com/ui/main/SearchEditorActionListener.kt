/*
 * Forwards an editor action from the search field, such as a keyboard submit, to
 * MainActivity.handleHomeMoreKey along with the views and flag holders captured at construction.
 */
package app.bralaro.com.ui.main

import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal class SearchEditorActionListener(
    private val editText: EditText,
    private val activity: MainActivity,
    private val callback: MainActivity.HomeMoreDialog,
    private val selectedRef: Ref.BooleanRef,
    private val container: LinearLayout,
    private val focusRef: Ref.BooleanRef
): TextView.OnEditorActionListener {
    /**
     * The handler's result is returned unchanged; true tells the TextView the action was handled.
     */
    override fun onEditorAction(text: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return MainActivity.handleHomeMoreKey(
            editText = editText,
            activity = activity,
            callback = callback,
            selectedRef = selectedRef,
            container = container,
            focusRef = focusRef,
            v = text,
            actionId = actionId,
            event = event
        )
    }
}
