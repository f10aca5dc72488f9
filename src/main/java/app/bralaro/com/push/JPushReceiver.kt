/*
 * Handles JPush callbacks: tapping a notification clears the badge and brings MainActivity
 * forward, and a new registration id is handed to JPushHelper.
 */
package app.bralaro.com.push

import android.content.Context
import android.content.Intent
import app.bralaro.com.ui.main.MainActivity
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

/**
 * 通知点击后清除角标并进入首屏。
 */
class JPushReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        JPushHelper.clearBadge(context)
        // NEW_TASK is required because this context is not an activity; SINGLE_TOP reuses
        // MainActivity when it is already on top.
        Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .also { context.startActivity(it) }
    }

    override fun onRegister(context: Context, registrationId: String) {
        JPushHelper.onRegistered(context, registrationId)
    }
}
