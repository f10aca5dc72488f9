/*
 * Shows a centered rating prompt over a 0.6 dim, and outside taps do not cancel it. Each of its
 * three buttons dismisses it first and then reports the outcome through optional callbacks. The go
 * button calls onRate when MarketRater.rateApp returns true, or onMarketUnavailable when it
 * returns false. The later and close buttons both call onDismissed. The companion show assigns all
 * callbacks before calling show(), so the click listeners bound in onCreate see them.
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
import app.bralaro.com.util.MarketRater

class RateGuideDialog(context: Context) : Dialog(context, R.style.CustomDialogStyle) {

    var onRate: (() -> Unit)? = null
    var onMarketUnavailable: (() -> Unit)? = null
    var onDismissed: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate_guide)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.btnRateGuideGo).setOnClickListener {
            dismiss()
            // The Boolean result picks the callback, so exactly one of onRate or
            // onMarketUnavailable fires per tap.
            if (MarketRater.rateApp(context)) {
                onRate?.invoke()
            } else {
                onMarketUnavailable?.invoke()
            }
        }
        findViewById<View>(R.id.btnRateGuideLater).setOnClickListener {
            dismiss()
            onDismissed?.invoke()
        }
        findViewById<View>(R.id.btnRateGuideClose).setOnClickListener {
            dismiss()
            onDismissed?.invoke()
        }
    }

    companion object {
        fun show(
            context: Context,
            onRate: (() -> Unit)? = null,
            onMarketUnavailable: (() -> Unit)? = null,
            onDismissed: (() -> Unit)? = null
        ): RateGuideDialog {
            val dialog = RateGuideDialog(context)
            dialog.onRate = onRate
            dialog.onMarketUnavailable = onMarketUnavailable
            dialog.onDismissed = onDismissed
            dialog.show()
            return dialog
        }
    }
}
