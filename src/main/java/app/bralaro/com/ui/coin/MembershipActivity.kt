/*
 * Shows the membership purchase screen: a grid of VIP or SVIP plans, a per-mode benefit price
 * table, a payment-method choice and an agreement checkbox, then places an order and starts a
 * payment. LiveData from MembershipViewModel feeds local caches for the plan lists, billing state
 * and system config. Each update redraws the plan grid or rebuilds the benefit table from those
 * caches. The current tab lives in the view model, and a tab change restyles the tabs, moves the
 * column highlight and swaps the plan list. The WeChat branch reports its result through a local
 * broadcast and Alipay through a callback, and both end in handlePayResult.
 */
package app.bralaro.com.ui.coin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resource.ViewIds
import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.MembershipPlan
import app.bralaro.com.data.model.ModeBillingRule
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.databinding.ActivityMembershipBinding
import app.bralaro.com.pay.PayType
import app.bralaro.com.util.Track
import app.bralaro.com.util.extension.showInfoToast
import app.bralaro.com.widget.MembershipAgreementConfirmDialog

import payment.PayManager
import payment.PayResult
import payment.WxApi

class MembershipActivity : BaseActivity<ActivityMembershipBinding>() {

    private val viewModel by lazy {
        // Created on first access with the base class factory; getSetViewModel hands this same
        // instance to the base.
        ViewModelProviders.of(this, viewModelFactory)[MembershipViewModel::class.java]
    }
    private lateinit var planAdapter: MembershipPlanAdapter
    /**
     * Defaults to WeChat; applyPaySelection must run after each change to keep the two option rows
     * in sync.
     */
    private var wechatSelected: Boolean = true
    /**
     * Gates ordering: while this is false, the open button shows a confirm dialog instead of
     * ordering directly.
     */
    private var isPayAgreementChecked: Boolean = false

    /**
     * Latest plan list for each tab, kept so a tab switch can redraw the grid without reloading.
     */
    private var vipPlansCache: List<MembershipPlan> = emptyList()
    private var svipPlansCache: List<MembershipPlan> = emptyList()

    /** 最近一次 [BillingState]。 */
    private var billingStateCache: BillingState? = null

    /** 系统配置，含 [AppSysConfig.billingRules] 表数据。 */
    private var sysConfigCache: AppSysConfig? = null

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_membership
    override fun setDataBinding(): Boolean = false

