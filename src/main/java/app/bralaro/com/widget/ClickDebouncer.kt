/*
 * Runs a click action at most once per interval, dropping calls that come too soon after the last
 * one that ran.
 */
package app.bralaro.com.widget

import android.os.SystemClock

class ClickDebouncer(
    private val onClick: () -> Unit,
    private val interval: Long = DEBOUNCE_INTERVAL_MILLISECONDS
) {

    companion object {
        const val DEBOUNCE_INTERVAL_MILLISECONDS = 500L
    }

    private var lastInvokeTime: Long = 0

    fun invokeClick() {
        val currentTime = SystemClock.elapsedRealtime()
        // The comparison is strict; with 500 ms, calls at 1000, 1300 and 1600 ms run, skip and
        // run.
        if (currentTime - lastInvokeTime > interval) {
            lastInvokeTime = currentTime
            onClick()
        }
    }
}
