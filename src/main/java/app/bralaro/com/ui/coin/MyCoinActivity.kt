/*
 * Runs the coin top-up screen. initData starts four view-model loads (balance, plans, billing
 * state, system config), and setupObservers turns each LiveData into UI. A purchase goes from the
 * recharge button to createOrder, then to orderResult, which launches WeChat or Alipay. Both
 * routes report back through handlePayResult: WeChat through the local broadcast receiver, Alipay
 * through the SDK callback. On success, handlePayResult calls queryOrder, and the answer arrives
 * on queryResult. payingOrderNo links the order step to the query step, and the two cache fields
 * let the per-use section be rebuilt whichever of its two sources arrives last.
 */
package app.bralaro.com.ui.coin

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.CoinPackage
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.databinding.ActivityMyCoinBinding
import app.bralaro.com.pay.PayType
import app.bralaro.com.util.LiveDataRegistry
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.Track
import app.bralaro.com.util.extension.showInfoToast
import app.bralaro.com.widget.setOnDebounceClickListener

import payment.PayManager
import payment.PayResult
import payment.WxApi

import app.resource.ViewIds

/**
 * 金币页：
 * - 3 列网格选择充值套餐，默认选中推荐套餐。
 * - 展示金币余额，可跳转 [CoinDetailActivity] 查看明细。
 * - 按次消耗列表由计费规则与计费状态共同生成。
 * - 选择微信/支付宝后下单并拉起支付，支付成功后查询订单确认到账。
 *
 * 计费功能未开启时直接 [finish]。
 */
class MyCoinActivity : BaseActivity<ActivityMyCoinBinding>() {

