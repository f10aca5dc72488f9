/*
 * Shows the about screen with a fixed version label, two policy links and an update prompt.
 * initData asks AboutViewModel for version info. When the view model publishes an UpdateConfig,
 * the observer stores it, hides the version number and shows the update hint. A tap on the
 * current-version row then opens AppUpdateDialog with that config; before any config arrives, the
 * tap does nothing.
 */
package app.bralaro.com.ui.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityAboutBinding
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.PolicyUrls
import app.bralaro.com.util.UpdateConfig
import app.bralaro.com.widget.AppUpdateDialog

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    /**
     * Created lazily so that the viewModelFactory provided by BaseActivity is used on first
     * access.
     */
    private val viewModel: AboutViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AboutViewModel::class.java)
    }

    private var pendingUpdateConfig: UpdateConfig? = null

    override fun getSetViewModel(): BaseViewModel = viewModel
    override fun detachView() {}

    override fun getLayoutId(): Int = R.layout.activity_about
    override fun setDataBinding(): Boolean = false

    override fun initData() {
        viewModel.checkVersion()
    }

    override fun initListener() {
        findViewById<View>(R.id.layUserAgreement).setOnClickListener {
            // Both policy rows open WebViewActivity with "title" and "url" extras. The URL comes
            // from PolicyUrls, resolved with this activity as the context.
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra("title", "用户协议")
                putExtra("url", PolicyUrls.getUserAgreementUrl(this@AboutActivity))
            })
        }

        findViewById<View>(R.id.layPrivacyPolicy).setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra("title", "隐私政策")
                putExtra("url", PolicyUrls.getPrivacyUrl(this@AboutActivity))
            })
        }

        findViewById<View>(R.id.layCurrentVersion).setOnClickListener {
            pendingUpdateConfig?.let { AppUpdateDialog.show(this, it) }
        }

        // The observer is bound to this activity's lifecycle, so updates are delivered only while
        // the screen is active.
        viewModel.appUpdateData.observe(this, Observer { config ->
            pendingUpdateConfig = config
            findViewById<View>(R.id.tvCurrentVersionNumber).visibility = View.GONE
            findViewById<View>(R.id.layUpdateHint).visibility = View.VISIBLE
        })
    }

    override fun initView() {
        setScreenTitle("关于我们")
        findViewById<TextView>(R.id.tvCurrentVersionNumber).text =
            "v2.5.0"
    }
}
