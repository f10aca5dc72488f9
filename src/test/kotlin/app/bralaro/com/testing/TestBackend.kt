package app.bralaro.com.testing

import standin.BackendServer
import java.net.URI

/** The server stand-in, started once per test run on the port the app's host setting names. */
object TestBackend {
    val server: BackendServer by lazy { BackendServer.start(URI(System.getProperty("app.host")).port) }
}
