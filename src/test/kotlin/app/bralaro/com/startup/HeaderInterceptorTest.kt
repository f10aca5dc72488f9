/*
 * Stores a token, phone and merchant id, makes one real call to the test server and checks its
 * access log line lists them with the fixed platform, version, channel and traceId prefix.
 */
package app.bralaro.com.startup

import app.bralaro.com.BobApplication
import app.bralaro.com.testing.TestBackend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeaderInterceptorTest {

    @Test
    fun everyRequestCarriesTheStoredIdentity() {
        val server = TestBackend.server
        val app = RuntimeEnvironment.getApplication() as BobApplication
        val prefs = app.preferencesHelper
        prefs.setToken("tok-9")
        prefs.setUserPhone(13800000000L)
        prefs.setMchId("mch-3")

        // Closing the body releases the connection; only the logged request is examined.
        app.apiRepository.getUser().blockingFirst().close()

        val line = server.accessLog().last()
        assertTrue(line, line.startsWith("POST user/get token=tok-9 phone=13800000000 mchId=mch-3 platform=android version=2.5.0 channel=other traceId=android_"))
    }
}
