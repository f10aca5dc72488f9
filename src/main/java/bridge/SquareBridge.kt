/*
 * Ties web pages served under BASE_URL to the app's login, order, payment and main screens. A
 * positive user phone in the preferences helper counts as logged in. That one rule decides which
 * cookies are written for the page origin and what goes into the request-context object exposed to
 * page scripts. The object is added as a document-start script where supported; otherwise it is
 * evaluated after load, and only for allowed origins. Results come back through evaluated scripts
 * that call page callbacks, and a JSON note of which handler ran is logged.
 */
package bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.bralaro.com.BobApplication
import app.bralaro.com.BuildConfig
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.main.MainActivity
import app.bralaro.com.ui.order.ConfirmOrderActivity
import app.bralaro.com.ui.order.ConfirmOrderArgs
import app.bralaro.com.ui.order.OrderProfile
import app.bralaro.com.util.Logger
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.Track
import org.json.JSONObject

object SquareBridge {
    val BASE_URL = BuildConfig.HOST + "h5/"

    data class PaidReport(val reportId: Int, val receiptJson: String)

    /**
     * Parsed once, when the object is first used. The origin keeps scheme and authority (host plus
     * any port) and drops the h5/ path, so cookies and origin checks cover the whole site.
     */
    private val baseUri: Uri = Uri.parse(BASE_URL)
    private val host: String = baseUri.host.orEmpty()
    private val origin: String = "${baseUri.scheme}://${baseUri.authority}"
    /**
     * The scheme test ignores case, and plain http hosts get no Secure flag, so their cookies are
     * still stored and sent.
     */
    private val cookieSuffix: String = if (baseUri.scheme.equals("https", true)) "; Secure" else ""
    /**
     * Entries are compared as exact strings in injectContextIfAllowed and passed as origin rules
     * to addDocumentStartJavaScript; the second is WebViewAssetLoader's default domain.
     */
    private val allowedOrigins = setOf(origin, "https://appassets.androidplatform.net")

    fun prepare() {}

    fun syncAuthCookies() {
        val pref = BobApplication.instance.preferencesHelper
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        // When logged out, the cookies are expired rather than left alone, so a previous user's
        // token, phone and mchId stop being sent.
        if (pref.getUserPhone() > 0) {
            setCookie(manager, "token", pref.getToken())
            setCookie(manager, "phone", pref.getUserPhone().toString())
            setCookie(manager, "mchId", pref.getMchId())
        } else {
            expireCookie(manager, "token")
            expireCookie(manager, "phone")
            expireCookie(manager, "mchId")
        }
        // Writes the cookie changes to persistent storage instead of waiting for the manager's own
        // sync.
        manager.flush()
        Logger.logMessage("SquareBridgeRouting syncAuthCookies: host=$host phone=${pref.getUserPhone()}")
    }

    fun shouldOverrideUrlLoading(url: String?): Boolean = true

    fun applySafeAreaTop(webView: WebView) {
        val resources = webView.resources
        // The system status_bar_height dimen is looked up by name; an id of 0 means it was not
        // found, and the method then leaves the page untouched.
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0
        if (statusBarHeight <= 0) return
        val density = resources.displayMetrics.density
        // Converts pixels to CSS pixels and truncates, e.g. 72 px at density 3.0 gives 24px, and
        // 80 px at 2.75 gives 29px.
        val safeAreaTop = (statusBarHeight / density).toInt()
        webView.evaluateJavascript(
            "document.documentElement.style.setProperty('--safe-area-top','${safeAreaTop}px')",
            null,
        )
    }

    fun isLoggedIn(): Boolean = BobApplication.instance.preferencesHelper.getUserPhone() > 0L

    /**
     * Matches hash routes only; a null URL gives false.
     */
    fun isDetailUrl(url: String?): Boolean = url?.contains("#/detail/") == true

    fun buildLoginIntent(context: Context): Intent = Intent(context, LoginActivity::class.java).apply {
        putExtra("extra_dialog_mode", true)
    }

