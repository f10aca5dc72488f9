/*
 * Returns a device identifier, trying in order a value already saved in preferences, the Umeng
 * UMID and, when allowed, a local fallback. Any newly resolved value is saved, so later calls
 * return the same ID. Each returned ID may also be copied into mchId for an anonymous user.
 */
package app.bralaro.com.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.umeng.commonsdk.UMConfigure
import java.util.UUID

object UmengDeviceIdHelper {
    fun resolveDeviceId(
        context: Context,
        preferencesHelper: PreferencesHelper,
        migrateAnonymousMchId: Boolean,
        allowFallback: Boolean = true
    ): String {
        // The saved value is trimmed before the check, so an all-whitespace entry counts as
        // absent.
        val stored = preferencesHelper.getDeviceId().trim()
        if (stored.isNotEmpty()) {
            migrateStoredId(preferencesHelper, stored, migrateAnonymousMchId)
            return stored
        }

        val umengUmid = getUmengUmid(context)
        val resolved = if (umengUmid.isNotEmpty()) {
            umengUmid
        } else if (allowFallback) {
            getFallbackId(context)
        } else {
            ""
        }

        // With no UMID and allowFallback false, nothing is saved and "" is returned, so a later
        // call tries again.
        if (resolved.isEmpty()) {
            return ""
        }

        preferencesHelper.setDeviceId(resolved)
        migrateStoredId(preferencesHelper, resolved, migrateAnonymousMchId)
        return resolved
    }

    private fun getUmengUmid(context: Context): String {
        val applicationContext = context.applicationContext
        return try {
            val umid = UMConfigure.getUMIDString(applicationContext) ?: ""
            val trimmed = umid.trim()
            if (trimmed.isNotEmpty()) {
                Logger.logMessage("UmengDeviceIdHelper get umeng umid: $trimmed")
            }
            trimmed
        } catch (e: Exception) {
            Logger.logError("UmengDeviceIdHelper get umeng device id failed: ${e.message}")
            ""
        }
    }

    private fun migrateStoredId(
        preferencesHelper: PreferencesHelper,
        deviceId: String,
        migrateAnonymousMchId: Boolean
    ) {
        if (!migrateAnonymousMchId) {
            return
        }
        // 未登录且 mchId 为空时，用 deviceId 作为 mchId。
        if (preferencesHelper.getUserPhone() == 0L && preferencesHelper.getMchId().trim().isEmpty()) {
            preferencesHelper.setMchId(deviceId)
        }
    }

    private fun getFallbackId(context: Context): String {
        val androidId = try {
            @SuppressLint("HardwareIds")
            val value = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            value.orEmpty().trim()
        } catch (_: Exception) {
            ""
        }

        // Empty values and the two listed constant IDs are rejected.
        if (isValidAndroidId(androidId)) {
            return androidId
        }

        // The random ID is saved by resolveDeviceId, so it is generated only once: "local_"
        // followed by 32 hex digits.
        return "local_" + UUID.randomUUID().toString().replace("-", "")
    }

    private fun isValidAndroidId(androidId: String): Boolean {
        return androidId.isNotEmpty() &&
            androidId != "9774d56d682e549c" &&
            androidId != "0000000000000000"
    }
}
