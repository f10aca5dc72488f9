/*
 * A dimmed, centered dialog asking the user to turn on location, with later and enable buttons.
 * Each button dismisses the dialog and then runs its callback. No permission request is made here,
 * so what enabling does is up to onEnable. The companion show sets both callbacks and then shows
 * the dialog, and the buttons are wired in onCreate when it first appears.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.bralaro.com.R

/**
 * 开启定位弹窗。
 *
 * 「稍后」→ 回调 onLater
 * 「开启」→ 回调 onEnable
 */
class LocationPermissionDialog(context: Context) : Dialog(context, R.style.CustomDialogStyle) {

    var onLater: (() -> Unit)? = null
    var onEnable: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_location_permission)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
        // Taps outside the dialog do not close it, so neither callback runs for such a tap.
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btnLocationLater).setOnClickListener {
            dismiss(); onLater?.invoke()
        }
        findViewById<View>(R.id.btnLocationEnable).setOnClickListener {
            dismiss(); onEnable?.invoke()
        }
    }

    companion object {
        fun show(context: Context, onEnable: () -> Unit, onLater: () -> Unit): LocationPermissionDialog =
            LocationPermissionDialog(context).apply {
                // Both callbacks are set before show, so they are in place before any button can
                // be tapped.
                this.onEnable = onEnable; this.onLater = onLater; show()
            }
    }
}
