/*
 * Receives the broadcast fired when a notification posted by PushReceiver is tapped: it injects
 * dependencies, reads the raw data extra and parses it into NotificationData.
 */
package app.bralaro.com.pushy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bralaro.com.data.model.NotificationData
import app.bralaro.com.util.PreferencesHelper
import com.google.gson.Gson
import dagger.android.AndroidInjection
import javax.inject.Inject

class PushyNotificationOpenedHandler: BroadcastReceiver() {

    companion object {
        const val NOTIFICATION_ID = "notification_id"
        const val NOTIFICATION_DATA = "notification_data"
        const val ROUTE = "ROUTE"
    }

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onReceive(context: Context, intent: Intent) {
        // Runs before anything else so preferencesHelper is set.
        AndroidInjection.inject(this, context)
        val notificationData = intent.getStringExtra(NOTIFICATION_DATA)

        // A missing extra yields null, for which Gson returns null; malformed JSON throws instead.
        val notificationDataObject = Gson().fromJson(
            notificationData, NotificationData::class.java
        )

    }
}
