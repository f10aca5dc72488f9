package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

/** Colours the status bar. */
object StatusBarHelper {
    /** alpha 0..255 darkens the colour by that much. */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val a = 1 - alpha / 255f
        window.statusBarColor = Color.argb(255, (Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt())
    }
}
