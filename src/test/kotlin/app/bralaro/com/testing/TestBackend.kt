package app.bralaro.com.testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.BackendServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.URI

/** The server stand-in, started once per test run on the port the app's host setting names. */
object TestBackend {
    val server: BackendServer by lazy { BackendServer.start(URI(System.getProperty("app.host")).port) }

    /** Runs the main looper until cond holds, while background calls to the server finish. */
    fun waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    /** What the server prints to the phone while block runs: the SMS code it sent. */
    fun smsCodeSentDuring(block: () -> Unit, until: () -> Boolean = { false }): String {
        server
        val out = System.out
        val seen = ByteArrayOutputStream()
        System.setOut(PrintStream(seen, true, "UTF-8"))
        try {
            block()
            waitFor { until() || Regex("验证码 (\\d{6})").containsMatchIn(seen.toString("UTF-8")) }
        } finally {
            System.setOut(out)
        }
        return Regex("验证码 (\\d{6})").find(seen.toString("UTF-8"))?.groupValues?.get(1) ?: ""
    }

    /** Signs phone in on the server and keeps the session as the app's SMS login does. */
    fun signIn(app: app.bralaro.com.BobApplication, phone: String) {
        val code = smsCodeSentDuring({ app.apiRepository.sendSmsCode(phone).blockingFirst() })
        val login = org.json.JSONObject(app.apiRepository.loginWithSms(phone, code).blockingFirst().string())
        app.preferencesHelper.setToken(login.getString("token"))
        app.preferencesHelper.setLoginInfo(login.getString("user"))
        app.preferencesHelper.setUserPhone(phone.toLong())
    }

    /** Every view under root, root included, with the given id. */
    fun views(root: android.view.View, id: Int): List<android.view.View> =
        (if (root.id == id) listOf(root) else emptyList()) +
            if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), id) } else emptyList()
}
