package app.bralaro.com.startup

import app.bralaro.com.BobApplication
import app.di.AppModule
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HeaderInterceptorTest {

    @Test
    fun everyRequestCarriesTheStoredIdentity() {
        val app = RuntimeEnvironment.getApplication() as BobApplication
        val prefs = app.preferencesHelper
        prefs.setToken("tok-9")
        prefs.setUserPhone(13800000000L)
        prefs.setMchId("mch-3")
        val seen = mutableMapOf<String, String>()
        val port = java.net.URI(System.getProperty("app.host")).port
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            exchange.requestHeaders.forEach { (k, v) -> seen[k.lowercase()] = v.first() }
            seen["path"] = exchange.requestURI.path
            val body = """{"result":1,"message":{}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val service = AppModule().provideApiService(app, Gson(), prefs)
            service.getUser().blockingFirst().close()
        } finally {
            server.stop(0)
        }
        assertEquals("/user/get", seen["path"])
        assertEquals("tok-9", seen["token"])
        assertEquals("13800000000", seen["phone"])
        assertEquals("mch-3", seen["mchid"])
        assertEquals("android", seen["platform"])
        assertEquals("2.5.0", seen["version"])
        assertEquals("other", seen["channel"])
        assertTrue(seen["traceid"]!!.startsWith("android_"))
    }
}
