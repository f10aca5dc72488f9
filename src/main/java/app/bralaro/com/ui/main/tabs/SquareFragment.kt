/*
 * Hosts a WebView that shows the remote square site and connects it to native screens.
 * onViewCreated installs the clients, calls SquareBridge.prepare, applies the settings, binds the
 * BralaRoNative interface, syncs auth, and only then loads the home or topic-detail URL. Page
 * callbacks open the login, order and consult screens. Results for codes 3002 and 3001 come back
 * through onActivityResult and are passed on to the page through SquareBridge. Detail URLs are
 * diverted into WebViewActivity. The loginPending and orderPending flags ignore duplicate requests
 * until the matching result arrives, and onDestroyView nulls the view references, which later
 * callbacks check.
 */
package app.bralaro.com.ui.main.tabs

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import app.bralaro.com.R
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.Logger
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.Track
import app.bralaro.com.util.extension.showInfoToast
import bridge.SquareBridge
import bridge.SquareJsBridge

class SquareFragment : Fragment() {

    // ==================== 常量与工厂方法 ====================

    companion object {
        /**
         * Every page URL the fragment builds starts from this base.
         */
        private val SQUARE_URL_REMOTE = SquareBridge.BASE_URL
        /**
         * Points at the WebViewAssetLoader host, whose /assets/ prefix setupWebViewClients maps to
         * the app's bundled assets.
         */
        const val SQUARE_URL = "https://appassets.androidplatform.net/assets/index.html#/"

        /**
         * Carries a pending topic id into onViewCreated. createFragment and loadTopicDetail write
         * it, and onViewCreated removes it once used.
         */
        private const val ARG_TOPIC_ID = "square_topic_id"
        private const val TOPIC_DETAIL_PATH = "#/detail/"

        private const val ASSET_PATH_PREFIX = "/assets/"

        private const val PROGRESS_FADE_OUT_MS = 200L

        fun getSquareUrlRemote(): String = SQUARE_URL_REMOTE

        /**
         * Only positive ids are stored, so createFragment(null) or createFragment(0) leaves
         * arguments unset and the view opens homeUrl.
         */
        fun createFragment(topicId: Int?): SquareFragment = SquareFragment().apply {
            if (topicId != null && topicId > 0) {
                arguments = Bundle().apply { putInt(ARG_TOPIC_ID, topicId) }
            }
        }

        val homeUrl get() = getSquareUrlRemote() + "#/"

        /**
         * For id 42 this yields BASE_URL + "#/detail/42".
         */
        fun topicDetailUrl(topicId: Int): String =
            getSquareUrlRemote() + TOPIC_DETAIL_PATH + topicId
    }

    // ==================== 状态与引用 ====================

    private var webView: WebView? = null
    /**
     * Set just before the login screen is launched with code 3002 and cleared when that result
     * returns. While it is true, further login requests from the page are dropped.
     */
    private var loginPending = false
    /**
     * Does the same job for the order flow with request code 3001.
     */
    private var orderPending = false
    private var progressBar: ProgressBar? = null

    /**
     * Holds the handler returned by SquareBridge.injectRequestContext. syncAuthToWeb passes it
     * back into the next call, and onDestroyView drops it.
     */
    @SuppressLint("RestrictedApi")
    private var requestContextScript: ScriptHandler? = null

    /**
     * Recomputed on every read from the WebView's current URL. Each of the five bridge handlers
     * except rejectOrder's pay check tests it before acting.
     */
    private val isTrustedPage: Boolean
        get() = SquareBridge.shouldOverrideUrlLoading(webView?.url)

