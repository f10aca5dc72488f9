package app.bralaro.com.util

import android.content.Context
import androidx.lifecycle.LifecycleObserver

/**
 * Follows the whole process going to the foreground and the background; its events arrive
 * through AppLifecycleObserver_LifecycleAdapter once it is added to ProcessLifecycleOwner.
 */
class AppLifecycleObserver(private val context: Context) : LifecycleObserver {

    fun onEnterForeground() {
        Logger.logMessage("app entered foreground")
    }

    fun onEnterBackground() {
        Logger.logMessage("app entered background")
    }
}
