/*
 * Turns an incoming push broadcast into a system notification. onReceive injects its dependencies,
 * reads title, body and a JSON data string from the extras, and drops the message when data is
 * missing. It then builds a notification whose tap fires a broadcast to
 * PushyNotificationOpenedHandler carrying the notification id and the raw data. On Oreo and newer
 * the channel is created before posting.
 */
package app.bralaro.com.pushy

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.bralaro.com.R
import app.bralaro.com.data.model.NotificationData
import app.bralaro.com.util.PreferencesHelper
import com.google.gson.Gson
import dagger.android.AndroidInjection
import repository.ApiRepository
import javax.inject.Inject

class PushReceiver : BroadcastReceiver() {

    companion object {
        const val CALLING_NOTIFICATION_ID = 100
        const val ACTION_SHOW_PAYMENT_PROCEED_DIALOG =
            "com.dow.ACTION_SHOW_PAYMENT_PROCEED_DIALOG"
        const val ACTION_REFRESH_NOTIFICATION_LIST =
            "com.dow.ACTION_REFRESH_NOTIFICATION_LIST"
        const val INTENT_FROM_NOTIFICATION = "INTENT_FROM_NOTIFICATION"
        const val INTENT_TITLE_FROM_NOTIFICATION = "INTENT_TITLE_FROM_NOTIFICATION"
    }

    @Inject
    lateinit var apiRepository: ApiRepository

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onReceive(context: Context, intent: Intent) {
        // Must run first: the lateinit fields throw if read before injection.
        AndroidInjection.inject(this, context)
        val messageTitle = intent.getStringExtra("title")
        val messageText = intent.getStringExtra("body")
        val notificationData = intent.getStringExtra("data")

        // A null or empty data extra means no notification at all, even when title and body are
        // present.
        if (notificationData.isNullOrEmpty()) {
            return
        }

        // Malformed JSON makes Gson throw here, so nothing is posted.
        val notificationDataObject = Gson().fromJson(
            notificationData, NotificationData::class.java
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Only the low 32 bits of the millisecond time remain, e.g. 4,294,967,297 becomes 1, and
        // results can be negative; the id serves to tell messages apart.
        val notificationId = System.currentTimeMillis().toInt()
        // Prepare a notification with vibration, sound and lights
        val intentIn = Intent(context, PushyNotificationOpenedHandler::class.java)
        intentIn.putExtra(PushyNotificationOpenedHandler.NOTIFICATION_ID, notificationId)
        intentIn.putExtra(PushyNotificationOpenedHandler.NOTIFICATION_DATA, notificationData)
        // Using the id as request code gives each notification its own PendingIntent instead of
        // one replacing another's extras; an explicit mutability flag is required when targeting
        // Android 12 and later.
        val contentIntent = PendingIntent.getBroadcast(context, notificationId, intentIn, PendingIntent.FLAG_IMMUTABLE)

        // The channel id must match the one created below, or Oreo and newer will not show the
        // notification; the vibration pattern waits 0 ms, buzzes 400, pauses 250, buzzes 400.
        val builder = NotificationCompat.Builder(context, "channel_id")
            .setAutoCancel(true)  // make this cancelable by the notifications manager
            .setSmallIcon(R.mipmap.logo)  // the notification's small icon
            .setLights(Color.RED, 1000, 1000) // set notification LED blinking pattern (supported devices only)
            .setVibrate(longArrayOf(0, 400, 250, 400))  // set notification vibration pattern (if enabled)
            .setSound(notificationSound) // set the notification's sound
            .setContentIntent(contentIntent) // set the notification's intent action
            .setColor(
                ContextCompat.getColor(
                    context, R.color.browser_actions_bg_grey
                )
            ) // used for small icon badge
            // Use big text style to allow for greater character limit (no 3-line limit)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))
        // Set notification title
        if (!messageTitle.isNullOrEmpty()) {
            builder.setContentTitle(messageTitle)
        }
        // Set the notification's body text
        if (!messageText.isNullOrEmpty()) {
            builder.setContentText(messageText)
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Android Oreo and above require custom notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel id again is allowed, so this runs on every message,
            // using the app name and default importance.
            val channel = NotificationChannel(
                "channel_id",
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        // A fresh id per message stacks notifications rather than replacing the previous one.
        notificationManager.notify(notificationId, builder.build())
    }
}
