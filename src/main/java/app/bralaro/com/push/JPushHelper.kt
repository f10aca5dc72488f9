/*
 * Holds the JPush registration id and clears notification badges. register starts the SDK on the
 * application context and adopts any id it already holds. A new id then arrives through
 * JPushReceiver.onRegister into onRegistered, which stores it and passes it to
 * uploadTokenToBackend. clearBadge removes shown notifications and zeroes the launcher badge, with
 * an extra launcher call on Huawei and Honor devices.
 */
package app.bralaro.com.push

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

object JPushHelper {

    private const val TAG = "JPush"

    @Volatile
    var registrationId: String? = null
        private set

    internal fun onRegistered(context: Context, regId: String) {
        registrationId = regId
        val ctx = context.applicationContext
        uploadTokenToBackend(ctx, regId)
    }

    /**
     * 清除通知并将启动器角标归零。
     */
    fun clearBadge(context: Context) {
        val app = context.applicationContext
        // Each call is wrapped in runCatching so one failure does not stop the next step or the
        // vendor path below.
        runCatching { JPushInterface.clearAllNotifications(app) }
        runCatching { JPushInterface.setBadgeNumber(app, 0) }
        // 华为 / 荣耀：通过启动器的角标 ContentProvider 写入角标 0
        val manufacturer = Build.MANUFACTURER?.lowercase().orEmpty()
        // The manufacturer is lowercased and null becomes empty, so every other vendor skips this
        // block.
        if (manufacturer == "huawei" || manufacturer == "honor") {
            val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            // Returns quietly when the app has no launcher activity, since the badge extra needs
            // its class name.
            val component = launchIntent?.component ?: return
            val activityName = component.className ?: return
            val extra = Bundle().apply {
                putString("package", app.packageName)
                putString("class", activityName)
                putInt("badgenumber", 0)
            }
            // Both authorities are tried, each in its own runCatching, so a provider missing on
            // one brand does not block the other.
            listOf(
                "com.huawei.android.launcher.settings",
                "com.hihonor.android.launcher.settings"
            ).forEach { authority ->
                runCatching {
                    app.contentResolver.call(
                        Uri.parse("content://$authority/badge/"),
                        "change_badge",
                        null,
                        extra
                    )
                }
            }
        }
    }

    private fun uploadTokenToBackend(context: Context, regId: String) {
    }

    fun register(context: Context) {
        val ctx = context.applicationContext

        JPushInterface.setDebugMode(false)
        JCollectionAuth.setAuth(ctx, true)
        JPushInterface.init(ctx)

        val cached = JPushInterface.getRegistrationID(ctx)
        // A null or empty id leaves registrationId unchanged until onRegistered supplies one.
        if (!cached.isNullOrEmpty()) {
            registrationId = cached
        }
    }
}