    // ==================== 生命周期 ====================

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_square, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.webSquare)
        progressBar = view.findViewById<ProgressBar>(R.id.progressSquare).also { bar ->
            offsetBelowStatusBar(bar)
        }

        // The clients go in first, so asset interception and the progress hooks are active before
        // loadUrl at the end of this method.
        setupWebViewClients()
        setupWebViewChromeClients()
        SquareBridge.prepare()
        configureWebViewSettings(webView!!)
        bindJsBridge(webView!!)
        // Cookies and the request context are pushed before loadUrl, so the first page load
        // already has them.
        syncAuthToWeb(webView!!)

        // Without a stored id, getInt returns 0 and the home page loads.
        val topicId = arguments?.getInt(ARG_TOPIC_ID, 0) ?: 0
        webView!!.loadUrl(if (topicId > 0) topicDetailUrl(topicId) else homeUrl)

        // Removing the id means that if this same fragment later recreates its view, for example
        // from the back stack, it opens home instead of the old detail page.
        arguments?.remove(ARG_TOPIC_ID)
    }

    /**
     * The request codes match those passed to startActivityForResult in openLogin (3002) and
     * openOrder (3001).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 登录页返回
            3002 -> {
                // The flag is cleared before the attachment checks, so a new login request is
                // accepted even when this result cannot be delivered.
                loginPending = false
                if (!isAdded) return
                val wv = webView ?: return
                val loggedIn = SquareBridge.isLoggedIn()
                // Auth is refreshed before the page hears the result, so the page's follow-up
                // requests already carry the new login.
                if (loggedIn) syncAuthToWeb(wv)
                SquareBridge.sendLoginResult(wv, loggedIn)
            }

            // 下单页返回
            3001 -> {
                orderPending = false
                if (!isAdded) return
                val wv = webView ?: return
                // A null report ends handling without notifying the page.
                val report = SquareBridge.parsePayResult(requestCode, resultCode, data)
                    ?: return
                SquareBridge.sendPayResult(wv, report)
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling the fade stops its end action from touching a bar whose view is being torn
        // down.
        progressBar?.animate()?.cancel()
        progressBar = null
        // The WebView is stopped and destroyed, then every reference is nulled, so later callbacks
        // find null and return early.
        webView?.apply {
            stopLoading()
            destroy()
        }
        webView = null
        requestContextScript = null
        super.onDestroyView()
    }

    // ==================== 对外 API ====================

    fun onBackPressedHandled(): Boolean {
        // Returns true only when the WebView's own history took the back press. false tells the
        // caller to handle it.
        val wv = webView ?: return false
        if (!wv.canGoBack()) return false
        wv.goBack()
        return true
    }

    fun loadTopicDetail(id: Int) {
        // With a live WebView, auth is synced and the detail loads at once. Before the view
        // exists, the id is stored in arguments for onViewCreated to use.
        webView?.let { wv ->
            syncAuthToWeb(wv)
            wv.loadUrl(topicDetailUrl(id))
        } ?: run {
            val args = arguments ?: Bundle().also { arguments = it }
            args.putInt(ARG_TOPIC_ID, id)
        }
    }

    // ==================== WebView 配置 ====================

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebViewSettings(webView: WebView) {
        webView.settings.apply {
            // JavaScript has to be on for the page and the BralaRoNative interface. DOM storage
            // gives the page its web storage.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setCacheMode(WebSettings.LOAD_DEFAULT)
            // Compatibility mode lets the WebView load some HTTP subresources inside an HTTPS
            // page.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun setupWebViewChromeClients() {
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // onPageFinished also calls onLoadProgress(100), so the bar hides even if this
                // callback never reports 100.
                onLoadProgress(newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                SquareBridge.logConsoleMessage(SquareFragment::class.java.simpleName, consoleMessage)
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    /** 将 ProgressBar 顶部对齐到状态栏下方，避免与状态栏重叠 */
    private fun offsetBelowStatusBar(bar: ProgressBar) {
        // The system dimension is looked up by name. A missing id or a zero height leaves the
        // bar's margin as it is.
        val resId = bar.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = when {
            resId > 0 -> bar.resources.getDimensionPixelSize(resId)
            else -> return
        }
        if (statusBarHeight <= 0) return
        (bar.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = statusBarHeight
            bar.layoutParams = params
        }
    }

    /**
     * Below 100, the bar is shown fully opaque with the current value. At 100, a visible bar fades
     * out over 200 ms, then is hidden and reset to alpha 1 so the next load starts opaque.
     */
    private fun onLoadProgress(progress: Int) {
        val bar = progressBar ?: return
        when {
            progress >= 100 -> {
                // A bar that is already hidden is not animated again.
                if (bar.visibility != View.VISIBLE) return
                bar.animate()
                    .alpha(0f)
                    .setDuration(PROGRESS_FADE_OUT_MS)
                    .withEndAction {
                        bar.visibility = View.GONE
                        bar.alpha = 1f
                    }
            }

            else -> {
                // A new load cancels any running fade, so its end action cannot hide the bar
                // partway through loading.
                bar.animate().cancel()
                bar.alpha = 1f
                bar.visibility = View.VISIBLE
                bar.progress = progress
            }
        }
    }

    private fun setupWebViewClients() {
        // A request to the loader host under /assets/ is served from the APK assets. For example,
        // SQUARE_URL maps to assets/index.html, because the "#/" fragment is never part of the
        // request.
        val assetPathHandler = WebViewAssetLoader.AssetsPathHandler(requireContext())
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler(ASSET_PATH_PREFIX, assetPathHandler)
            .build()

        webView?.webViewClient = object : WebViewClientCompat() {
            override fun shouldInterceptRequest(
                view: WebView,
                request: android.webkit.WebResourceRequest,
            ): android.webkit.WebResourceResponse? {
                // A null return leaves the request to the normal network stack, so only matching
                // asset URLs are intercepted.
                return assetLoader.shouldInterceptRequest(request.url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // This runs at every page start. SquareBridge decides from the URL whether to
                // inject.
                SquareBridge.injectContextIfAllowed(view, url)
            }

            // Covers history entries the page adds without a full navigation, which do not pass
            // through shouldOverrideUrlLoading.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // Reloads are skipped, so reloading the current entry does not trigger a step
                // back.
                if (isReload) return
                // 详情页改在独立页面打开，当前 WebView 退回上一页
                if (SquareBridge.isDetailUrl(url) && view.canGoBack()) {
                    view.goBack()
                    openTopicDetailActivity(url)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The safe-area adjustment is applied after every finished page, and the progress
                // bar is then finished off.
                SquareBridge.applySafeAreaTop(view)
                onLoadProgress(100)
            }

            override fun onReceivedError(
                view: WebView, request: android.webkit.WebResourceRequest,
                error: androidx.webkit.WebResourceErrorCompat,
            ) {
                super.onReceivedError(view, request, error)
                SquareBridge.logWebError(SquareFragment::class.java.simpleName, request, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: android.webkit.WebResourceRequest): Boolean {
                // A null URL becomes an empty string before the detail check.
                val url = request.url?.toString().orEmpty()
                // Returning true consumes detail links, which open in WebViewActivity. All other
                // links get the default handling.
                return if (SquareBridge.isDetailUrl(url)) {
                    openTopicDetailActivity(url)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    /**
     * Each bridge callback forwards to one private handler on this fragment.
     */
    private fun bindJsBridge(webView: WebView) {
        // "BralaRoNative" is the global name the page uses. Every callback re-checks trust and
        // attachment itself.
        webView.addJavascriptInterface(
            SquareJsBridge(object : SquareJsBridge.BridgeCallback {
                override fun onLoginRequested() = openLogin()

                override fun onOrderConfirmed(request: SquareJsBridge.ConfirmOrderRequest) =
                    openOrder(request)

                override fun onOrderFailed() = rejectOrder()

                override fun onConsultRequested(request: SquareJsBridge.ConsultRequest) =
                    openConsult(request)

                override fun onTrackEvent(request: SquareJsBridge.TrackRequest) = trackFromH5(request)
            }),
            "BralaRoNative",
        )
    }

    private fun syncAuthToWeb(webView: WebView) {
        SquareBridge.syncAuthCookies()
        // The previous handler goes in and the returned one is kept. This happens for the calls
        // from onViewCreated, loadTopicDetail and the login result.
        requestContextScript = SquareBridge.injectRequestContext(webView, requestContextScript)
    }

    // ==================== 跳转与回调 ====================

    private fun openTopicDetailActivity(url: String) {
        // requireContext below throws when the fragment is detached, so the method returns early
        // instead.
        if (!isAdded) return
        startActivity(
            Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("url", url)
            },
        )
    }

    private fun openLogin() {
        // The checks run in order: duplicate request, attachment, page check, context. Each
        // failure returns without launching anything.
        if (loginPending) {
            Logger.logMessage("SquareFragment openLogin: login already pending, ignore")
            return
        }
        if (!isAdded) return
        if (!isTrustedPage) {
            Logger.logMessage("SquareFragment openLogin: untrusted page url=${webView?.url}")
            return
        }
        val ctx = context ?: return
        // A user who is already logged in gets an immediate true result and never sees the login
        // screen.
        if (SquareBridge.isLoggedIn()) {
            Logger.logMessage("SquareFragment openLogin: already logged in")
            webView?.let { SquareBridge.sendLoginResult(it, true) }
            return
        }
        // The flag is set right before the launch, so repeated taps wait for the 3002 result.
        loginPending = true
        startActivityForResult(SquareBridge.buildLoginIntent(ctx), 3002)
    }

    private fun openOrder(request: SquareJsBridge.ConfirmOrderRequest) {
        if (orderPending) {
            Logger.logMessage("SquareFragment openOrder: order already pending, ignore")
            return
        }
        if (!isAdded) {
            Logger.logMessage("SquareFragment openOrder: fragment not added")
            return
        }
        if (!isTrustedPage) {
            Logger.logMessage("SquareFragment openOrder: untrusted page url=${webView?.url}")
            return
        }
        val ctx = context ?: return
        // A null intent leaves orderPending false, so the page can try again later.
        val intent = SquareBridge.buildConfirmOrderIntent(ctx, request) ?: run {
            Logger.logMessage("SquareFragment openOrder: pay disabled, intent is null")
            return
        }
        orderPending = true
        startActivityForResult(intent, 3001)
    }

    private fun rejectOrder() {
        // Reacts only while payment is enabled, the fragment is attached and the page check
        // passes. It then shows an info toast and notifies the page of nothing.
        if (!PayFeatureManager.isPayEnabled()) {
            Logger.logMessage("SquareFragment rejectOrder: pay disabled, ignore")
            return
        }
        if (!isAdded) {
            Logger.logMessage("SquareFragment rejectOrder: fragment not added")
            return
        }
        if (!isTrustedPage) {
            Logger.logMessage("SquareFragment rejectOrder: untrusted page url=${webView?.url}")
            return
        }
        val ctx = context ?: return
        Logger.logMessage("SquareFragment rejectOrder: invalid order payload")
        ctx.showInfoToast("订单信息有误，请刷新后重试")
    }

    private fun openConsult(request: SquareJsBridge.ConsultRequest) {
        // Tracking runs before the attachment and page checks, so it is recorded even when no
        // navigation follows.
        context?.let { Track.logSquareDetailToConsult(it) }
        if (!isAdded) return
        if (!isTrustedPage) return
        startActivity(SquareBridge.buildMainIntent(requireContext(), request))
    }

    private fun trackFromH5(request: SquareJsBridge.TrackRequest) {
        // Events are forwarded only when the page check passes and a context exists.
        if (!isTrustedPage) return
        val ctx = context ?: return
        SquareBridge.trackDetailEvent(ctx, request)
    }
}