    /**
     * Created on first access through viewModelFactory. All load calls and observers on this page
     * share this one instance.
     */
    private val viewModel: MyCoinViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MyCoinViewModel::class.java)
    }

    /**
     * Assigned only in setupPackages. Reading it earlier, from updateRechargeText, the plans
     * observer or the recharge click, throws UninitializedPropertyAccessException.
     */
    private lateinit var packageAdapter: CoinPackageAdapter
    /**
     * The adapter's starting list. The plans observer later replaces its content through submit.
     */
    private val packages: List<CoinPackage> = emptyList()
    /**
     * WeChat is the default. applyPaySelection in initView paints this starting state.
     */
    private var wechatSelected = true
    /** 当前支付中的订单号，下单后赋值，支付成功后用于查询订单。 */
    private var payingOrderNo = ""
    /** 按次消耗所需数据；任一返回后都会重新 [bindPerUseModes]。 */
    private var billingStateCache: BillingState? = null
    /**
     * Stays null until sysConfig first emits. bindPerUseModes treats null as having no rules and
     * hides the section.
     */
    private var sysConfigCache: AppSysConfig? = null

    /** 接收微信支付结果的本地广播，按 errCode 映射为支付结果交给 [handlePayResult]。 */
    private val wxPayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the extra is missing, the value is -999, which falls into the else branch and is
            // reported as a failure.
            val errCode = intent.getIntExtra("wx_pay_err_code", -999)
            val payResult: PayResult = when (errCode) {
                // Only 0 counts as success and only -2 as cancel. Any other code, such as -1,
                // becomes PayFailed with that code in its message.
                0 -> PayResult.PaySucceeded
                -2 -> PayResult.PayCancelled
                else -> PayResult.PayFailed("支付失败（$errCode）")
            }
            handlePayResult(payResult)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_coin
    override fun setDataBinding(): Boolean = false

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 计费功能未开启时直接关闭本页。
        if (!PayFeatureManager.isPayEnabled()) finish()
    }

    /** 状态栏全透明、布局延伸到状态栏下方，API 23 起使用深色状态栏图标。 */
    override fun setStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // Keeps the flags already set and adds the layout flags, so content draws under the
        // transparent status bar.
        var flags = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    override fun initData() {
        Track.logCoinRechargePageView(this)
        // This registration is paired with unregisterReceiver in detachView.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            wxPayReceiver,
            IntentFilter("app.bralaro.com.action.WX_PAY_RESULT"),
        )
        // The four loads are independent, and their results can reach the observers in any order.
        // That is why per-use rendering caches two of them.
        viewModel.loadBalance()
        viewModel.loadPlans()
        viewModel.loadBillingState()
        viewModel.loadSysConfig()
    }

    override fun detachView() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver)
    }

    override fun initView() {
        hideToolbar()
        setupPackages()
        applyPaySelection()
        setupObservers()
    }

    override fun initListener() {
        findViewById<ImageButton>(ViewIds.btnCoinBack).setOnClickListener { finish(true) }
        findViewById<LinearLayout>(ViewIds.layCoinDetail).setOnClickListener {
            startActivity(CoinDetailActivity::class.java, true)
        }
        findViewById<LinearLayout>(ViewIds.layPayWechat).setOnClickListener { selectPay(true) }
        findViewById<LinearLayout>(ViewIds.layPayAlipay).setOnClickListener { selectPay(false) }
        // The click is logged even when nothing is selected. In that case only a toast appears and
        // no order is created.
        findViewById<TextView>(ViewIds.btnRecharge).setOnDebounceClickListener {
            Track.logCoinPayClick(this)
            val selected = packageAdapter.selectedItem
            if (selected == null) {
                this.showInfoToast("套餐加载中，请稍后")
                return@setOnDebounceClickListener
            }
            // Sends the chosen package's id, coins and mchId along with the pay type. The response
            // comes back on orderResult.
            viewModel.createOrder(
                selected.id,
                selected.coins,
                selected.mchId,
                if (wechatSelected) PayType.WECHAT else PayType.ALIPAY,
            )
        }
    }

    private fun setupPackages() {
        // The lambda re-runs updateRechargeText, so the button's price text follows the adapter's
        // selection.
        packageAdapter = CoinPackageAdapter(packages, 1) {
            updateRechargeText()
        }
        findViewById<RecyclerView>(ViewIds.rvPackages).apply {
            layoutManager = GridLayoutManager(this@MyCoinActivity, PACKAGE_SPAN_COUNT)
            addItemDecoration(gridSpacingDecoration(dp(9), dp(12)))
            // 关闭 item 动画。
            itemAnimator = null
            adapter = packageAdapter
        }
        // Sets the button's state before any plans have arrived.
        updateRechargeText()
    }

    private fun setupObservers() {
        viewModel.balance.observe(this) { coins ->
            findViewById<TextView>(ViewIds.tvCoinBalance).text = coins.toString()
            // 把最新余额通过事件总线发给其他页面。
            LiveDataRegistry
                .getLiveData<Any>("event_coin_balance")
                .postValue(coins)
        }

        // 套餐列表：默认选中第一个推荐套餐，没有推荐时选中第一个。
        viewModel.plans.observe(this) { items ->
            val defaultIndex = items.indexOfFirst { it.recommend }.coerceAtLeast(0)
            // indexOfFirst returns -1 when nothing is recommended, and coerceAtLeast turns that
            // into 0. For [a, b, c] with only b recommended, the index is 1. An empty list also
            // gives 0.
            packageAdapter.submit(items, defaultIndex)
            // Refreshes the button because submit has reset the selection.
            updateRechargeText()
        }

        // 按次消耗规则：billing state 与 sys config 任一到达均触发重新绑定。
        viewModel.billingState.observe(this) { state ->
            billingStateCache = state
            bindPerUseModes()
        }
        viewModel.sysConfig.observe(this) { cfg ->
            sysConfigCache = cfg
            bindPerUseModes()
        }

        viewModel.orderResult.observe(this) { result ->
            when (result) {
                is MyCoinViewModel.OrderResult.Wechat -> {
                    // The order number is stored before WeChat is launched, so a later success
                    // broadcast can query this order.
                    payingOrderNo = result.orderNo
                    // If sendOrder returns false, only a toast is shown, and payingOrderNo still
                    // holds the new number.
                    if (!WxApi.sendOrder(this, result.order)) this.showInfoToast("未安装微信")
                }
                // 支付宝：orderInfo 交给 SDK 拉起支付，结果回调到 [handlePayResult]。
                is MyCoinViewModel.OrderResult.Alipay -> {
                    payingOrderNo = result.orderNo
                    PayManager.startAlipay(this, result.orderInfo) { handlePayResult(it) }
                }
                is MyCoinViewModel.OrderResult.Error -> {
                    // A failed order creation is logged as a pay failure, and the server's message
                    // is shown.
                    Track.logCoinPayFail(this)
                    this.showInfoToast(result.message)
                }
                else -> Unit
            }
        }

        viewModel.queryResult.observe(this) { result ->
            when (result) {
                is MyCoinViewModel.QueryResult.Paid -> {
                    Track.logCoinPaySuccess(this)
                    // 到账：刷新余额、弹出成功提示，并通过事件总线发出到账金币数。
                    viewModel.loadBalance()
                    showRechargeSuccessDialog(result.coin)
                    LiveDataRegistry
                        .getLiveData<Any>("event_recharge_success")
                        .postValue(result.coin)
                }
                is MyCoinViewModel.QueryResult.Unpaid -> {
                    // An unpaid result is logged as a failure, but the user is told the payment
                    // may still be confirming.
                    Track.logCoinPayFail(this)
                    this.showInfoToast("支付结果确认中，请稍后在金币明细查看")
                }
                else -> Unit
            }
        }

        // payLoading drives the loading dialog shown while an order is being created or queried.
        viewModel.payLoading.observe(this) { loading ->
            if (loading) showLoading("正在下单…") else hideLoading()
        }
    }

    private fun selectPay(wechat: Boolean) {
        // Tapping the method that is already selected does nothing, so nothing is repainted.
        if (wechatSelected == wechat) return
        wechatSelected = wechat
        applyPaySelection()
    }

    /** 按当前选择切换支付方式卡片背景与单选图标。 */
    private fun applyPaySelection() {
        // The two cards and the two radio icons always take opposite states, so exactly one method
        // looks selected.
        findViewById<LinearLayout>(ViewIds.layPayWechat).setBackgroundResource(
            if (wechatSelected) R.drawable.bg_coin_pay_selected else R.drawable.bg_coin_pay_normal,
        )
        findViewById<LinearLayout>(ViewIds.layPayAlipay).setBackgroundResource(
            if (wechatSelected) R.drawable.bg_coin_pay_normal else R.drawable.bg_coin_pay_selected,
        )
        findViewById<ImageView>(ViewIds.ivPayWechatRadio).setImageResource(
            if (wechatSelected) R.drawable.ic_coin_radio_on else R.drawable.ic_coin_radio_off,
        )
        findViewById<ImageView>(ViewIds.ivPayAlipayRadio).setImageResource(
            if (wechatSelected) R.drawable.ic_coin_radio_off else R.drawable.ic_coin_radio_on,
        )
    }

    /** 充值成功弹窗：展示到账金币数，只能点确定关闭。 */
    private fun showRechargeSuccessDialog(coin: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_recharge_success, null)
        // For example, a coin value of 100 shows "+100 金币已到账".
        view.findViewById<TextView>(R.id.tvRechargeSuccessCoins).text = "+$coin 金币已到账"
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and taps outside the dialog do not close it; only the button below
        // dismisses it.
        dialog.setCancelable(false)
        view.findViewById<TextView>(R.id.btnRechargeSuccessOk).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 按 mode 顺序把各档计费规则渲染进「按次消耗」分组。
     *
     * 单价优先取规则中 coinCostByKind 的金币价，缺失时退到 [BillingState.costFenOf]。
     */
    private fun bindPerUseModes() {
        val container = findViewById<LinearLayout>(ViewIds.layPerUseModes)
        // This runs from both the billingState and sysConfig observers. Without clearing first,
        // each call would add a second set of cells.
        container.removeAllViews()
        // A null config or a null billingRules gives an empty list through orEmpty. Otherwise the
        // rules are ordered by mode.modeInt, ascending.
        val modes = sysConfigCache?.billingRules?.values?.let { values ->
            values.sortedWith(ModeBillingRuleComparator())
        }.orEmpty()
        val hasModes = modes.isNotEmpty()
        // 没有计费规则时连同「按次消耗」标题一起隐藏。
        findViewById<TextView>(ViewIds.tvPerUseTitle).visibility =
            if (hasModes) View.VISIBLE else View.GONE
        container.visibility = if (hasModes) View.VISIBLE else View.GONE
        if (!hasModes) return
        modes.forEachIndexed { i, rule ->
            val cell = layoutInflater.inflate(R.layout.item_coin_per_use, container, false)
            // The first cell has no start margin, and every later cell gets 10dp. The cast works
            // because inflating with container as parent gives LinearLayout params even though
            // attachToRoot is false.
            if (i > 0) (cell.layoutParams as LinearLayout.LayoutParams).marginStart = dp(10)
            cell.findViewById<TextView>(R.id.tvPerUseLabel).text = rule.label
            // If the rule has no COIN price and billingStateCache is null, coinCost is null and
            // the cell shows "-".
            val coinCost = rule.coinCostByKind[PlanKind.COIN]
                ?: billingStateCache?.costFenOf(rule.mode)
            cell.findViewById<TextView>(R.id.tvPerUseCost).text = perUseText(coinCost)
            container.addView(cell)
        }
    }

    /**
     * Divides fen by 100. For example, 300 gives 3.0, which is whole, so the text is "3金币/次"; 250
     * gives "2.5金币/次". Zero or a negative value shows "免费", and null shows "-".
     */
    private fun perUseText(fen: Int?): String = when {
        fen == null -> "-"
        fen <= 0 -> "免费"
        else -> {
            val coins = fen / 100.0
            val text = if (coins % 1.0 == 0.0) coins.toInt().toString() else coins.toString()
            "${text}金币/次"
        }
    }

    /** 按选中套餐刷新充值按钮：未选中时禁用并显示默认文案。 */
    private fun updateRechargeText() {
        val selected = packageAdapter.selectedItem
        if (selected == null) {
            findViewById<TextView>(ViewIds.btnRecharge).apply {
                isEnabled = false
                text = "立即充值"
            }
            return
        }
        findViewById<TextView>(ViewIds.btnRecharge).apply {
            isEnabled = true
            // For a package priced 6 with 60 total coins, the text reads "立即充值 · ¥6 (60金币)".
            text = "立即充值 · ¥${selected.price} (${selected.totalCoins}金币)"
        }
    }

    /**
     * PaySucceeded only starts a server query, and the balance refreshes only when queryResult
     * reports Paid. A cancel shows a toast and is not logged as a failure.
     */
    private fun handlePayResult(payResult: PayResult) {
        when (payResult) {
            PayResult.PaySucceeded -> viewModel.queryOrder(payingOrderNo)
            PayResult.PayCancelled -> this.showInfoToast("已取消支付")
            is PayResult.PayFailed -> {
                Track.logCoinPayFail(this)
                this.showInfoToast(payResult.message)
            }
        }
    }

    /** 3 列网格间距：水平 gap 按列分摊到左右，第二行起加顶部间距。 */
    private fun gridSpacingDecoration(hGap: Int, vGap: Int) =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Worked example with hGap of 27px: column 0 gets left 0 and right 18, column 1
                // gets 9 and 9, and column 2 gets 18 and 0. Every cell loses 18px in total, so all
                // cells are equally wide, and each gap between cells adds up to 27px.
                val position = parent.getChildAdapterPosition(view)
                val column = position % PACKAGE_SPAN_COUNT
                outRect.left = column * hGap / PACKAGE_SPAN_COUNT
                outRect.right = hGap - (column + 1) * hGap / PACKAGE_SPAN_COUNT
                // Positions 0 to 2 form the first row, so only items from the second row on get
                // the top spacing.
                if (position >= PACKAGE_SPAN_COUNT) outRect.top = vGap
            }
        }

    /**
     * The result is truncated toward zero. At density 2.75, an input of 9 gives 24.75, which
     * becomes 24.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    companion object {
        // Both the GridLayoutManager and the spacing decoration use this value, so the column math
        // stays in step with the real grid.
        private const val PACKAGE_SPAN_COUNT = 3
        private const val PER_USE_CARD_GAP_DP = 10
    }
}
