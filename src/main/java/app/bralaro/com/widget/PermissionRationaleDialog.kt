/*
 * Shows a rationale dialog that can't be cancelled, so confirming is the only way to close it. The
 * view is inflated and filled, wrapped in CustomDialog with the dialog_center style, shown, and
 * only then resized. The confirm button dismisses the dialog before calling onConfirm.
 */
package app.bralaro.com.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.bralaro.com.R

object PermissionRationaleDialog {

    /**
     * @param title 标题
     * @param message 说明内容
     * @param onConfirm 点击确认按钮后回调，内部会 dismiss 弹窗
     */
    fun show(
        activity: Activity,
        title: String = "权限说明",
        message: String,
        onConfirm:()->Unit
    ) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission_rationale, null)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message
        val dialog = CustomDialog(activity, view, R.style.dialog_center)
        dialog.setCancelable(false)
        dialog.show()
        // Width is set after show(): screen width minus the dp40 margin on each side, e.g. 1080 px
        // with dp40 at 120 px gives 840 px.
        dialog.window?.let { window ->
            val dm = activity.resources.displayMetrics
            val margin = activity.resources.getDimensionPixelSize(R.dimen.dp40)
            window.attributes = window.attributes.apply { width = dm.widthPixels - margin * 2 }
        }
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
    }
}
