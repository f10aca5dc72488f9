package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes

/** A dialog showing the given view, at the given width or wrapping it. */
class CustomDialog(context: Context, width: Int, view: View, @StyleRes style: Int) : Dialog(context, style) {

    constructor(context: Context, view: View, @StyleRes style: Int) : this(context, ViewGroup.LayoutParams.WRAP_CONTENT, view, style)

    init {
        setContentView(view)
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