    fun buildConfirmOrderIntent(context: Context, request: SquareJsBridge.ConfirmOrderRequest): Intent? {
        // A null result means payment is switched off, and no intent should be launched.
        if (!PayFeatureManager.isPayEnabled()) return null
        val args = ConfirmOrderArgs(
            reportId = request.reportId,
            productType = request.productType,
            title = request.title,
            scopeText = request.scopeText,
            price = request.price,
        )
        return args.writeToIntent(Intent(context, ConfirmOrderActivity::class.java))
    }

    fun parsePayResult(requestCode: Int, resultCode: Int, data: Intent?): PaidReport? {
        // Results from any other request code return null, so the caller can handle them
        // elsewhere.
        if (requestCode != 3001) return null
        if (resultCode != Activity.RESULT_OK) return null
        // A missing intent or extra gives 0, which the next check rejects.
        val reportId = data?.getIntExtra("reportId", 0) ?: 0
        if (reportId <= 0) return null
        // A missing or blank receipt becomes "{}", so withSex still yields {"sex":N}.
        val receiptJson = data?.getStringExtra("payReceipt")?.takeIf { it.isNotBlank() } ?: "{}"
        return PaidReport(reportId, withSex(receiptJson))
    }

    fun logWebError(host: String, request: WebResourceRequest?, error: WebResourceErrorCompat) {
        // Each getter is called only when the installed WebView supports it; "?" is logged
        // otherwise.
        val code = if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) {
            error.errorCode.toString()
        } else "?"
        val description = if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
            error.description
        } else "?"
        Logger.logMessage(
            "$host webError: code=$code desc=$description main=${request?.isForMainFrame} url=${request?.url}",
        )
    }

    fun logConsoleMessage(host: String, message: android.webkit.ConsoleMessage?) {
        // Null console messages are ignored.
        val safeMessage = message ?: return
        Logger.logMessage(
            "$host console: [${safeMessage.messageLevel()}] ${safeMessage.message()} @${safeMessage.sourceId()}:${safeMessage.lineNumber()}",
        )
    }

    /**
     * The previous handler is removed first, so repeated calls do not stack scripts. Keep the
     * returned handler and pass it back next time. Null means unsupported, and the caller should
     * use injectContextIfAllowed.
     */
    fun injectRequestContext(webView: WebView, previous: ScriptHandler? = null): ScriptHandler? {
        previous?.remove()
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
            Logger.logMessage("SquareBridgeRouting injectRequestContext: DOCUMENT_START_SCRIPT unsupported")
            return null
        }
        val script = buildRequestContextScript()
        return WebViewCompat.addDocumentStartJavaScript(webView, script, allowedOrigins)
    }

    fun injectContextIfAllowed(webView: WebView, url: String?) {
        // This is the fallback path only: when document-start scripts are supported,
        // injectRequestContext already covers every allowed page.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return
        val target = url ?: return
        val current = Uri.parse(target)
        // Rebuilt the same way as the origin field, so a page on the BASE_URL host and port
        // matches whatever its path.
        val origin = "${current.scheme}://${current.authority}"
        if (origin !in allowedOrigins) return
        val script = buildRequestContextScript()
        // Runs on the already-loaded document, so page code that ran earlier did not see the
        // context.
        webView.evaluateJavascript(script, null)
    }

    fun sendLoginResult(webView: WebView, loggedIn: Boolean) {
        val code = if (loggedIn) 1 else 0
        // The page's onLoginResult is preferred; without it, a successful login reloads the page
        // and a failed one does nothing. The returned JSON names the handler and, for logging, the
        // first 400 characters of its source.
        val script =
            """
            (function () {
              var fn = window.onLoginResult;
              if (typeof fn === 'function') {
                fn({ result: $code });
                return JSON.stringify({
                  handler: 'onLoginResult', src: String(fn).slice(0, 400)
                });
              }
              if ($code === 1) {
                location.reload();
                return JSON.stringify({ handler: 'reload' });
              }
              return JSON.stringify({ handler: 'none' });
            })()
        """.trimIndent()
        // The callback receives the script's JSON string result, which is only logged.
        webView.evaluateJavascript(script, { result -> notifyLoginResult(loggedIn, result) })
    }

    fun sendPayResult(webView: WebView, paid: PaidReport) {
        // receiptJson is inserted unquoted as a JavaScript object literal. Without
        // onReportPayResult, the legacy onOrderPaid receives only the numeric report id.
        val script =
            """
            (function () {
              var fn = window.onReportPayResult;
              if (typeof fn === 'function') {
                fn(${paid.receiptJson});
                return JSON.stringify({
                  handler: 'onReportPayResult', src: String(fn).slice(0, 400)
                });
              }
              var legacy = window.onOrderPaid;
              if (typeof legacy === 'function') {
                legacy(${paid.reportId});
                return JSON.stringify({
                  handler: 'onOrderPaid', src: String(legacy).slice(0, 400)
                });
              }
              return JSON.stringify({ handler: 'none' });
            })()
        """.trimIndent()
        webView.evaluateJavascript(script, { result -> notifyPayResult(paid, result) })
    }

    fun trackDetailEvent(context: Context, request: SquareJsBridge.TrackRequest) {
        // Only these two event names are tracked; any other event is ignored.
        when (request.event) {
            "to_square_detail_event", "detailClickEvent" -> {
                // With no valid topic id, a generic report click is logged instead of a detail
                // view.
                if (request.topicId <= 0) {
                    Track.logSquareReportClick(context)
                } else {
                    Track.logToSquareDetail(
                        context,
                        request.topicId,
                        request.category.orEmpty(),
                        request.title.orEmpty(),
                    )
                }
            }
        }
    }

    fun buildMainIntent(context: Context, request: SquareJsBridge.ConsultRequest): Intent = Intent(
        context,
        MainActivity::class.java,
    ).apply {
        request.categoryTitle?.let { putExtra("open_category_title", it) }
        // 没有分类时总是带上问题（可能为空）
        if (request.categoryTitle == null || request.question != null) {
            putExtra("open_question", request.question.orEmpty())
        }
    }

    private fun withSex(receiptJson: String): String {
        val pref = BobApplication.instance.preferencesHelper
        // Falls back to 0 when the login info has no sex.
        val sex = OrderProfile.fromLoginInfoJson(pref.getLoginInfo()).sex ?: 0
        return try {
            // Overwrites any sex already present; if the receipt is not a JSON object, it is
            // returned unchanged.
            JSONObject(receiptJson).put("sex", sex).toString()
        } catch (e: Exception) {
            Logger.logError("SquareBridgeRouting withSex: merge failed: ${e.message}, receipt=$receiptJson")
            receiptJson
        }
    }

    private fun notifyLoginResult(loggedIn: Boolean, result: String) {
        Logger.logMessage("SquareBridgeRouting notifyLoginResult: loggedIn=$loggedIn result=$result")
    }

    private fun notifyPayResult(paid: PaidReport, result: String) {
        Logger.logMessage(
            "SquareBridgeRouting notifyPayResult: reportId=${paid.reportId} receipt=${paid.receiptJson} result=$result",
        )
    }

    private fun setCookie(manager: CookieManager, name: String, value: String) {
        // Set on the origin URL with Path=/, so the cookie reaches every path on that host, not
        // only h5/.
        manager.setCookie("$origin", "$name=$value; Path=/$cookieSuffix")
    }

    private fun expireCookie(manager: CookieManager, name: String) {
        // An empty value with Max-Age=0 makes the cookie manager drop the cookie.
        manager.setCookie("$origin", "$name=; Path=/; Max-Age=0$cookieSuffix")
    }

    private fun buildRequestContextScript(): String {
        val pref = BobApplication.instance.preferencesHelper
        val payload = JSONObject()
            .put("platform", "android")
            .put("version", "2.5.0")
            .put("mchId", pref.getMchId())
        val phoneValue = pref.getUserPhone()
        // mchId is always included, but token and phone only while logged in.
        if (phoneValue > 0) {
            payload.put("token", pref.getToken())
            payload.put("phone", phoneValue.toString())
        }
        // JSONObject.toString produces JSON, which is valid as a JavaScript object literal in this
        // assignment.
        return "window.__BRALARO_REQUEST_CONTEXT__ = $payload;"
    }
}
