/*
 * Each mark call writes one debug log line, and the first mark's delta is measured from the
 * baseline.
 */
package app.bralaro.com.util

import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log

/**
 * 启动耗时打点：每次打点计算与上一次打点的间隔（delta）以及自进程启动以来的累计耗时（cum）。
 */
internal object StartupTimer {
    /**
     * Below API N the baseline is the moment this object is first initialized, so cumulative times
     * count from there.
     */
    private val processStartTime: Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Process.getStartElapsedRealtime()
        } else {
            SystemClock.elapsedRealtime()
        }

    @Volatile
    private var lastMarkTime: Long = processStartTime

    fun mark(label: String) {
        val now = SystemClock.elapsedRealtime()
        val cumulative = now - processStartTime
        val delta = now - lastMarkTime
        lastMarkTime = now
        // Example: marks 350 ms and 400 ms after the baseline log +350 (350) and then +50 (400).
        Log.d("StartupTimer", String.format("%-32s +%4dms   (自进程启动 %4dms)", label, delta, cumulative))
    }
}
