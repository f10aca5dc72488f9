/*
 * Robolectric tests of the in-app update. Setting the standin.latestVersion property to 9.9.9
 * makes a newer version available, and @After clears it so each test starts with none. The first
 * test follows the shell's update dialog through the download service it starts, which the test
 * runs by hand, to an install intent whose content URI yields the downloaded bytes. The second
 * test checks that the About screen shows the current version number until an update is offered,
 * and then opens the update dialog naming that version.
 */
package app.bralaro.com.update

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import app.bralaro.com.testing.TestBackend.waitFor
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.util.ApkDownloadService
import app.bralaro.com.ui.main.FeatureFlags
import app.bralaro.com.ui.setting.AboutActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @After
    fun noNewerVersion() {
        System.clearProperty("standin.latestVersion")
    }

    @Test
    fun aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        TestBackend.server
        System.setProperty("standin.latestVersion", "9.9.9")
        val app = RuntimeEnvironment.getApplication()
        FeatureFlags.appUpdateChecked = false // the check runs once per process: this is a fresh one
        Robolectric.buildActivity(MainShellActivity::class.java).setup()
        // The version check finishes asynchronously, so the test polls until the dialog with its
        // update button appears.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnUpdateNow) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnUpdateNow).performClick()
        // The button switches to "下载中" as soon as it is clicked, before any download has started.
        assertEquals("下载中", dialog.findViewById<TextView>(R.id.btnUpdateNow).text.toString())

        var started: Intent?
        do started = shadowOf(app).nextStartedService while (started != null && started.component?.className != ApkDownloadService::class.java.name)
        // Robolectric only records started services and does not run them, so the test builds the
        // service from the captured intent and delivers a start with flags 0 and startId 1.
        Robolectric.buildService(ApkDownloadService::class.java, started).create().startCommand(0, 1)
        waitFor { dialog.findViewById<TextView>(R.id.btnUpdateNow).text.toString() == "立即安装" }

        var install: Intent?
        do install = shadowOf(app).nextStartedActivity while (install != null && install.action != Intent.ACTION_VIEW)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install.data.toString().startsWith("content://app.bralaro.com.fileprovider/"))
        // Reads the file back through the app's FileProvider URI, which proves the installer could
        // open it.
        val bytes = app.contentResolver.openInputStream(install.data!!)!!.readBytes()
        assertEquals("stand-in package 9.9.9", String(bytes))
    }

    @Test
    fun aboutShowsTheVersionOrTheOfferedUpdate() {
        // Counts the backend's logged version requests, so any rise after `before` shows this
        // screen made its own check.
        fun checks() = TestBackend.server.accessLog().count { it.startsWith("GET app/version") }
        val before = checks()
        val current = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("关于我们", current.findViewById<TextView>(R.id.text_screen_title).text.toString())
        waitFor { checks() > before }
        // Advances the main looper's clock by one second, so UI updates posted with a delay have
        // landed before visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, current.findViewById<View>(R.id.tvCurrentVersionNumber).visibility)

        System.setProperty("standin.latestVersion", "9.9.9")
        val offered = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Once a newer version is known, the current version number is hidden.
        waitFor { offered.findViewById<View>(R.id.tvCurrentVersionNumber).visibility == View.GONE }
        offered.findViewById<View>(R.id.layCurrentVersion).performClick()
        // The dialog's heading carries the offered version, 9.9.9.
        assertEquals("发现新版本 9.9.9", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvUpdateVersion).text.toString())
    }
}
