/*
 * Hosts one WebView that loads the URL from the intent and lets page scripts ask for login,
 * consultation, order confirmation and event tracking through the BralaRoNative bridge. Each
 * bridge action is gated by SquareBridge.shouldOverrideUrlLoading on the current page URL. Login
 * and order launch another activity and set a pending flag; onActivityResult clears that flag,
 * then reports the outcome back into the page. A missing title hides the toolbar, and when the
 * activity starts on a topic detail URL, moving to a non-detail URL closes it.
 */
package app.bralaro.com.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.ViewModelProviders
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityWebViewBinding
import app.bralaro.com.util.Logger as AppLog
import app.bralaro.com.util.PayFeatureManager as PayUtil
import app.bralaro.com.util.Track
import app.bralaro.com.util.extension.showInfoToast
import bridge.SquareBridge
import bridge.SquareJsBridge
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    private val viewModel: BaseViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BaseViewModel::class.java]
    }

    // Set when login or order confirmation is launched and cleared in onActivityResult, so
    // repeated bridge calls cannot stack a second activity.
    private var loginPending = false
    private var orderPending = false

    // Re-read from the intent on every access; true when the starting URL is a topic detail page.
    private val openedAtTopicDetail: Boolean
        get() = SquareBridge.isDetailUrl(intent.getStringExtra(KEY_URL))

    // A null or empty title means no toolbar, which switches status-bar styling and triggers
    // safe-area injection after each page finishes.
    private val isToolbarHidden: Boolean
        get() = intent.getStringExtra(KEY_TITLE).isNullOrEmpty()

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun setDataBinding(): Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val title = intent.getStringExtra(KEY_TITLE) ?: ""
        setScreenTitle(title)
        // Without a URL the method returns before any client, setting or bridge is attached, so
        // nothing loads.
        val url = intent.getStringExtra(KEY_URL) ?: return
        webView.webViewClient = object : WebViewClientCompat() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                SquareBridge.injectContextIfAllowed(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (isToolbarHidden) SquareBridge.applySafeAreaTop(view)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
                super.onReceivedError(view, request, error)
                SquareBridge.logWebError("WebViewActivity", request, error)
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // Reloads are skipped; any other history change may close the activity once it
                // leaves the detail pages.
                if (!isReload) finishIfLeftTopicDetail(url)
            }
        }
        webView.webChromeClient = ConsoleWebChromeClient()
        SquareBridge.prepare()

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Exposed to page scripts as BralaRoNative. Every action checks the current page URL
        // before doing anything.
        webView.addJavascriptInterface(SquareJsBridge(object : SquareJsBridge.BridgeCallback {
            override fun onLoginRequested() {
                openLogin()
            }

            override fun onConsultRequested(request: SquareJsBridge.ConsultRequest) {
                openConsult(request)
            }

            override fun onOrderConfirmed(request: SquareJsBridge.ConfirmOrderRequest) {
                openOrder(request)
            }

            override fun onOrderFailed() {
                rejectOrder()
            }

            override fun onTrackEvent(request: SquareJsBridge.TrackRequest) {
                // Track events from a page whose URL fails the check are dropped silently.
                if (!SquareBridge.shouldOverrideUrlLoading(webView.url)) return
                SquareBridge.trackDetailEvent(this@WebViewActivity, request)
            }

        }), "BralaRoNative")

        // Cookie sync and request-context injection happen before loadUrl; onActivityResult
        // repeats the same pair after a successful login.
        SquareBridge.syncAuthCookies()
        SquareBridge.injectRequestContext(webView)
        webView.loadUrl(url)
    }

    private fun openLogin() {
        if (loginPending) {
            AppLog.logMessage("WebViewActivity openLogin: login already pending, ignore")
            return
        }
        // Order matters here. A pending login wins over everything, then the URL check runs, and
        // an existing session answers the page with true without opening the login screen.
        if (!SquareBridge.shouldOverrideUrlLoading(webView.url)) {
            AppLog.logMessage("WebViewActivity openLogin: untrusted page url=${webView.url}")
            return
        }
        if (SquareBridge.isLoggedIn()) {
            AppLog.logMessage("WebViewActivity openLogin: already logged in")
            SquareBridge.sendLoginResult(webView, true)
            return
        }
        loginPending = true
        // 3002: login request code
        startActivityForResult(SquareBridge.buildLoginIntent(this), 3002)
    }

    private fun openConsult(request: SquareJsBridge.ConsultRequest) {
        Track.logSquareDetailToConsult(this)
        if (!SquareBridge.shouldOverrideUrlLoading(webView.url)) return
        startActivity(SquareBridge.buildMainIntent(this, request))
    }

    private fun openOrder(request: SquareJsBridge.ConfirmOrderRequest) {
        if (orderPending) {
            AppLog.logMessage("WebViewActivity openOrder: order already pending, ignore")
            return
        }
        if (!SquareBridge.shouldOverrideUrlLoading(webView.url)) {
            AppLog.logMessage("WebViewActivity openOrder: untrusted page url=${webView.url}")
            return
        }
        val intent = SquareBridge.buildConfirmOrderIntent(this, request)
        // A null intent leaves orderPending false, so the page can retry later.
        if (intent == null) {
            AppLog.logMessage("WebViewActivity openOrder: pay disabled, intent is null")
            return
        }
        orderPending = true
        // 3001: confirm order request code
        startActivityForResult(intent, 3001)
    }

    private fun rejectOrder() {
        // Reached when the page reports a bad order payload; the toast shows only with payment
        // enabled and a passing page URL.
        if (!PayUtil.isPayEnabled()) {
            AppLog.logMessage("WebViewActivity rejectOrder: pay disabled, ignore")
            return
        }
        if (!SquareBridge.shouldOverrideUrlLoading(webView.url)) {
            AppLog.logMessage("WebViewActivity rejectOrder: untrusted page url=${webView.url}")
            return
        }
        AppLog.logMessage("WebViewActivity rejectOrder: invalid order payload")
        this.showInfoToast("订单信息有误，请刷新后重试")
    }

    private fun finishIfLeftTopicDetail(url: String?) {
        // Applies only to activities started on a detail URL; isFinishing prevents a second finish
        // while already closing.
        if (!openedAtTopicDetail || isFinishing) return
        if (SquareBridge.isDetailUrl(url)) return
        finish(true)
    }

    override fun setStatusBar() {
        if (!isToolbarHidden) {
            super.setStatusBar()
            return
        }
        // With the toolbar hidden, the page draws under a transparent status bar; from API 23 the
        // light-status-bar flag requests dark icons.
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        var flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3002) {
            // The pending flag is cleared before the isFinishing check, so it resets even when no
            // result is delivered.
            loginPending = false
            if (isFinishing) return
            val loggedIn = SquareBridge.isLoggedIn()
            // Cookies and context are refreshed only after a successful login; the page gets the
            // result either way.
            if (loggedIn) {
                SquareBridge.syncAuthCookies()
                SquareBridge.injectRequestContext(webView)
            }
            SquareBridge.sendLoginResult(webView, loggedIn)
            return
        }
        if (requestCode != 3001) return
        orderPending = false
        if (isFinishing) return

        // When parsePayResult returns null, nothing is sent to the page.
        val reportRequest = SquareBridge.parsePayResult(requestCode, resultCode, data) ?: return
        SquareBridge.sendPayResult(webView, reportRequest)
    }

    private class ConsoleWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Page console output goes to SquareBridge logging, then default handling decides the
            // return value.
            SquareBridge.logConsoleMessage("WebViewActivity", consoleMessage)
            return super.onConsoleMessage(consoleMessage)
        }
    }

    override fun detachView() {
        // Loading is stopped before destroy; the WebView must not be touched after this.
        webView.stopLoading()
        webView.destroy()
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onBackPressed() {
        // Back walks the page history first and only leaves the activity when none remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_URL = "url"
    }
}
