/*
 * Hosts the app's bottom-tab shell: it swaps five tab fragments in one container and decides which
 * launch dialogs (app update, guest welcome, first-charge promo or membership upsell) to show. The
 * initial tab comes from saved state or the launching Intent, and later Intents can switch tabs
 * through onNewIntent. On startup it wires view-model observers, then fires the requests whose
 * results those observers consume. Process-wide flags in FeatureFlags keep the launch event,
 * update check, guest welcome and launch promo to at most one run per process, even across
 * activity recreation. The launch promo waits for two separate results, first-charge availability
 * and billing state, and picks a tier only once the needed ones have arrived.
 */
package app.bralaro.com.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.bralaro.com.R
import app.bralaro.com.base.BaseActivity
import app.bralaro.com.base.BaseViewModel
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.databinding.ActivityMainShellBinding
import app.bralaro.com.push.JPushHelper
import app.bralaro.com.ui.coin.MembershipActivity
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.main.tabs.ConsultFragment
import app.bralaro.com.ui.main.tabs.HomeFragment
import app.bralaro.com.ui.main.tabs.MineFragment
import app.bralaro.com.ui.main.tabs.RecordsFragment
import app.bralaro.com.ui.main.tabs.SquareFragment
import app.bralaro.com.util.Logger as AppLogUtils
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.Track
import app.bralaro.com.util.UmengDeviceIdHelper
import app.bralaro.com.widget.AppUpdateDialog
import app.bralaro.com.widget.FirstOrderPromoDialog
import app.bralaro.com.widget.GuestWelcomeDialog
import app.bralaro.com.widget.MembershipPromoDialog
import app.bralaro.com.widget.MembershipPromoTier

