/*
 * Shows the user's coin transaction history, and closes at once when the pay feature is off.
 * initData subscribes to the view model's detailData and networkError and then starts the first
 * load. The retry button calls the same load. The list, the empty panel and the error panel take
 * turns on screen: renderList shows the list or the empty panel, and showError shows the error
 * panel.
 */
package app.bralaro.com.ui.coin

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.CoinDetailItem
import app.bralaro.com.databinding.ActivityCoinDetailBinding
import app.bralaro.com.util.PayFeatureManager
import app.resource.ViewIds

class CoinDetailActivity : BaseActivity<ActivityCoinDetailBinding>() {

    /**
     * Built lazily through the base class's viewModelFactory on first access, which happens in
     * getSetViewModel or initData.
     */
    private val viewModel: CoinDetailViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CoinDetailViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_coin_detail

    override fun setDataBinding(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check comes after super.onCreate, so whatever the base class does there has already
        // run when finish() is requested.
        if (!PayFeatureManager.isPayEnabled()) finish()
    }

    override fun setStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        var flags = window.decorView.systemUiVisibility
        // LAYOUT_FULLSCREEN together with the transparent colour draws the content behind the
        // status bar; LIGHT_STATUS_BAR (API 23+) switches the bar's icons to dark.
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    override fun initData() {
        viewModel.detailData.observe(this) { renderList(it) }
        // Only true acts here, since a false emission is ignored; a later successful renderList
        // hides the error panel instead.
        viewModel.networkError.observe(this) { if (it) showError() }
        viewModel.load()
    }

    override fun initListener() {
        findViewById<ImageButton>(ViewIds.btnDetailBack).setOnClickListener { finish(true) }
        // Retry reruns the whole load, including the connectivity check.
        findViewById<TextView>(ViewIds.btnCoinDetailRetry).setOnClickListener { viewModel.load() }
    }

    override fun detachView() {}

    override fun initView() {
        hideToolbar()
        findViewById<RecyclerView>(ViewIds.rvCoinDetail).layoutManager = LinearLayoutManager(this)
    }

    private fun renderList(list: List<CoinDetailItem>) {
        // The error panel is hidden first, so a successful reload after an error clears it.
        findViewById<LinearLayout>(ViewIds.coinDetailError).visibility = View.GONE
        if (list.isEmpty()) {
            findViewById<RecyclerView>(ViewIds.rvCoinDetail).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.coinDetailEmpty).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.coinDetailEmpty).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.rvCoinDetail).apply {
                visibility = View.VISIBLE
                // Each emission installs a fresh adapter over the new list rather than updating
                // the old one.
                adapter = CoinDetailAdapter(list)
            }
        }
    }

    private fun showError() {
        findViewById<RecyclerView>(ViewIds.rvCoinDetail).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.coinDetailEmpty).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.coinDetailError).visibility = View.VISIBLE
    }
}
