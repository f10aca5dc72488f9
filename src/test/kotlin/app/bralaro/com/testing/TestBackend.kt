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

    /**
     * What a completed payment would leave on the server, done from the tests alone (no payment
     * completes here): the account of phone gets coins (in hundredths) and its orders turn FINISHED.
     */
    fun pay(phone: String, coinsFen: Int = 0) {
        val account = BackendServer::class.java.getDeclaredField("byPhone").apply { isAccessible = true }
            .let { (it.get(server) as Map<*, *>)[phone.toLong()]!! }
        fun field(name: String) = account.javaClass.getDeclaredField(name).apply { isAccessible = true }
        synchronized(account) {
            field("coinBalanceFen").setInt(account, field("coinBalanceFen").getInt(account) + coinsFen)
            (field("orders").get(account) as List<*>).forEach { (it as com.google.gson.JsonObject).addProperty("status", "FINISHED") }
        }
    }

    /** Every view under root, root included, with the given id. */
    fun views(root: android.view.View, id: Int): List<android.view.View> =
        (if (root.id == id) listOf(root) else emptyList()) +
            if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), id) } else emptyList()
}
