/*
 * Drives the app's push entry points with Robolectric broadcasts and checks what each one starts
 * or shows. An opened JPush message must launch MainActivity, a Pushy message must post a
 * notification only when it carries data, and accepting the agreement must produce a JPush
 * registration id. Each broadcast is followed by idling the main looper so receivers run before
 * the assertions read started activities or the notification manager.
 */
package app.bralaro.com.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.ui.agr.AgrActivity
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.pushy.PushyNotificationOpenedHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun anOpenedJPushNotificationOpensTheChatOnTop() {
        // The intent is limited to the app's package and category so only its own receivers get
        // it; the op extra set to opened is what the test expects to lead to navigation.
        app.sendBroadcast(Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.packageName)
            .addCategory(app.packageName).putExtra("op", "opened").putExtra("title", "新消息").putExtra("content", "你的解读已更新"))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // Masking keeps only the two bits under test, so other flags the app may add do not fail
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            opened.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    @Test
    fun aPushyMessageWithDataIsShownAndOpensItsHandler() {
        val manager = app.getSystemService(NotificationManager::class.java)
        app.sendBroadcast(Intent("pushy.me").setPackage(app.packageName).putExtra("title", "报告已生成").putExtra("body", "点击查看"))
        shadowOf(Looper.getMainLooper()).idle()
        // Without a data extra the message is dropped and nothing is posted.
        assertEquals(0, shadowOf(manager).allNotifications.size)

        app.sendBroadcast(Intent("pushy.me").setPackage(app.packageName)
            .putExtra("title", "报告已生成").putExtra("body", "点击查看").putExtra("data", """{"type":"report"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("报告已生成", shadowOf(shown).contentTitle.toString())
        // The saved intent of the content PendingIntent shows where a tap goes: the opened
        // handler, with the data JSON in its extra.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(PushyNotificationOpenedHandler::class.java.name, opens.component?.className)
        assertTrue(opens.getStringExtra(PushyNotificationOpenedHandler.NOTIFICATION_DATA)!!.contains("report"))
    }

    @Test
    fun agreeingRegistersWithJPush() {
        val agr = Robolectric.buildActivity(AgrActivity::class.java).setup().get()
        agr.findViewById<android.view.View>(R.id.btnOk).performClick()
        // Registration runs in the background after the agreement.
        waitFor { JPushHelper.registrationId.orEmpty().isNotEmpty() }
    }
}