import app.resource.ViewIds

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class MainShellActivity : BaseActivity<ActivityMainShellBinding>() {
    enum class ShellTab {
        HOME, SQUARE, CONSULT, RECORDS, MINE
    }

    /**
     * Current tab; it is written to the saved-state bundle and is compared in selectTab to skip
     * redundant transactions. CONSULT is also the fallback when nothing is restored.
     */
    private var activeTab: ShellTab = ShellTab.CONSULT
    private var activeFragment: Fragment? = null
    /**
     * Non-null only for the duration of a selectTab call made from openSquareTopicDetail, so
     * createFragment can build a new SquareFragment that already carries the topic.
     */
    private var pendingSquareTopicId: Int? = null
    /**
     * Tab resolved in onCreate (saved state first, then Intent); null means initView falls back to
     * CONSULT.
     */
    private var restoredTab: ShellTab? = null
    private var firstOrderPromoDialog: FirstOrderPromoDialog? = null
    private var guestWelcomeDialog: GuestWelcomeDialog? = null
    private var membershipPromoDialog: MembershipPromoDialog? = null

    /** 启动促销：首充档位结论与计费态，两者到齐后才裁定弹哪一档 */
    private var launchPromoFirstOrderAvailable: Boolean? = null
    /**
     * Both promo inputs start null and stay null until their observer fires, so
     * evaluateLaunchPromo can tell "not arrived yet" apart from a real false result.
     */
    private var launchPromoBillingState: BillingState? = null

    /** 系统配置；到达后补给正在显示的欢迎弹窗与会员促销弹窗 */
    private var sysConfig: AppSysConfig? = null

    /**
     * Lazy, so the factory inherited from the base class is only read on first use, after the
     * activity exists.
     */
    val viewModel: MainViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[MainViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_main_shell

    override fun setDataBinding(): Boolean = false

    /**
     * The saved tab wins over the Intent's one, and an unknown name is skipped. It is set before
     * super.onCreate so restoredTab is already in place if the base class runs initView from
     * there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 优先恢复上次保存的 tab，否则取 Intent 指定的 tab
        restoredTab = savedInstanceState?.getString(KEY_ACTIVE_TAB)?.let { saved ->
            ShellTab.values().firstOrNull { it.name == saved }
        } ?: tabFromIntent(intent)
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs after onCreate has set restoredTab, so a recreated activity reopens the tab that was
     * saved.
     */
    override fun initView() {
        hideToolbar()
        selectTab(restoredTab ?: ShellTab.CONSULT)
    }

    /**
     * Each helper registers its observer before it triggers its request, so the result cannot be
     * missed.
     */
    override fun initData() {
        // 游客先获取 deviceToken，保证未登录态也能走游客逻辑
        ensureGuestDeviceTokenIfNeeded()
        // 先预取一次系统配置，供欢迎弹窗使用
        loadSysConfigForGuestWelcome()
        // 启动促销
        observeLaunchPromo()
    }

    /**
     * Consult is an ImageView button; the other four tabs are LinearLayout rows, so the view types
     * here must match the layout.
     */
    override fun initListener() {
        findViewById<LinearLayout>(ViewIds.tabHome).setOnClickListener { selectTab(ShellTab.HOME) }
        findViewById<LinearLayout>(ViewIds.tabSquare).setOnClickListener { selectTab(ShellTab.SQUARE) }
        findViewById<LinearLayout>(ViewIds.tabRecords).setOnClickListener { selectTab(ShellTab.RECORDS) }
        findViewById<LinearLayout>(ViewIds.tabMine).setOnClickListener { selectTab(ShellTab.MINE) }
        findViewById<ImageView>(ViewIds.btnTabConsult).setOnClickListener { selectTab(ShellTab.CONSULT) }
    }

    /**
     * LAYOUT_FULLSCREEN with a transparent bar lets content draw under the status bar.
     * LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep light icons.
     */
    override fun setStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        var flags = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    override fun detachView() {}

    /**
     * Only the enum name is stored; onCreate maps it back and ignores a name that no longer
     * matches any ShellTab.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_ACTIVE_TAB, activeTab.name)
    }

    /**
     * setIntent makes later getIntent calls see the new Intent. A missing or unknown tab extra
     * leaves the current tab unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        tabFromIntent(intent)?.let { selectTab(it) }
    }

    /**
     * Runs on every resume; each step below guards itself with a process flag or a state check, so
     * repeated resumes do not repeat one-shot work.
     */
    override fun onResume() {
        super.onResume()
        // 清极光角标
        JPushHelper.clearBadge(this)
        // 每个进程只打点一次
        if (!FeatureFlags.launchEventTracked) {
            FeatureFlags.launchEventTracked = true
            Track.logHomepageFeedView(this)
        }
        checkAppUpdate()
        showGuestWelcomeDialogIfNeeded()
        // 启动促销：回到前台时若本进程还没有结论就拉取
        loadLaunchPromoStateIfNeeded()
    }

    /** 启动促销：拉 wallet/plans（首充档位）+ billing/state（已开 VIP/SVIP） */
    private fun loadLaunchPromoStateIfNeeded() {
        // The gates run in order: already concluded, pay feature off, then guest (phone <= 0).
        // Only a logged-in user with pay enabled triggers both requests, and their results reach
        // evaluateLaunchPromo through observeLaunchPromo.
        if (FeatureFlags.launchPromoConcluded) {
            AppLogUtils.logMessage("launchPromo: 本进程已有结论，不拉取")
            return
        }
        if (!PayFeatureManager.isPayEnabled()) {
            AppLogUtils.logMessage("launchPromo: 付费功能开关关闭，不拉取")
            return
        }
        if (preferencesHelper.getUserPhone() <= 0L) {
            AppLogUtils.logMessage("launchPromo: 游客态，不拉取（登录后会再进来）")
            return
        }
        AppLogUtils.logMessage("launchPromo: 拉取 wallet/plans + billing/state")
        viewModel.loadFirstOrderPromoState()
        viewModel.loadBillingState()
    }

    /** 拉取系统配置，并补给正在显示的欢迎弹窗与会员促销弹窗 */
    private fun loadSysConfigForGuestWelcome() {
        // Caches the config for dialogs created later and pushes it into either dialog that is
        // already on screen, since the welcome dialog may have been shown with a null config.
        viewModel.sysConfigData.observe(this) { config ->
            sysConfig = config
            guestWelcomeDialog?.takeIf { it.isShowing }?.updateSysConfig(config)
            membershipPromoDialog?.takeIf { it.isShowing }?.updateSysConfig(config)
        }
        viewModel.loadSysConfig()
    }

    private fun observeLaunchPromo() {
        // Collection starts each time the activity reaches STARTED and is cancelled below it.
        // filterNotNull drops the initial "unknown" value, so only a real true or false reaches
        // evaluateLaunchPromo.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.firstOrderPromoAvailable.filterNotNull().collect {
                    launchPromoFirstOrderAvailable = it
                    evaluateLaunchPromo()
                }
            }
        }
        // Billing state arrives through LiveData rather than a flow; either source arriving
        // re-runs evaluateLaunchPromo with whatever both fields hold at that moment.
        viewModel.billingStateData.observe(this) {
            launchPromoBillingState = it
            evaluateLaunchPromo()
        }
    }

    /** 启动促销分档：
     *  - wallet/plans 结论未到 → 等
     *  - 首充可用 → 首充档
     *  - 否则看计费态（未到则等）：非 VIP → VIP 档；已开 VIP → SVIP 档；
     *    已开 SVIP 或 planKind 未知 → 不弹，并记下本进程已有结论 */
    fun evaluateLaunchPromo() {
        // Can be called several times, once per arriving input or re-delivered value. A repeat
        // cannot show a second dialog, because both show methods stop once launchPromoConcluded is
        // set.
        val firstOrder = launchPromoFirstOrderAvailable
        if (firstOrder == null) {
            AppLogUtils.logMessage("launchPromo: wallet/plans 结论还没到，等")
            return
        }
        // When first charge is available, the billing state is not needed, so it is never waited
        // for.
        if (firstOrder) {
            showFirstOrderPromoIfNeeded(true)
            return
        }
        val billing = launchPromoBillingState
        if (billing == null) {
            AppLogUtils.logMessage("launchPromo: billing/state 还没到，等")
            return
        }
        // Worked cases: isVip=false gives VIP whatever planKind is; isVip=true with planKind VIP
        // gives SVIP; planKind SVIP or any other value gives null.
        val tier = when {
            !billing.isVip -> MembershipPromoTier.VIP
            billing.planKind == PlanKind.VIP -> MembershipPromoTier.SVIP
            billing.planKind == PlanKind.SVIP -> {
                AppLogUtils.logMessage("membershipPromo: 已是 SVIP，顶格了不弹")
                null
            }
            else -> {
                AppLogUtils.logMessage("membershipPromo: isVip=true 但 planKind 未知，分不清档位，不弹")
                null
            }
        } ?: let {
            FeatureFlags.launchPromoConcluded = true
            return
        }
        showMembershipPromoIfNeeded(tier)
    }

    private fun checkAppUpdate() {
        // The flag is set before the observer is attached, so only the first activity instance in
        // a process checks for updates.
        if (FeatureFlags.appUpdateChecked) return
        FeatureFlags.appUpdateChecked = true
        viewModel.appUpdateData.observe(this) {
            AppUpdateDialog.show(this, it)
        }
        viewModel.checkVersion()
    }

    /**
     * 未登录且本地没有 token 时，用设备 id 换取游客 token 并保存；
     * 响应里带 mchId 时一并保存，没有则沿用本地已有值。
     */
    private fun ensureGuestDeviceTokenIfNeeded() {
        // Only runs for a guest (phone <= 0) who has no stored token. A logged-in user or an
        // existing token skips the request entirely.
        if (preferencesHelper.getUserPhone() > 0L) return
        // 已有本地 token → 不再调
        if (preferencesHelper.getToken().isNotEmpty()) return
        viewModel.deviceTokenData.observe(this) {
            // A result other than 1 is ignored, and so is an empty token. Example: token "t1" with
            // no mchId saves "t1" and rewrites the mchId already stored; if neither the response
            // nor storage has one, no mchId is written.
            if (it.optInt("result") != 1) return@observe
            val token = it.optString("token", "")
            if (token.isNotEmpty()) {
                preferencesHelper.setToken(token)
                val mchId = it.optString("mchId", "").ifEmpty { preferencesHelper.getMchId() }
                if (mchId.isNotEmpty()) preferencesHelper.setMchId(mchId)
            }
        }
        val deviceId = UmengDeviceIdHelper.resolveDeviceId(this, preferencesHelper, true)
        viewModel.getDeviceToken(deviceId)
    }

    private fun showGuestWelcomeDialogIfNeeded() {
        // Only a guest is eligible. The shown flag is set only after the pay check passes, so a
        // guest seen while pay is off can still get the dialog on a later resume.
        val loggedIn = preferencesHelper.getUserPhone() > 0L
        if (FeatureFlags.guestWelcomeShown || loggedIn) {
            return
        }
        if (!PayFeatureManager.isPayEnabled()) return
        FeatureFlags.guestWelcomeShown = true
        // Both callbacks open the login screen. sysConfig may still be null here; the sysConfig
        // observer fills it in later while the dialog is showing.
        guestWelcomeDialog = GuestWelcomeDialog.show(
            this,
            { startLoginDialog() },
            { startLoginDialog() },
            sysConfig
        )
    }

    private fun startLoginDialog() {
        val intent = Intent(this, LoginActivity::class.java)
        // Passes true under extra_dialog_mode to LoginActivity.
        intent.putExtra("extra_dialog_mode", true)
        startActivity(intent)
    }

    private fun selectTab(tab: ShellTab) {
        val fragmentManager = supportFragmentManager
        val tag = tagOf(tab)
        val existing = fragmentManager.findFragmentByTag(tag)
        // Skips the transaction only when the tab is already active and its fragment exists and is
        // visible. On the very first call, existing is null, so the default CONSULT tab still gets
        // added.
        if (activeTab == tab && existing != null && !existing.isHidden) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        // Hides every other tagged fragment, not just the previous one, so fragments restored by
        // the FragmentManager after recreation never overlap.
        for (item in ShellTab.values()) {
            if (item == tab) continue
            val fragment = fragmentManager.findFragmentByTag(tagOf(item))
            if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // Fragments are created once and then kept; later visits only show them, so each tab keeps
        // its state while hidden.
        if (existing == null) {
            transaction.add(R.id.shellContainer, createFragment(tab), tag)
        } else {
            transaction.show(existing)
        }
        // commitNow applies the change synchronously, so the findFragmentByTag lookup just below
        // can already see a newly added fragment.
        transaction.commitNow()
        // activeFragment is what onBackPressed inspects to decide whether the Square tab gets to
        // consume Back.
        activeFragment = existing ?: fragmentManager.findFragmentByTag(tag)
        activeTab = tab
        updateTabUi(tab)
    }

    private fun createFragment(tab: ShellTab): Fragment {
        return when (tab) {
            ShellTab.HOME -> HomeFragment()
            // The topic id is non-null only when openSquareTopicDetail is creating the Square tab
            // for the first time.
            ShellTab.SQUARE -> SquareFragment.createFragment(pendingSquareTopicId)
            ShellTab.CONSULT -> ConsultFragment()
            ShellTab.RECORDS -> RecordsFragment()
            ShellTab.MINE -> MineFragment.newInstance(false)
        }
    }

    /**
     * Stable tags let findFragmentByTag find both fragments added earlier and fragments restored
     * after recreation.
     */
    private fun tagOf(tab: ShellTab): String {
        return when (tab) {
            ShellTab.HOME -> TAG_HOME
            ShellTab.SQUARE -> TAG_SQUARE
            ShellTab.CONSULT -> TAG_CONSULT
            ShellTab.RECORDS -> TAG_RECORDS
            ShellTab.MINE -> TAG_MINE
        }
    }

    private fun tabFromIntent(intent: Intent?): ShellTab? {
        // Matching is exact and case-sensitive against the enum names; a missing extra or a
        // non-matching value both give null.
        val value = intent?.getStringExtra(EXTRA_OPEN_TAB) ?: return null
        return ShellTab.values().firstOrNull { it.name == value }
    }

    /**
     * Exactly one of the five tabs gets its selected icon and the brand colour; the others are
     * reset. Consult uses its own pressed/normal background pair.
     */
    private fun updateTabUi(tab: ShellTab) {
        val consultSelected = tab == ShellTab.CONSULT
        findViewById<ImageView>(ViewIds.btnTabConsult).setImageResource(
            if (consultSelected) R.mipmap.ic_tab_consult_bg_pressed else R.mipmap.ic_tab_consult_bg,
        )
        findViewById<TextView>(ViewIds.tvTabConsult).setTextColor(
            resources.getColor(if (consultSelected) R.color.brand_blue else R.color.color_72767E),
        )

        val homeSelected = tab == ShellTab.HOME
        findViewById<ImageView>(ViewIds.ivTabHome).setImageResource(
            if (homeSelected) R.mipmap.ic_tab_home_selected else R.mipmap.ic_tab_home_normal,
        )
        findViewById<TextView>(ViewIds.tvTabHome).setTextColor(
            resources.getColor(if (homeSelected) R.color.brand_blue else R.color.color_72767E),
        )

        val squareSelected = tab == ShellTab.SQUARE
        findViewById<ImageView>(ViewIds.ivTabSquare).setImageResource(
            if (squareSelected) R.mipmap.ic_tab_square_selected else R.mipmap.ic_tab_square_normal,
        )
        findViewById<TextView>(ViewIds.tvTabSquare).setTextColor(
            resources.getColor(if (squareSelected) R.color.brand_blue else R.color.color_72767E),
        )

        val recordsSelected = tab == ShellTab.RECORDS
        findViewById<ImageView>(ViewIds.ivTabRecords).setImageResource(
            if (recordsSelected) R.mipmap.ic_tab_records_selected else R.mipmap.ic_tab_records_normal,
        )
        findViewById<TextView>(ViewIds.tvTabRecords).setTextColor(
            resources.getColor(if (recordsSelected) R.color.brand_blue else R.color.color_72767E),
        )

        val mineSelected = tab == ShellTab.MINE
        findViewById<ImageView>(ViewIds.ivTabMine).setImageResource(
            if (mineSelected) R.mipmap.ic_tab_mine_selected else R.mipmap.ic_tab_mine_normal,
        )
        findViewById<TextView>(ViewIds.tvTabMine).setTextColor(
            resources.getColor(if (mineSelected) R.color.brand_blue else R.color.color_72767E),
        )
    }

    fun openSquareTab() {
        selectTab(ShellTab.SQUARE)
    }

    fun openHomeTab() {
        selectTab(ShellTab.HOME)
    }

    /**
     * If a SquareFragment already exists, the tab is shown and told to load the topic directly.
     * Otherwise the id travels through pendingSquareTopicId into createFragment and is cleared
     * right after, so later Square creations start with no topic.
     */
    fun openSquareTopicDetail(topicId: Int) {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_SQUARE) as? SquareFragment
        if (fragment != null) {
            selectTab(ShellTab.SQUARE)
            fragment.loadTopicDetail(topicId)
        } else {
            pendingSquareTopicId = topicId
            selectTab(ShellTab.SQUARE)
            pendingSquareTopicId = null
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Only a SquareFragment may consume Back, through onBackPressedHandled; for any other
        // active tab, or none, Back falls through to the default handling.
        val shouldFinish = when (val fragment = activeFragment) {
            is SquareFragment -> !fragment.onBackPressedHandled()
            else -> true
        }
        if (shouldFinish) {
            super.onBackPressed()
        }
    }

    /**
     * The gates mirror loadLaunchPromoStateIfNeeded, plus the activity must still be alive and no
     * first-charge dialog may already be showing. evaluateLaunchPromo only calls this with true.
     */
    private fun showFirstOrderPromoIfNeeded(available: Boolean) {
        // 同进程闸门：本进程促销已有结论 → 不再弹；进程重建才会再弹一次。
        if (FeatureFlags.launchPromoConcluded) {
            AppLogUtils.logMessage("firstOrderPromo: 本进程阶梯已有结论，不再弹（杀进程重进才会再弹）")
            return
        }
        if (!PayFeatureManager.isPayEnabled()) {
            AppLogUtils.logMessage("firstOrderPromo: 付费功能开关关闭，不弹")
            return
        }
        val loggedIn = preferencesHelper.getUserPhone() > 0L
        if (!loggedIn) {
            AppLogUtils.logMessage("firstOrderPromo: 游客态，不弹")
            return
        }
        if (!available) {
            AppLogUtils.logMessage("firstOrderPromo: 后端已无限购首充档（多半已买过），不弹")
            return
        }
        if (isFinishing || isDestroyed) return
        if (firstOrderPromoDialog?.isShowing == true) return
        AppLogUtils.logMessage("firstOrderPromo: 弹出")
        // 本进程只弹一次：无论用户点弹窗内按钮还是直接关掉，都不再弹
        FeatureFlags.launchPromoConcluded = true
        Track.logFirstChargePopupShow(this)
        firstOrderPromoDialog = FirstOrderPromoDialog.show(
            this,
            true,
            {
                // 点击弹窗内按钮跳钱包页
                Track.logPayGuideClick(this, "first_order_promo")
                // The button first logs a pay-guide click tagged first_order_promo and then opens
                // MyCoinActivity.
                startActivity(MyCoinActivity::class.java, true)
            },
        )
    }

    /** 升档促销：免费用户弹 VIP 档，VIP 用户弹 SVIP 档 */
    private fun showMembershipPromoIfNeeded(tier: MembershipPromoTier) {
        if (FeatureFlags.launchPromoConcluded) {
            AppLogUtils.logMessage("membershipPromo: 本进程阶梯已有结论，不再弹（杀进程重进才会再弹）")
            return
        }
        if (!PayFeatureManager.isPayEnabled()) {
            AppLogUtils.logMessage("membershipPromo: 付费功能开关关闭，不弹")
            return
        }
        val loggedIn = preferencesHelper.getUserPhone() > 0L
        if (!loggedIn) {
            AppLogUtils.logMessage("membershipPromo: 游客态，不弹")
            return
        }
        if (isFinishing || isDestroyed) return
        if (membershipPromoDialog?.isShowing == true) return
        AppLogUtils.logMessage("membershipPromo: 弹出 $tier")
        FeatureFlags.launchPromoConcluded = true
        Track.logPayPopupShow(this, tier == MembershipPromoTier.SVIP)
        // The price comes from the latest memberPlanPriceYuan value keyed by the tier's planKind.
        // It is null if prices have not loaded or have no entry for that kind, and it is passed on
        // as is.
        membershipPromoDialog = MembershipPromoDialog.show(
            this,
            tier,
            sysConfig,
            viewModel.memberPlanPriceYuan.value?.get(tier.planKind),
            {
                Track.logPayGuideClick(
                    this,
                    if (tier == MembershipPromoTier.SVIP) "svip_promo" else "vip_promo",
                )
                // Opens MembershipActivity with the tier's planKind apiValue under extra_tab.
                startActivity(
                    MembershipActivity::class.java,
                    Bundle().apply { putString("extra_tab", tier.planKind.apiValue) },
                )
            },
        )
    }

    companion object {
        /**
         * Saved-state key for the active tab name; it is read in onCreate.
         */
        private const val KEY_ACTIVE_TAB = "shell_active_tab"
        /**
         * Intent extra holding a ShellTab name; tabFromIntent reads it both at creation and in
         * onNewIntent.
         */
        private const val EXTRA_OPEN_TAB = "shell_open_tab"

        fun createSquareIntent(context: Context): Intent {
            return Intent(context, MainShellActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP clears any activities above an existing shell in the
                // task and hands it this Intent through onNewIntent instead of creating a new
                // instance.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra(EXTRA_OPEN_TAB, ShellTab.SQUARE.name)
            }
        }
        private const val TAG_HOME = "shell_tab_home"
        private const val TAG_SQUARE = "shell_tab_square"
        private const val TAG_CONSULT = "shell_tab_consult"
        private const val TAG_RECORDS = "shell_tab_records"
        private const val TAG_MINE = "shell_tab_mine"
    }
}
