/*
 * Adapts a View click to MainActivity.handleHomeMoreClick, keeping every argument the handler
 * needs from construction.
 */
package app.bralaro.com.ui.main

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class CategoryFilterClickListener(
    private val selectedRef: Ref.BooleanRef,
    private val selected: Boolean,
    private val activity: MainActivity,
    private val callback: MainActivity.HomeMoreDialog,
    private val container: LinearLayout
): View.OnClickListener {
    /**
     * The tapped view may be null and is passed on as is; selectedRef is a mutable holder, so the
     * handler's changes reach anyone holding the same ref.
     */
    override fun onClick(view: View?) {
        MainActivity.handleHomeMoreClick(
            selectedRef = selectedRef,
            selected = selected,
            activity = activity,
            callback = callback,
            container = container,
            view = view
        )
    }
}
