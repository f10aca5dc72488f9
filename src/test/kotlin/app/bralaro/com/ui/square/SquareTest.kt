/*
 * Robolectric tests of the square web page's native bridge and of the plain web screen. Each test
 * opens a shell activity on the SQUARE tab or a WebViewActivity, takes the object the WebView
 * registered under "BralaRoNative", calls its methods as the page would, runs the main looper, and
 * then checks which activities were started and which JavaScript was evaluated back into the page.
 * Before each test TestBackend.server is read, so whatever its first access sets up is in place
 * before any activity loads.
 */
package app.bralaro.com.ui.square

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.testing.TestBackend
import bridge.SquareJsBridge
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.ui.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SquareTest {
    private val app get() = RuntimeEnvironment.getApplication() as BobApplication

    @Before
    fun backend() {
        TestBackend.server
    }

    private fun openSquare(): Pair<MainShellActivity, WebView> {
        // setup() takes the activity through create, start and resume, so the SQUARE tab's WebView
        // exists and has its bridge by the time it is looked up.
        val shell = Robolectric.buildActivity(MainShellActivity::class.java,
            Intent(app, MainShellActivity::class.java).putExtra("shell_open_tab", "SQUARE")).setup().get()
        return shell to shell.findViewById(R.id.webSquare)
    }

    /**
     * The shadow returns the object passed to addJavascriptInterface under that name. The cast
     * fails if some other type is registered there.
     */
    private fun bridge(web: WebView) = shadowOf(web).getJavascriptInterface("BralaRoNative") as SquareJsBridge

    /**
     * Runs every task queued on the main looper, so anything a bridge call posted to the main
     * thread has happened before the assertions.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun theBridgeOpensTheConsultAndTheLoginAndAnswersThePage() {
        val (shell, web) = openSquare()

        // The JSON's category is expected to come out as the open_category_title extra and its
        // question as open_question.
        bridge(web).openConsult("""{"category":"工作事业","question":"我适合创业吗"}""")
        idle()
        val consult = shadowOf(shell).nextStartedActivity
        assertEquals(MainActivity::class.java.name, consult.component?.className)
        assertEquals("工作事业", consult.getStringExtra("open_category_title"))
        assertEquals("我适合创业吗", consult.getStringExtra("open_question"))

        bridge(web).toLoginEvent()
        idle()
        val login = shadowOf(shell).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component?.className)
        assertTrue(login.intent.getBooleanExtra("extra_dialog_mode", false))
        // Drains every intent still queued as started, so the assertNull below can only see what
        // the second request starts.
        while (shadowOf(shell).nextStartedActivity != null) Unit
        // A second request while the login is open is ignored.
        bridge(web).toLoginEvent()
        idle()
        assertNull(shadowOf(shell).nextStartedActivity)

        // RESULT_CANCELED is 0, and the page is expected to be called back with that value as its
        // result.
        shadowOf(shell).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("fn({ result: 0 })"))
    }

    @Test
    fun aReportOrderOpensTheConfirmPageOnlyWhenItsPayloadIsWhole() {
        val (shell, web) = openSquare()
        // This payload has price but no returnHash or priceCoin, so no order screen may open.
        bridge(web).unlockReport("""{"reportName":"年度运势","price":0}""")
        idle()
        assertNull(shadowOf(shell).nextStartedActivityForResult)

        bridge(web).unlockReport("""{"reportName":"年度运势","returnHash":"#/report/42","priceCoin":1900}""")
        idle()
        val order = shadowOf(shell).nextStartedActivityForResult
        // The confirm screen is named by its class-name string rather than by a class reference.
        assertEquals("app.bralaro.com.ui.order.ConfirmOrderActivity", order.intent.component?.className)
    }

    @Test
    fun aWebPageIsTitledOrDrawnUnderTheStatusBarAndCarriesTheBridge() {
        // The page address is the app.host system property followed by the h5 route.
        val url = System.getProperty("app.host") + "h5/#/detail/7"
        val titled = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("title", "用户协议").putExtra("url", url)).setup().get()
        assertEquals("用户协议", titled.findViewById<TextView>(R.id.text_screen_title).text.toString())
        assertEquals(View.VISIBLE, titled.findViewById<View>(R.id.container_toolbar).visibility)
        val web = titled.findViewById<WebView>(R.id.webView)
        // The URL is expected to load exactly as it was passed, with its hash route intact.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("BralaRoNative") is SquareJsBridge)

        val untitled = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("url", url)).setup().get()
        // Without a title extra, the toolbar is hidden entirely, not merely left with an empty
        // title.
        assertEquals(View.GONE, untitled.findViewById<View>(R.id.container_toolbar).visibility)
    }
}
