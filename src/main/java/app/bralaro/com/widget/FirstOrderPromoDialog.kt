/*
 * Shows a centered promo dialog whose join and close buttons each dismiss it and then run the
 * matching optional callback. The buttons are wired in onCreate, which runs when show is first
 * called. The listeners read onJoin and onClose at click time, so the callbacks can be set or
 * replaced at any point before a tap. The companion show sets both callbacks, then creates and
 * displays the dialog in one step.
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
 * 新用户首单优惠弹框。
 *
 * @param context    宿主 Context
 * @param dimBehind  是否对底层添加灰色蒙版
 */
class FirstOrderPromoDialog(context: Context, private val dimBehind: Boolean)
    : Dialog(context, R.style.CustomDialogStyle) {

    /** 立即领取后回调。 */
    var onJoin: (() -> Unit)? = null
    /** 关闭 / 跳过后回调。 */
    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_order_promo)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            // When dimBehind is true, content behind the window is darkened to 0.6. Otherwise the
            // dim flag is cleared, so nothing is darkened even if the dialog style turns dimming
            // on.
            if (dimBehind) {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.6f)
            } else {
                // 不对底层背景变暗
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        // Taps outside the dialog do not close it, so the user has to press one of the buttons or
        // use back.
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.btnFirstOrderPromoJoin).setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback can open another
            // screen or dialog without this one still on top.
            dismiss(); onJoin?.invoke()
        }
        findViewById<View>(R.id.btnFirstOrderPromoClose).setOnClickListener {
            dismiss(); onClose?.invoke()
        }
    }

    companion object {
        /**
         * 便捷工厂方法。
         * @param context  宿主 Context
         * @param dimBehind 是否对底层添加灰色蒙版
         * @param onJoin   「立即领取」回调（调用方自行跳转会员页等）
         * @param onClose  「关闭」回调
         */
        fun show(
            context: Context,
            dimBehind: Boolean,
            onJoin: () -> Unit,
            onClose: (() -> Unit)? = null,
        ): FirstOrderPromoDialog {
            return FirstOrderPromoDialog(context, dimBehind).apply {
                this.onJoin = onJoin
                this.onClose = onClose
                show()
            }
        }
    }
}
