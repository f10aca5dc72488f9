/*
 * Sends the user identity to analytics and drops any call made before analytics is initialized.
 */
package app.bralaro.com.util

import analytics.Analytics
import app.bralaro.com.BobApplication

/**
 * 用户追踪工具类 - 更新统计使用的用户标识
 */
object UserTracker {
    
    /**
     * 设置统计用户ID
     * @param userId 用户ID，传入0或负数时标记为guest
     */
    fun setUserId(userId: Long) {
        if (!BobApplication.analyticsInitialized) {
            return
        }
        // Example: 42 sends "42", while 0 or -1 sends "guest".
        val identifier = if (userId > 0) userId.toString() else "guest"
        Analytics.identify(identifier)
    }
}