    /** 微信支付结果广播接收器 */
    private val wxPayReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra falls back to -999, which lands in the failure branch; only 0 and -2
            // map to success and cancel.
            val errCode = intent.getIntExtra("wx_pay_err_code", -999)
            val result = when (errCode) {
                0 -> PayResult.PaySucceeded
                -2 -> PayResult.PayCancelled
                else -> PayResult.PayFailed("支付失败（$errCode）")
            }
            handlePayResult(result)
        }
    }

    override fun initView() {
        hideToolbar()
        applyPaySelection()
        setupPayAgreementText()
        setupPlanList()
        // 权益表随 AppSysConfig 刷新；未加载到时为空。
        bindBenefitTable()
        // 默认高亮 VIP 选项。
        updateTabUi(PlanKind.VIP)
        updateBenefitHighlight(PlanKind.VIP)
    }

    override fun initData() {
        Track.logMembershipPageView(this)
        // Registered here and unregistered in detachView; the WeChat branch of dispatchPay gets
        // its result only through this receiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(wxPayReceiver, android.content.IntentFilter("app.bralaro.com.action.WX_PAY_RESULT"))
        // Observers are attached before the load calls at the end, so the first emitted values
        // reach the caches.
        viewModel.orderResult.observe(this) { dispatchPay(it) }
        viewModel.payLoading.observe(this) { if (it) showLoading("正在下单…") else hideLoading() }
        viewModel.vipPlans.observe(this) { items ->
            vipPlansCache = items
            refreshPlanList()
        }
        viewModel.svipPlans.observe(this) { items ->
            svipPlansCache = items
            refreshPlanList()
        }
        viewModel.currentTab.observe(this) { kind ->
            onTabChanged(kind)
        }
        // BillingState 变化时刷新权益表格的次数/折扣列。
        viewModel.billingState.observe(this) { bindMemberState(it) }
        // 系统配置变化时重绑权益表。
        viewModel.sysConfig.observe(this) {
            // Cache first, because bindBenefitTable reads only the cached config and billing
            // state.
            sysConfigCache = it
            bindBenefitTable()
        }

        // 接收跳转参数：打开页默认选中 VIP / SVIP tab
        intent?.getStringExtra(EXTRA_TAB)?.let { tab ->
            PlanKind.fromApiValue(tab)?.let(viewModel::selectTab)
        }

        // Plans, billing state and config load independently; the grid and table redraw as each
        // one arrives, in any order.
        viewModel.loadPlans()
        viewModel.loadBillingState()
        viewModel.loadSysConfig()
    }

    override fun initListener() {
        findViewById<ImageButton>(ViewIds.btnMemberBack).setOnClickListener { finish(true) }

        // Tabs only update the view model; the currentTab observer does all the restyling.
        findViewById<LinearLayout>(ViewIds.tabVip).setOnClickListener { viewModel.selectTab(PlanKind.VIP) }
        findViewById<FrameLayout>(ViewIds.tabSvip).setOnClickListener { viewModel.selectTab(PlanKind.SVIP) }
        findViewById<TextView>(ViewIds.tvMemberRecord).setOnClickListener {
            startActivity(Intent(this, MembershipRecordActivity::class.java))
        }

        findViewById<LinearLayout>(ViewIds.layPayWechat).setOnClickListener { selectPay(true) }
        findViewById<LinearLayout>(ViewIds.layPayAlipay).setOnClickListener { selectPay(false) }
        findViewById<ImageView>(ViewIds.ivMemberAgreement).setOnClickListener {
            togglePayAgreement()
        }
        findViewById<FrameLayout>(ViewIds.btnMemberOpen).setOnClickListener {
            // Logged on every tap, before the agreement check, so it also counts taps that end in
            // the dialog.
            Track.logSvipOrVipPayClick(this, isSvipTab())
            if (!isPayAgreementChecked) {
                // Confirming the dialog counts as ticking the agreement: the flag and icon are
                // set, then the order proceeds in the same step.
                MembershipAgreementConfirmDialog.show(this) {
                    isPayAgreementChecked = true
                    findViewById<ImageView>(ViewIds.ivMemberAgreement).setImageResource(R.mipmap.ic_his_selected_svg)
                    startOrder()
                }
            } else {
                startOrder()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        // Closes the screen right after the base setup when paid features are disabled.
        if (!app.bralaro.com.util.PayFeatureManager.isPayEnabled()) {
            finish()
        }
    }

    // ========================== UI ==========================

    private fun setupPlanList() {
        // planAdapter is lateinit, so this must run before any plans observer calls
        // refreshPlanList; the item click callback is empty.
        planAdapter = MembershipPlanAdapter(emptyList()) { }
        findViewById<RecyclerView>(ViewIds.rvMembershipPlans).apply {
            // Three columns; gridSpacingDecoration divides its gaps by the same PLAN_SPAN_COUNT.
            layoutManager = GridLayoutManager(this@MembershipActivity, PLAN_SPAN_COUNT)
            addItemDecoration(gridSpacingDecoration(dp(12), dp(12)))
            // With no item animator, resubmitted lists swap in without change animations.
            itemAnimator = null
            adapter = planAdapter
        }
    }

    private fun applyPaySelection() {
        // Each selected/unselected pair is mirrored between the two rows, so exactly one option
        // looks chosen.
        findViewById<LinearLayout>(ViewIds.layPayWechat).setBackgroundResource(
            if (wechatSelected) R.drawable.bg_member_pay_selected else R.drawable.bg_coin_pay_normal
        )
        findViewById<LinearLayout>(ViewIds.layPayAlipay).setBackgroundResource(
            if (wechatSelected) R.drawable.bg_coin_pay_normal else R.drawable.bg_member_pay_selected
        )
        findViewById<ImageView>(ViewIds.ivPayWechatRadio).setImageResource(
            if (wechatSelected) R.drawable.ic_member_radio_on else R.drawable.ic_coin_radio_off
        )
        findViewById<ImageView>(ViewIds.ivPayAlipayRadio).setImageResource(
            if (wechatSelected) R.drawable.ic_coin_radio_off else R.drawable.ic_member_radio_on
        )
    }

    private fun selectPay(wechat: Boolean) {
        // Re-tapping the active option does nothing.
        if (wechatSelected == wechat) return
        wechatSelected = wechat
        applyPaySelection()
    }

    private fun togglePayAgreement() {
        isPayAgreementChecked = !isPayAgreementChecked
        findViewById<ImageView>(ViewIds.ivMemberAgreement).setImageResource(
            if (isPayAgreementChecked) R.mipmap.ic_his_selected_svg else R.mipmap.ic_his_un_sel_svg
        )
    }

    private fun setupPayAgreementText() {
        val linkPrefix = "《"
        val linkTitle = "星答付费协议"
        val linkSuffix = "》"
        val linkColor = Color.parseColor("#995A02")

        val spannableString = android.text.SpannableStringBuilder()
        spannableString.append("已阅读并同意")
        // Only the bracketed title is clickable: the plain prefix is 6 characters long, so the
        // span covers indices 6 to 14.
        val startIndex = spannableString.length
        spannableString.append(linkPrefix + linkTitle + linkSuffix)
        val endIndex = spannableString.length

        val clickableSpan = object : android.text.style.ClickableSpan() {
            override fun onClick(widget: android.view.View) {
                val intent = Intent(this@MembershipActivity, app.bralaro.com.ui.web.WebViewActivity::class.java)
                intent.putExtra("title", "星答付费协议")
                intent.putExtra("url", app.bralaro.com.util.PolicyUrls.getVapsaUrl())
                startActivity(intent)
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.color = linkColor
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(clickableSpan, startIndex, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(ViewIds.tvMemberAgreement).text = spannableString
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // hides the tap background.
        findViewById<TextView>(ViewIds.tvMemberAgreement).movementMethod = android.text.method.LinkMovementMethod.getInstance()
        findViewById<TextView>(ViewIds.tvMemberAgreement).highlightColor = android.graphics.Color.TRANSPARENT
    }

    private fun onTabChanged(kind: PlanKind) {
        updateTabUi(kind)
        updateBenefitHighlight(kind)
        refreshPlanList()
    }

    private fun refreshPlanList() {
        // Falls back to VIP before the tab LiveData has a value, matching the default highlight
        // set in initView.
        val senior = viewModel.currentTab.value ?: PlanKind.VIP
        val items = if (senior == PlanKind.VIP) vipPlansCache else svipPlansCache
        planAdapter.submit(items, 0)
    }

    // ========================== 权益表 ==========================
    //
    // 每个收费 mode 一行，数据列为基础次数 / VIP / SVIP；有折扣时该列下方标注折扣文案。
    // 表格结构一律读 [AppSysConfig.billingRules]，
    // 不写死任何数字；"-" 表示未配置，"免费" 表示单次费用为 0。

    /** 缓存 BillingState 后刷新权益表。 */
    private fun bindMemberState(s: BillingState) {
        billingStateCache = s
        bindBenefitTable()
    }

    /**
     * 按 [AppSysConfig.billingRules] 构造权益表：每个收费 mode 一行，按 mode 值排序；
     * 未加载到配置时表格为空。
     */
    private fun bindBenefitTable() {
        // Rows are cleared before the null check, so a missing config or rule map leaves the table
        // empty rather than stale.
        val container = findViewById<LinearLayout>(ViewIds.layBenefitRows)
        container.removeAllViews()
        // Rules are the map's values sorted with BenefitRowComparator; an empty map yields no
        // rows.
        val rules = sysConfigCache?.billingRules?.values?.sortedWith(BenefitRowComparator()) ?: return
        rules.forEach { rule ->
            val row = layoutInflater.inflate(R.layout.item_membership_benefit_row, container, false)
            row.findViewById<TextView>(R.id.tvBenefitRowLabel).text = rule.label
            // The base column passes no discount view, so it never shows discount text.
            bindBenefitCell(row.findViewById(R.id.tvBenefitRowNormal), null, rule, PlanKind.COIN)
            bindBenefitCell(row.findViewById(R.id.tvBenefitRowVip), row.findViewById(R.id.tvBenefitRowVipDiscount), rule, PlanKind.VIP)
            bindBenefitCell(row.findViewById(R.id.tvBenefitRowSvip), row.findViewById(R.id.tvBenefitRowSvipDiscount), rule, PlanKind.SVIP)
            container.addView(row)
        }
        // Freshly inflated rows have default divider visibility, so the highlight is reapplied to
        // cut their dividers under the selected column.
        updateBenefitHighlight(viewModel.currentTab.value ?: PlanKind.VIP)
    }

    /** 单个 mode 单个权益列：绑定单次费用，并把折扣文案写入折扣行（无折扣则隐藏）。 */
    private fun bindBenefitCell(
        dataText: TextView,
        discountText: TextView?,
        rule: ModeBillingRule,
        kind: PlanKind,
    ) {
        // 读该列配置的单次费用：有则展示（0 元=免费、>0=付费），无（null）才显示 "-"。
        val costFen = rule.coinCostByKind[kind] ?: fallbackCostFen(rule, kind)
        // Costs are in fen. 150 becomes 1.5 and shows "1.5/次". 200 becomes 2.0, and formatPrice
        // drops the zero fraction to give "2/次". A negative cost is also shown as free.
        dataText.text = when {
            costFen == null -> "-"
            costFen <= 0 -> "免费"
            else -> "${formatPrice(costFen / 100.0)}/次"
        }
        // When there is no discount, the text is emptied and the view set to GONE, so the row
        // collapses instead of keeping a blank line.
        discountText?.apply {
            val text = discountText(rule, kind)
            this.text = text ?: ""
            visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * 权益表单次费用兜底：仅 [PlanKind.COIN] 列取 [BillingState.costFenOf] 的该 mode 费用；
     * 没有则返回 null（列显示 "-"）。
     */
    private fun fallbackCostFen(rule: ModeBillingRule, kind: PlanKind): Int? {
        // Only the base column borrows the live billing state; VIP and SVIP show "-" unless
        // configured. discountText uses this same fallback as its baseline.
        if (kind != PlanKind.COIN) return null
        return billingStateCache?.costFenOf(rule.mode)
    }

    /** 某一列的折扣文案，以基础次数列的单次费用为基准。 */
    private fun discountText(rule: ModeBillingRule, kind: PlanKind): String? =
        rule.discountTextOf(kind, rule.coinCostByKind[PlanKind.COIN] ?: fallbackCostFen(rule, PlanKind.COIN))

    // ----------------------------------------------------------------------------------------
    // 权益列视觉：选中列（VIP / SVIP 之一）显示高亮框；
    // 中间分隔线、表头与各行分隔线在选中列处切断；header 列名按选中态变色。
    // ----------------------------------------------------------------------------------------

    /** 切断一段分隔线：[cut] 为 true 时隐藏 [from]、显示 [to]，false 时相反。 */
    private fun cutBenefitDivider(from: View, to: View, cut: Boolean) {
        // INVISIBLE rather than GONE keeps both segments' space, so cutting a divider never shifts
        // the row layout.
        from.visibility = if (cut) View.INVISIBLE else View.VISIBLE
        to.visibility = if (cut) View.VISIBLE else View.INVISIBLE
    }

    /** 按选中 tab 切换权益列高亮：高亮框、中间线、表头与各行分隔线随选中列切换。 */
    private fun updateBenefitHighlight(kind: PlanKind) {
        // Any kind other than VIP, including COIN, highlights the SVIP column.
        val isVip = kind == PlanKind.VIP
        // VIP / SVIP 列高亮框。
        findViewById<View>(ViewIds.vBenefitHighlightVip).visibility = if (isVip) View.VISIBLE else View.INVISIBLE
        findViewById<View>(ViewIds.vBenefitHighlightSvip).visibility = if (isVip) View.INVISIBLE else View.VISIBLE
        // 中间分隔线：选中 VIP 时隐藏，选中 SVIP 时显示。
        findViewById<View>(ViewIds.vBenefitDividerMid).visibility = if (isVip) View.INVISIBLE else View.VISIBLE
        // 表头分界线：选中列下方切断。
        cutBenefitDivider(findViewById(ViewIds.vBenefitHeaderDividerVip), findViewById(ViewIds.vBenefitHeaderDividerSvip), isVip)
        // 每行横线：选中列下方切断。
        for (i in 0 until findViewById<LinearLayout>(ViewIds.layBenefitRows).childCount) {
            // Walks every inflated row; rows added later get the same treatment from the call at
            // the end of bindBenefitTable.
            val row = findViewById<LinearLayout>(ViewIds.layBenefitRows).getChildAt(i)
            cutBenefitDivider(row.findViewById(R.id.vRowDividerVip), row.findViewById(R.id.vRowDividerSvip), isVip)
        }
        // header 列名：选中列变色。
        findViewById<TextView>(ViewIds.tvBenefitHeaderVip).setTextColor(
            android.graphics.Color.parseColor(if (isVip) COLOR_BENEFIT_HEADER_ACTIVE else COLOR_BENEFIT_HEADER_INACTIVE)
        )
        findViewById<TextView>(ViewIds.tvBenefitHeaderSvip).setTextColor(
            android.graphics.Color.parseColor(if (isVip) COLOR_BENEFIT_HEADER_INACTIVE else COLOR_BENEFIT_HEADER_ACTIVE)
        )
    }

    private fun updateTabUi(senior: PlanKind) {
        val vip = senior == PlanKind.VIP
        // Background resource 0 clears the unselected tab's background.
        findViewById<LinearLayout>(ViewIds.tabVip).setBackgroundResource(if (vip) R.drawable.bg_membership_tab_selected else 0)
        findViewById<android.widget.FrameLayout>(ViewIds.tabSvip).setBackgroundResource(if (vip) 0 else R.drawable.bg_membership_tab_selected)
        findViewById<ImageView>(ViewIds.ivTabVipText).setImageResource(if (vip) R.mipmap.icon_vip_text else R.mipmap.icon_vip_unselect)
        findViewById<ImageView>(ViewIds.ivTabSvip).setImageResource(if (vip) R.mipmap.icon_svip_unselect else R.mipmap.icon_svip)
    }

    // ========================== 下单 / 调起支付 ==========================

    private fun isSvipTab(): Boolean =
        (viewModel.currentTab.value ?: PlanKind.VIP) == PlanKind.SVIP

    private fun startOrder() {
        // With no plan selected, the id sent is 0; the pay type follows the current radio choice.
        viewModel.createOrder(planAdapter.getSelectedItem()?.id ?: 0, if (wechatSelected) PayType.WECHAT else PayType.ALIPAY)
    }

    private fun dispatchPay(order: MembershipViewModel.OrderResult) {
        when (order) {
            is MembershipViewModel.OrderResult.Wechat -> {
                // The WeChat result is not returned here; it arrives later through wxPayReceiver.
                // A false return is reported as WeChat not installed.
                if (!WxApi.sendOrder(this, order.order)) this.showInfoToast("未安装微信")
            }

            is MembershipViewModel.OrderResult.Alipay -> {
                // Alipay reports through this callback into the same handler that the broadcast
                // uses.
                PayManager.startAlipay(this, order.orderInfo) { handlePayResult(it) }
            }

            is MembershipViewModel.OrderResult.Error -> {
                Track.logSvipOrVipPayFail(this, isSvipTab())
                this.showInfoToast(order.message)
            }
        }
    }

    private fun handlePayResult(result: PayResult) {
        when (result) {
            PayResult.PaySucceeded -> {
                Track.logPaySuccess(this, isSvipTab())
                this.showInfoToast("开通成功")
                // Posts an empty-string value on the shared event_member_opened LiveData before
                // closing, for whatever observes membership opening.
                app.bralaro.com.util.LiveDataRegistry.getLiveData<Any>("event_member_opened").postValue("")
                finish(true)
            }
            // Cancelling only shows a toast and keeps the page open for another try.
            PayResult.PayCancelled -> this.showInfoToast("已取消支付")
            is PayResult.PayFailed  -> {
                Track.logSvipOrVipPayFail(this, isSvipTab())
                this.showInfoToast(result.message)
            }
        }
    }

    // ========================== 工具 ==========================

    private fun formatPrice(priceYuan: Double): String =
        if (priceYuan % 1.0 == 0.0) priceYuan.toInt().toString() else priceYuan.toString()

    /**
     * Truncates after scaling: at density 3.0, dp(12) is 36, and at 2.75 it is 33.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    override fun setStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // The layout extends under the transparent status bar; the light-status-bar flag, API 23
        // and up, switches the status icons to dark.
        var visibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility = visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = visibility
    }

    override fun detachView() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver)
    }

    private fun gridSpacingDecoration(horizontalGap: Int, verticalGap: Int) =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Example with 3 columns and a 36 px gap: columns 0, 1 and 2 get left/right
                // offsets of 0/24, 12/12 and 24/0. Every item gives up 24 px, and the outer edges
                // stay flush.
                val position = parent.getChildAdapterPosition(view)
                val column = position % PLAN_SPAN_COUNT
                outRect.left = column * horizontalGap / PLAN_SPAN_COUNT
                outRect.right = horizontalGap - (column + 1) * horizontalGap / PLAN_SPAN_COUNT
                // Only items past the first row get a top gap.
                if (position >= PLAN_SPAN_COUNT) outRect.top = verticalGap
            }
        }

    companion object {
        /**
         * Shared by the grid layout manager and the spacing decoration; both must use the same
         * value.
         */
        private const val PLAN_SPAN_COUNT = 3
        /** 默认打开指定 tab：传 [PlanKind.fromApiValue] 可识别的值。 */
        const val EXTRA_TAB = "extra_tab"

        /** 选中列的表头列名颜色 / 未选中列的表头列名颜色。 */
        private const val COLOR_BENEFIT_HEADER_ACTIVE = "#FF995A02"
        private const val COLOR_BENEFIT_HEADER_INACTIVE = "#FF38393A"
    }

}
