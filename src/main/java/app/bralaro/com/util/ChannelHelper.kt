/*
 * Resolves the distribution channel once per process from the APK's channel data and caches it in
 * memory, using a flavor-based default when the read fails or comes back blank.
 */
package app.bralaro.com.util

import android.content.Context
import app.bralaro.com.BuildConfig
import app.channel.ApkChannelUtils

object ChannelHelper {
    @Volatile
    private var cachedChannel: String? = null

    fun getChannel(context: Context): String? {
        cachedChannel?.let { return it }
        // 读取失败或渠道为空时使用默认渠道
        val channel =
            runCatching {
                ApkChannelUtils.getChannel(context.applicationContext)
            }.onFailure {
                Logger.logError("ChannelHelper read channel failed: ${it.message}")
            }.getOrNull()?.takeIf { it.isNotBlank() } ?: getDefaultChannel()

        // The default is cached too, so a failed read is not retried later in the process.
        cachedChannel = channel
        return channel
    }

    private fun getDefaultChannel(): String? {
        return if (BuildConfig.FLAVOR == "huawei") "huawei" else "other"
    }
}
