/*
 * Decides at launch whether the privacy agreement still needs accepting, using the stored
 * agreement flag read in initView. With the flag at 1, initView runs the post-consent setup and
 * posts a one-second delayed jump to MainShellActivity on splashHandler; otherwise it shows the
 * agreement page with an embedded WebView on PRIVACY_URL, or a browser hint when the WebView
 * cannot be built. Accepting, from the page or from the reject dialog, goes through toOk, which
 * stores the flag and enters the main screen. detachView cancels the pending jump and releases the
 * WebView and dialog.
 */
package app.bralaro.com.ui.agr

import app.bralaro.com.BuildConfig
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.BobApplication
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.AAgrBinding
import app.bralaro.com.ui.main.MainShellActivity
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.Logger
import app.bralaro.com.util.StartupTimer
import app.bralaro.com.util.extension.showInfoToast
import app.bralaro.com.widget.CustomDialog

class AgrActivity : BaseActivity<AAgrBinding>() {
    /**
     * Reject dialog, kept so that toOk and detachView can dismiss it; each tap on the page's
     * reject button builds a new one and replaces this reference.
     */
    private var dialogNo: CustomDialog? = null
    /**
     * Set only after the WebView was built, so it stays null on the fallback path and detachView
     * skips it.
     */
    private var agrWebView: WebView? = null
    /**
     * Runs on the main looper; detachView clears all its callbacks, which cancels a pending
     * delayed entry.
     */
    private val splashHandler = Handler(Looper.getMainLooper())

