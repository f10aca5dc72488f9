/*
 * Shows an order confirmation screen for one report purchase and lets the user either pay with
 * coins or go recharge. Arguments are parsed from the launching intent into args, and the screen
 * finishes instead of rendering when they are rejected or the pay feature is off. Each onResume
 * disables the pay button and asks ConfirmOrderViewModel for the balance. The balance observer
 * then picks payAction and re-enables the button, so a click always acts on a freshly loaded
 * balance. A successful payment returns RESULT_OK with the report id and receipt JSON to the
 * caller.
 */
package app.bralaro.com.ui.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.databinding.ActivityConfirmOrderBinding
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.util.Logger as AppLog
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.extension.loadImage
import app.bralaro.com.util.extension.showErrorToast
import app.bralaro.com.widget.setOnDebounceClickListener

/**
 * 确认订单页。
 *
 * 入参走 [ConfirmOrderArgs]：
 *  - reportId / price 是支付硬依赖，缺失或 ≤ 0 视为入参错误，直接 finish（不显示错误页）
 *  - title / scopeText 由调用方传入
 * 个人信息区读本地 preferencesHelper.getUserInfo()。
 */
class ConfirmOrderActivity : BaseActivity<ActivityConfirmOrderBinding>() {

    /**
     * Null when the intent lacked a positive reportId or price; every method that needs the order
     * reads it through a null check and returns early.
     */
    private var args: ConfirmOrderArgs? = null

    /**
     * Created on first access and obtained from the activity-scoped provider, so the same instance
     * is reused while this activity lives.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(ConfirmOrderViewModel::class.java) }

    override fun getLayoutId() = R.layout.activity_confirm_order

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun setDataBinding() = false

    /** 支付按钮当前语义：默认“确认支付”，余额不足时切到“金币不足去充值”。 */
    enum class PayAction { Pay, Recharge }
    /**
     * Only acted on after renderBalance has set it and enabled the button; it flips to Recharge
     * whenever balance < price.
     */
    private var payAction: PayAction = PayAction.Pay

    override fun initData() {
        args = ConfirmOrderArgs.fromIntent(intent)
    }

    override fun initView() {
        hideToolbar()
        // args 缺失/无效时直接返回
        val a = args ?: return
        bindProfile()
        findViewById<TextView>(R.id.tvOrderScope).text = a.displayScopeText
        findViewById<TextView>(R.id.tvOrderTitle).text = a.displayTitle
        // The same price is shown in three places: unit price, payable amount and the total label.
        findViewById<TextView>(R.id.tvOrderPrice).text = a.price.toString()
        findViewById<TextView>(R.id.tvOrderPayAmount).text = a.price.toString()
        findViewById<TextView>(R.id.tvPayTotal).text = "合计: ${a.price}金币"
        setPayEnabled(false) // 余额未返回前禁止提交
        setupObservers()
    }

    /** 个人信息纯前端渲染（无接口），无数据则隐藏该行。 */
    private fun bindProfile() {
        // Built from the stored login info only; fields it lacks come back null and hide their
        // rows below.
        val p = OrderProfile.fromLoginInfoJson(preferencesHelper.getLoginInfo())

        findViewById<LinearLayout>(R.id.layOrderBirthday).visibility = if (p.birthdayText != null) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvOrderBirthday).text = p.birthdayText ?: ""

