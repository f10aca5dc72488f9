package app.bralaro.com.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 应用商店评分跳转。
 * 打开本应用的商店详情页（market://details?id=包名）：优先使用渠道对应的应用商店，
 * 都不可用时交给系统默认商店。
 */
object MarketRater {

    /**
     * Maps a channel name to candidate store packages, tried in list order; a channel missing from
     * this map goes straight to the system default.
     */
    private val storePackages: Map<String, List<String>> = mapOf(
        "huawei" to listOf("com.huawei.appmarket"),
        "xiaomi" to listOf("com.xiaomi.market"),
        "oppo" to listOf("com.heytap.market", "com.oppo.market"),
        "vivo" to listOf("com.bbk.appstore")
    )

    /**
     * 跳转到应用商店中本应用的详情页。
     * @return true 表示已成功拉起商店；false 表示设备上无可用应用商店
     */
    fun rateApp(context: Context): Boolean {
        val channel = ChannelHelper.getChannel(context)
        val detailUri = Uri.parse("market://details?id=${context.packageName}")
        val preferredPackages = storePackages[channel]

        if (preferredPackages != null) {
            for (packageName in preferredPackages) {
                if (launchStore(context, detailUri, packageName)) {
                    Logger.logMessage("rateGuide: 已跳转渠道商店 channel=$channel store=$packageName")
                    return true
                }
            }
        }

        // For example, channel "oppo" tries com.heytap.market and then com.oppo.market, and
        // reaches this unpinned launch only if both fail.
        if (launchStore(context, detailUri, null)) {
            Logger.logMessage("rateGuide: 渠道商店不可用，已交给系统默认商店 channel=$channel")
            return true
        }

        Logger.logWithCaller("rateGuide: 设备上没有可用应用商店 channel=$channel")
        return false
    }

    /**
     * @param packageName 若非 null 则指定打开该包对应的应用商店，否则交给系统选择
     */
    private fun launchStore(context: Context, detailUri: Uri, packageName: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, detailUri)
        packageName?.let { intent.setPackage(it) }
        // Required when starting an activity from a non-Activity Context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: Exception) {
            Logger.logWithCaller("rateGuide: 拉起商店失败 store=$packageName err=${e.message}")
            false
        }
    }
}