    /**
     * Span that opens WebViewActivity with the given url and a title taken from the span text.
     */
    private class ProtocolClickSpan(
        private val url: String?,
        private val activity: AgrActivity,
        private val text: String
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            if (url.isNullOrEmpty()) {
                return
            }
            val intent = Intent(activity, WebViewActivity::class.java)
            // Strips the book-title marks only at the ends, e.g. "《用户协议》" becomes "用户协议".
            val title = text.trim('《', '》')
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    /** 协议页进度条回调 */
    private class ProgressChromeClient(private val bar: ProgressBar) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            bar.progress = newProgress
            // Hidden once loading reaches 100 and shown again for any lower value, such as a new
            // page load.
            bar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
        }
    }

    private fun createProtocolSpan(text: String, url: String?): SpannableString {
        val spannable = SpannableString(text)
        // Covers the whole text from 0 to its length; exclusive at both ends, so text inserted at
        // the edges is not part of the link.
        spannable.setSpan(ProtocolClickSpan(url, this, text), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    private fun enterMain() {
        startActivity(MainShellActivity::class.java, true)
        // Finishing removes this screen so Back from the main screen does not return to it.
        finish()
    }

    private fun initializePrivacyAllowedSdk() {
        (application as? BobApplication)?.initUmeng()
    }

    /**
     * 协议正文以内嵌 [WebView] 直接加载隐私线上页，
     * 并在 WebView 创建失败时降级为提示用户用浏览器打开。
     */
    private fun setupAgreementContent() {
        val container = findViewById<FrameLayout>(R.id.layAgrWebContainer)
        val pb = findViewById<ProgressBar>(R.id.pbAgr)
        // Building a WebView can throw when the system component is missing; on failure the
        // fallback hint is shown and agrWebView stays null.
        val webView = try {
            WebView(this)
        } catch (t: Throwable) {
            Logger.logWithCaller("协议页 WebView 创建失败，降级为浏览器入口: ${t.message}")
            showWebViewUnavailable(pb)
            return
        }
        // Index 0 places the WebView behind the container's other children.
        container.addView(webView, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        setupAgreementWebView(webView, pb)
        // Stored before loading so detachView can stop and destroy it.
        agrWebView = webView
        webView.loadUrl(PRIVACY_URL)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupAgreementWebView(webView: WebView, pb: ProgressBar) {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = ProgressChromeClient(pb)
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    /**
     * 未同意隐私：展示协议内容区（同意/不同意按钮 + 内嵌 WebView）。
     */
    private fun showAgreementPage() {
        hideToolbar()
        findViewById<View>(R.id.agrContainer).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnOk).setOnClickListener { toOk() }
        findViewById<Button>(R.id.btnNo).setOnClickListener { showRejectAgreementDialog() }
        setupAgreementContent()
    }

    private fun showRejectAgreementDialog() {
        val dialogView = View.inflate(this, R.layout.dialog_agr_no, null)
        dialogNo = CustomDialog(this, dialogView, R.style.dialog_center)
        dialogNo!!.show()

        // Accepting here does the same as the page's accept button; toOk dismisses this dialog
        // first.
        dialogView.findViewById<Button>(R.id.btnOk).setOnClickListener { toOk() }
        dialogView.findViewById<Button>(R.id.btnNo).setOnClickListener {
            dialogNo?.dismiss()
            // Rejecting closes the screen without storing the agreement flag, so the page shows
            // again on the next launch.
            finish()
        }
    }

    /**
     * WebView 创建失败：隐藏进度条，给出一个外部浏览器入口。
     */
    private fun showWebViewUnavailable(pb: ProgressBar) {
        pb.visibility = View.GONE
        val hint = findViewById<TextView>(R.id.tvAgrWebFallback)
        hint.text = "当前设备的系统浏览器组件不可用，无法在应用内展示协议正文。\n点击这里用浏览器查看完整协议。"
        hint.visibility = View.VISIBLE
        hint.setOnClickListener {
            try {
                // Throws when no app handles the link; the catch turns that into a toast.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)))
            } catch (e: Exception) {
                this.showInfoToast("未找到可用的浏览器")
            }
        }
    }

    private fun toOk() {
        dialogNo?.dismiss()
        // 1 is the value initView checks to skip the agreement page on later launches.
        preferencesHelper.setAgreement(1)
        initializePrivacyAllowedSdk()
        enterMain()
    }

    override fun initData() {
        // When this screen is opened from the launcher but is not the root of its task, an
        // existing task is already running, so finishing returns the user to it.
        if (!isTaskRoot) {
            val intent = getIntent()
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null) {
                if (action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
    }

    override fun initView() {
        StartupTimer.mark("AgrActivity.initView")
        // The posted block runs after the first layout pass, which marks when the splash first
        // becomes visible.
        window.decorView.post {
            StartupTimer.mark("AgrActivity 首帧已绘制(启动图可见)")
        }

        if (preferencesHelper.getAgreement() == 1) {
            // 已同意隐私协议：初始化 SDK，延时 1 秒后进入主页。
            initializePrivacyAllowedSdk()
            splashHandler.postDelayed({
                // Skips the jump if the user already left with Back during the one-second wait.
                if (!isFinishing) {
                    enterMain()
                }
            }, 1000)
        } else {
            showAgreementPage()
        }
    }

    override fun detachView() {
        // Passing null removes every pending callback and message on the handler.
        splashHandler.removeCallbacksAndMessages(null)
        agrWebView?.let {
            it.stopLoading()
            it.destroy()
        }
        agrWebView = null
        dialogNo?.dismiss()
    }

    /**
     * Resolved on first access, which happens when the base class calls getSetViewModel.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AgrViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.a_agr

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initListener() {
    }

    override fun setDataBinding(): Boolean = false

    /**
     * Back always closes the screen, whether or not the agreement page is showing.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun setStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Layout-stable plus fullscreen lets content draw under the transparent status bar; dark
        // icons need API 23 or newer.
        var systemUiVisibility = window.decorView.systemUiVisibility
        // Enable stable layout
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Enable full-screen layout
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons for a light background
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    private companion object {
        /** 隐私协议页面完整访问地址。 */
        val PRIVACY_URL = BuildConfig.HOST + "mobile-app/privacy.html"
    }
}