        findViewById<LinearLayout>(R.id.layOrderAddr).visibility = if (p.addrText != null) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvOrderAddr).text = p.addrText ?: ""

        // sex 2 selects the female placeholder and any other value the male one; the placeholder
        // is used only when there is no portrait.
        val defaultAvatar = if (p.sex == 2) R.mipmap.avator_female else R.mipmap.avator_male
        p.portrait?.let { findViewById<ImageView>(R.id.ivOrderAvatar).loadImage(it) }
            ?: findViewById<ImageView>(R.id.ivOrderAvatar).setImageResource(defaultAvatar)
    }

    override fun initListener() {
        // 返回按钮：关闭当前页
        findViewById<ImageButton>(R.id.btnOrderBack).setOnClickListener { finish(true) }
        findViewById<TextView>(R.id.btnOrderReturn).setOnClickListener { finish(true) }
        // Debounced so rapid taps do not send duplicate requests; the branch follows payAction as
        // last set by renderBalance.
        findViewById<LinearLayout>(R.id.btnOrderPay).setOnDebounceClickListener {
            val a = args ?: return@setOnDebounceClickListener
            when (payAction) {
                // The pay flag is checked again at click time, so a feature switched off while the
                // page is open closes it instead of paying.
                PayAction.Pay -> { if (!PayFeatureManager.isPayEnabled()) { AppLog.logMessage("ConfirmOrderActivity onPayClick: pay disabled, finish"); finish(); return@setOnDebounceClickListener }; viewModel.pay(a) }
                PayAction.Recharge -> goRecharge()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked after the base onCreate; with pay disabled the page closes at once.
        if (!PayFeatureManager.isPayEnabled()) {
            AppLog.logMessage("ConfirmOrderActivity onCreate: pay disabled, finish")
            finish()
            return
        }
        // 关键入参缺失即入口错误：直接返回上一级，不留下“正常但无法支付”的页面（不做错误展示页）
        if (args == null) {
            AppLog.logMessage("ConfirmOrderActivity onCreate: args invalid (reportId/price missing or <=0), finish")
            finish()
        }
    }

    /** 每次回到前台都重拉余额，否则"充值回来"后仍残留旧的金币不足状态 & 余额视觉过期。 */
    override fun onResume() {
        super.onResume()
        if (args == null) return // args 无效：保持初始 gone/禁用，应已 finish
        setPayEnabled(false) // 重新拉取期间禁止提交，防旧数据下误点
        // The result arrives through the balance observer, which re-enables the button; if no new
        // value is posted, the button stays disabled.
        viewModel.loadBalance()
    }

    override fun setStatusBar() {
        // Draws content under a transparent status bar; from API 23 the light-status-bar flag asks
        // for dark icons.
        window.statusBarColor = Color.TRANSPARENT
        var flags =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }

    private fun setupObservers() {
        // 按实时余额在「确认支付」/「金币不足去充值」间切换，同步账户余额 & 金币不足提示
        viewModel.balance.observe(this) {
            if (it == null) return@observe // 余额拉取失败：保持禁用
            renderBalance(it)
        }
        // Only the pay request drives this overlay; balance loading runs without it.
        viewModel.payLoading.observe(this) { if (it == true) showLoading("正在支付…") else hideLoading() }
        viewModel.payResult.observe(this) { result -> handlePayResult(result) }
        // Request errors only produce a toast; button state and payAction are left as they were.
        viewModel.errorState.observe(this) { err -> if (err != null) this.showErrorToast(err.message) }
    }

    /** 按实时余额刷新：余额、金币不足提示、按钮样式、副标题文案、payAction。balance 非空才进。 */
    private fun renderBalance(balance: Int) {
        val a = args ?: return
        // An equal balance is enough: balance 100 with price 100 keeps Pay, while balance 99
        // switches to Recharge.
        val insufficient = balance < a.price
        findViewById<TextView>(R.id.tvOrderBalance).text = balance.toString()
        findViewById<TextView>(R.id.tvPayHint).visibility = if (insufficient) View.VISIBLE else View.GONE
        // Converts dp to pixels with rounding: at density 3.0, 16dp gives 16*3+0.5 = 48.5,
        // truncated to 48 px.
        val dp16 = (16 * resources.displayMetrics.density + 0.5f).toInt()
        val dp12 = (12 * resources.displayMetrics.density + 0.5f).toInt()
        val dp10 = (10 * resources.displayMetrics.density + 0.5f).toInt()
        val dp21 = (21 * resources.displayMetrics.density + 0.5f).toInt()
        // An insufficient balance uses 12/10dp vertical padding to fit the extra hint line;
        // otherwise 21dp top and bottom centres the single row.
        if (insufficient) findViewById<LinearLayout>(R.id.layPayMethod).setPadding(dp16, dp12, dp16, dp10) else findViewById<LinearLayout>(R.id.layPayMethod).setPadding(dp16, dp21, dp16, dp21) // 紧凑 vs 单行居中
        findViewById<LinearLayout>(R.id.btnOrderPay).setBackgroundResource(if (insufficient) R.drawable.bg_confirm_order_btn_danger else R.drawable.bg_confirm_order_btn_primary)
        // 副标题随余额切换。
        findViewById<TextView>(R.id.tvPaySubtitle).text = if (insufficient) "金币不足，去充值" else "确认支付"
        payAction = if (insufficient) PayAction.Recharge else PayAction.Pay
        setPayEnabled(true) // 余额已加载后才允许提交
    }

    /** 余额确定前禁用支付按钮 + 变淡；拿到余额后再启用。 */
    private fun setPayEnabled(enabled: Boolean) {
        findViewById<LinearLayout>(R.id.btnOrderPay).isEnabled = enabled
        // Half opacity marks the disabled state visually, on top of isEnabled blocking clicks.
        findViewById<LinearLayout>(R.id.btnOrderPay).alpha = if (enabled) 1f else 0.5f
    }

    private fun handlePayResult(result: ConfirmOrderViewModel.PayResult) {
        when (result) {
            // 支付成功：回传 reportId 与支付凭据
            is ConfirmOrderViewModel.PayResult.Success -> {
                val a = args ?: return
                // The caller reads the extras reportId and payReceipt; the receipt is the JSON
                // string built by the view model's payReceipt.
                setResult(Activity.RESULT_OK, Intent().putExtra("reportId", a.reportId).putExtra("payReceipt", result.receiptJson))
                finish(true)
            }
            is ConfirmOrderViewModel.PayResult.Failed -> this.showErrorToast(result.message)
        }
    }

    /**
     * Re-checks the pay flag before opening the coin screen; the balance is reloaded by onResume
     * when the user comes back.
     */
    private fun goRecharge() { if (!PayFeatureManager.isPayEnabled()) { AppLog.logMessage("ConfirmOrderActivity goRecharge: pay disabled, finish"); finish(); return }; startActivity(MyCoinActivity::class.java, true) }

    override fun detachView() {}
}
