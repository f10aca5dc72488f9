package app.bralaro.com.testing

import android.os.Looper
import android.provider.MediaStore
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

    /**
     * Lets the calls a test left in flight finish and reach the main looper within the test, so no
     * late result lands in the next one: until the server has had no new request for a while.
     */
    fun settle() {
        var seen = -1
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            val served = server.accessLog().size
            if (served != seen) { seen = served; quietSince = System.currentTimeMillis() }
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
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

    /** The stand-in's state for the account of phone, reached from the tests alone. */
    fun account(phone: String): Any = BackendServer::class.java.getDeclaredField("byPhone").apply { isAccessible = true }
        .let { (it.get(server) as Map<*, *>)[phone.toLong()]!! }

    fun Any.state(name: String): java.lang.reflect.Field = javaClass.getDeclaredField(name).apply { isAccessible = true }

    /**
     * What a completed payment would leave on the server, done from the tests alone (no payment
     * completes here): the account of phone gets coins (in hundredths) and its orders turn FINISHED.
     */
    fun pay(phone: String, coinsFen: Int = 0) {
        val account = account(phone)
        synchronized(account) {
            account.state("coinBalanceFen").setInt(account, account.state("coinBalanceFen").getInt(account) + coinsFen)
            (account.state("orders").get(account) as List<*>).forEach { (it as com.google.gson.JsonObject).addProperty("status", "FINISHED") }
        }
    }

    /** The phone's gallery as MediaStore lists it to the app, n pictures in one album, readable by the app. */
    fun gallery(context: android.content.Context, n: Int) {
        val dir = java.io.File(context.cacheDir, "gallery").apply { mkdirs() }
        val files = (1..n).map { i -> java.io.File(dir, "photo$i.jpg").apply { writeBytes(ByteArray(64) { i.toByte() }) } }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : android.content.ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                android.database.MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED)).apply {
                    files.forEachIndexed { i, f -> addRow(arrayOf<Any>(i + 1L, f.path, "1", "相机", 100L - i)) }
                }
            override fun getType(uri: android.net.Uri): String? = null
            override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
            override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
        })
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Taps the first count photos in the open photo picker, then its confirm button. */
    fun pickPhotos(count: Int) {
        val root = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        fun grid() = all(root).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().firstOrNull { it.adapter?.javaClass?.simpleName == "PhotoAdapter" }
        waitFor { (grid()?.childCount ?: 0) >= count }
        val grid = grid()!!
        repeat(count) { grid.getChildAt(it).performClick() }
        all(root).filterIsInstance<android.widget.TextView>().first { it.text.startsWith("确定") }.performClick()
    }

    /** Every view under root, root included. */
    fun all(root: android.view.View): List<android.view.View> =
        listOf(root) + if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /** Every view under root, root included, with the given id. */
    fun views(root: android.view.View, id: Int): List<android.view.View> = all(root).filter { it.id == id }
}
