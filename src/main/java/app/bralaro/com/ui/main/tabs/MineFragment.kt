/*
 * Shows a personal-center screen that switches between a guest state and a logged-in profile,
 * using the current user phone from preferences (0 means logged out) to decide which.
 * onViewCreated sizes the header, registers LiveData observers on the ViewModel, wires click
 * handlers and requests user, billing, version and wallet-plan data. onResume compares the stored
 * phone with the wasLoggedIn and loginSuccessHandled flags to detect a login or logout that
 * happened elsewhere. The VIP card and coin entry also depend on the global pay-feature switch. An
 * app-update hint is shown until the user opens the about page, which stores a fingerprint of that
 * update.
 */
package app.bralaro.com.ui.main.tabs

import app.bralaro.com.BuildConfig
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bralaro.com.R
import app.bralaro.com.data.model.BillingState
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.databinding.ActivityPersonalCenterBinding
import app.bralaro.com.ui.coin.MembershipActivity
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.ui.login.LoginActivity
import app.bralaro.com.ui.personal.EditProfileActivity
import app.bralaro.com.ui.setting.AboutActivity
import app.bralaro.com.ui.setting.AccountManageActivity
import app.bralaro.com.ui.setting.ContactUsActivity
import app.bralaro.com.ui.setting.FeedbackActivity
import app.bralaro.com.ui.setting.MoreSettingsActivity
import app.bralaro.com.ui.setting.PersonalCenterViewModel
import app.bralaro.com.ui.web.WebViewActivity
import app.bralaro.com.util.LiveDataRegistry
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.PreferencesHelper
import app.bralaro.com.util.UpdateConfig
import app.bralaro.com.util.extension.loadImage
import app.bralaro.com.widget.ToastDialog
import callback.FragmentCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * “我的”页 Fragment。
 */
class MineFragment : Fragment(), FragmentCallback {

    companion object {
        /**
         * Preference key holding the fingerprint of the last update the user acknowledged,
         * compared in the appUpdateData observer.
         */
        private const val ARG_SHOW_BACK = "show_back"
        private const val KEY_ACKNOWLEDGED_UPDATE_FINGERPRINT = "pc_acknowledged_update_fingerprint"

        /**
         * 创建"我的"页。
         * @param showBackButton true = 显示返回按钮、标题加大加粗并隐藏"我的"标题；
         *   false = 隐藏返回按钮，显示"我的"标题。
         */
        fun newInstance(showBackButton: Boolean): MineFragment =
            MineFragment().apply { arguments = bundleOf(ARG_SHOW_BACK to showBackButton) }
    }

    /** 是否显示返回按钮（由 [newInstance] 传入）。 */
    private val showBackButton: Boolean
        get() = arguments?.getBoolean(ARG_SHOW_BACK) ?: false

    /** 根据宿主调整返回键与标题：显示返回键时标题加大加粗。 */
    private fun applyTitleForHost() {
        // Called from onViewCreated, after onCreateView has assigned binding, since binding is
        // lateinit and would throw before that.
        binding.pcBackButton.isVisible = showBackButton
        // "我的"标题仅在不显示返回键时展示。
        binding.pcTitleMine.isVisible = !showBackButton
        if (showBackButton) {
            binding.pcTitleSub.textSize = 18f
            // Passing the current typeface keeps its font family and only adds bold.
            binding.pcTitleSub.setTypeface(binding.pcTitleSub.typeface, Typeface.BOLD)
            binding.pcTitleSub.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.pc_title)
            )
        }
    }

    /** ViewModel 工厂由外部注入。 */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is read on first use; viewModelFactory must be injected before the
     * first access to viewModel or preferencesHelper, or the lateinit read throws.
     */
    private val viewModel: PersonalCenterViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PersonalCenterViewModel::class.java)
    }

    /**
     * Every read goes through viewModel, so touching this also creates the ViewModel.
     */
    private val preferencesHelper: PreferencesHelper
        get() = viewModel.preferencesHelper

    private lateinit var binding: ActivityPersonalCenterBinding

    /**
     * Login state as last seen by this fragment; onResume compares it with the stored phone to
     * spot a login or logout.
     */
    private var wasLoggedIn: Boolean = false
    /**
     * Keeps handleLoginSuccess from running twice for one login; cleared again by handleLogout.
     */
    private var loginSuccessHandled: Boolean = false
    /**
     * The update currently shown as a red dot and tooltip, kept so acknowledgeUpdate can store its
     * fingerprint.
     */
    private var pendingUpdateConfig: UpdateConfig? = null

    /** 编辑资料结果：仅在 RESULT_OK 时刷新，取消不触发网络请求。 */
    private val editProfileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Refetches the profile so edited fields show without waiting for onResume.
            refreshAll()
        }
    }

    /** 登录结果由 onResume 统一处理。 */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_personal_center, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A phone of 0 means no user is stored.
        val loggedIn = preferencesHelper.getUserPhone() != 0L
        // Order matters: the login transition is checked first, so a fresh login goes to
        // handleLoginSuccess rather than the plain refresh branch. Example: wasLoggedIn false,
        // phone now set, flag false gives handleLoginSuccess, which sets wasLoggedIn, so later
        // resumes take the third branch. A guest who stays a guest matches no branch.
        when {
            !loginSuccessHandled && !wasLoggedIn && loggedIn -> handleLoginSuccess()
            wasLoggedIn && !loggedIn -> handleLogout()
            loggedIn -> {
                viewModel.getUser()
                viewModel.loadBillingState()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 为顶部固定头部的状态栏占位 View 设置动态高度
        val statusBarHeightPx = resolveStatusBarHeight()
        binding.pcStatusBarSpacer.layoutParams = binding.pcStatusBarSpacer.layoutParams.apply {
            height = statusBarHeightPx
        }

        applyTitleForHost()

        // Set before onResume first runs, so a user already logged in on entry is not treated as a
        // new login.
        wasLoggedIn = preferencesHelper.getUserPhone() != 0L

        // Observers are registered before refreshAll so the data it requests is shown.
        initObservers()
        initListener()
        refreshAll()
        viewModel.checkVersion()
        viewModel.loadWalletPlans()
    }

    // ---------------- 监听 ----------------

    private fun initObservers() {
        // Checks the stored phone first, so a user emission arriving after logout still shows the
        // guest state.
        viewModel.getUserData.observe(viewLifecycleOwner, Observer { item ->
            if (preferencesHelper.getUserPhone() == 0L) {
                resetUserInfo()
                return@Observer
            }
            if (item == null) return@Observer

            // 用户名
            val displayName = item.name?.takeIf { it.isNotBlank() }
                ?: defaultUsername()
            binding.pcUsername.text = displayName
            binding.pcUsername.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.pc_info_value)
            )

            // 性别：角标 + 人物 PNG
            when (item.sex) {
                // Sex 1 shows the male badge and figure, 2 the female ones; any other value hides
                // the badge and uses the male figure.
                1 -> {
                    binding.pcGenderBadge.isVisible = true
                    binding.pcGenderBadge.setImageResource(R.mipmap.ic_pc_gender_male1)
                    binding.pcPerson.setImageResource(R.drawable.img_pc_person_male)
                }
                2 -> {
                    binding.pcGenderBadge.isVisible = true
                    binding.pcGenderBadge.setImageResource(R.mipmap.ic_pc_gender_female1)
                    binding.pcPerson.setImageResource(R.drawable.img_pc_person_female)
                }
                else -> {
                    binding.pcGenderBadge.isVisible = false
                    binding.pcPerson.setImageResource(R.drawable.img_pc_person_male)
                }
            }

            // 生日 / 地区
            binding.pcBirthdayValue.text = item.birthday?.takeIf { it.isNotBlank() } ?: "未知"
            // Blank or null birthday and address both show the same placeholder text.
            binding.pcLocationValue.text = item.addr?.takeIf { it.isNotBlank() } ?: "未知"

            // 头像
            val portrait = item.portrait
            if (!portrait.isNullOrEmpty()) {
                binding.pcAvatar.loadImage(portrait)
            } else {
                binding.pcAvatar.setImageResource(R.mipmap.ic_personal_avatar)
            }
        })

        viewModel.billingState.observe(viewLifecycleOwner, Observer { billing ->
            bindVipStatus(billing)
        })

        // 会员卡片可见性由是否有会员套餐决定；先隐藏，数据返回后再决定显隐（支付功能关闭时保持隐藏）。
        viewModel.hasSvipPlan.observe(viewLifecycleOwner, Observer { hasSvip ->
            binding.pcVipCard.visibility = if (hasSvip && PayFeatureManager.isPayEnabled()) View.VISIBLE else View.INVISIBLE
        })
        binding.pcVipCard.visibility = View.INVISIBLE

        viewModel.appUpdateData.observe(viewLifecycleOwner, Observer { config ->
            // 该版本更新已确认过则不再显示红点与气泡
            if (updateFingerprint(config) == preferencesHelper.getString2(KEY_ACKNOWLEDGED_UPDATE_FINGERPRINT)) {
                return@Observer
            }
            pendingUpdateConfig = config
            binding.pcAboutRedDot.isVisible = true
            binding.pcUpdateTooltip.isVisible = true
        })

        // 支付功能开关变化时刷新相关入口的显隐
        LiveDataRegistry.getLiveData<Boolean>("event_pay_feature_changed")
            .observe(viewLifecycleOwner) { applyPayFeatureVisibility() }
        // Applied once now so the initial state matches the switch even if no change event
        // arrives.
        applyPayFeatureVisibility()
    }

    /** 支付功能关闭时隐藏会员卡片与金币服务。 */
    private fun applyPayFeatureVisibility() {
        val payEnabled = PayFeatureManager.isPayEnabled()
        // A null plan value counts as no plan; the card uses INVISIBLE while the coin entry below
        // is hidden with isVisible, which removes it from layout.
        binding.pcVipCard.visibility =
            if (payEnabled && viewModel.hasSvipPlan.value == true) View.VISIBLE else View.INVISIBLE
        binding.pcSvcCoin.isVisible = payEnabled
    }

    private fun initListener() {
        binding.pcBackButton.setOnClickListener { requireActivity().finish() }

        // 资料各行与头像均进入编辑资料
        binding.pcNameRow.setOnClickListener { handleProfileTap() }
        binding.pcAvatarContainer.setOnClickListener { handleProfileTap() }
        binding.pcBirthdayRow.setOnClickListener { handleProfileTap() }
        binding.pcLocationRow.setOnClickListener { handleProfileTap() }

        binding.pcNotificationButton.setOnClickListener {
            showToast("消息通知功能开发中")
        }

        // VIP 卡片行动按钮：支付功能关闭时不响应；未登录去登录，已登录进会员页
        binding.pcVipActionButton.setOnClickListener {
            // Both pay-gated entries check the switch again on tap, since the switch can change
            // while the view is shown.
            if (!PayFeatureManager.isPayEnabled()) return@setOnClickListener
            if (preferencesHelper.getUserPhone() == 0L) {
                launchLogin()
            } else {
                openActivity(MembershipActivity::class.java)
            }
        }

        // 使用指南：跟随系统深浅色
        binding.pcSvcGuide.setOnClickListener {
            val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("title", "使用指南")
                // The URL is chosen at tap time, so it follows the current night-mode setting.
                putExtra("url", userGuideUrl())
            }
            startActivity(intent)
            applyEnterAnimation()
        }
        // 我的金币：未登录去登录，已登录进金币页
        binding.pcSvcCoin.setOnClickListener {
            // 支付功能关闭时不响应
            if (!PayFeatureManager.isPayEnabled()) return@setOnClickListener
            if (preferencesHelper.getUserPhone() == 0L) {
                launchLogin()
            } else {
                openActivity(MyCoinActivity::class.java)
            }
        }
        // 积分中心 / 邀请好友：功能未实现，先 toast
        binding.pcSvcPoint.setOnClickListener { showToast("积分中心功能开发中") }
        binding.pcSvcInvite.setOnClickListener { showToast("邀请好友功能开发中") }

        // 功能列表行
        binding.pcToolMore.setOnClickListener { openActivity(MoreSettingsActivity::class.java) }
        binding.pcToolAccount.setOnClickListener {
            if (preferencesHelper.getUserPhone() == 0L) {
                launchLogin()
            } else {
                openActivity(AccountManageActivity::class.java)
            }
        }
        binding.pcToolFeedback.setOnClickListener { openActivity(FeedbackActivity::class.java) }
        binding.pcToolContact.setOnClickListener { openActivity(ContactUsActivity::class.java) }
        // 打开关于页即视为已确认更新，红点与气泡随之收起
        binding.pcToolAbout.setOnClickListener { acknowledgeUpdate(); openActivity(AboutActivity::class.java) }
        // 气泡本身也可点，直达关于
        binding.pcUpdateTooltip.setOnClickListener { acknowledgeUpdate(); openActivity(AboutActivity::class.java) }
    }

    // ---------------- 数据刷新 ----------------

    private fun handleProfileTap() {
        if (preferencesHelper.getUserPhone() == 0L) {
            launchLogin()
        } else {
            // Goes through editProfileLauncher so a RESULT_OK return triggers refreshAll.
            editProfileLauncher.launch(Intent(requireContext(), EditProfileActivity::class.java))
            applyEnterAnimation()
        }
    }

    /**
     * Guests get the placeholder UI with no network request; logged-in users refetch profile and
     * billing state, whose observers update the screen.
     */
    private fun refreshAll() {
        if (preferencesHelper.getUserPhone() == 0L) {
            resetUserInfo()
        } else {
            viewModel.getUser()
            viewModel.loadBillingState()
        }
    }

    private fun resetUserInfo() {
        binding.pcUsername.text = "去登录"
        binding.pcUsername.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.pc_login_blue)
        )
        binding.pcGenderBadge.isVisible = false
        binding.pcPerson.setImageResource(R.drawable.img_pc_person_male)
        binding.pcBirthdayValue.text = "未知"
        binding.pcLocationValue.text = "未知"
        // When isVip is false, applyVipCard reads neither subtitle nor kind, so the values passed
        // here only fill the parameters.
        binding.pcAvatar.setImageResource(R.mipmap.ic_personal_avatar)
        // 游客态按非会员样式显示会员卡片。
        applyVipCard(isVip = false, subtitle = "", kind = PlanKind.COIN)
    }

    /**
     * 默认用户名：固定前缀加号码后四位。
     */
    private fun defaultUsername(): String {
        val phone = preferencesHelper.getUserPhone().toString()
        // takeLast(4) keeps the last four digits, e.g. phone 13800001234 gives the prefix plus
        // 1234; a shorter number is used whole.
        return "Zhida${phone.takeLast(4)}"
    }

    // ---------------- 会员中心 ----------------

    private fun bindVipStatus(state: BillingState) {
        // VIP styling needs both the flag and a positive end time; a VIP state with end time 0 is
        // shown as non-VIP.
        if (state.isVip && state.memberEndTimeMs > 0) {
            applyVipCard(true, "${formatVipExpire(state.memberEndTimeMs)} 到期", state.planKind)
        } else {
            applyVipCard(false, "", state.planKind)
        }
    }

    // ---------------- 登录后钩子 / 路由小工具 ----------------

    private fun acknowledgeUpdate() {
        // Without a pending update nothing is stored and only the hint views are hidden.
        pendingUpdateConfig?.let {
            preferencesHelper.putString2(KEY_ACKNOWLEDGED_UPDATE_FINGERPRINT, updateFingerprint(it))
        }
        binding.pcAboutRedDot.isVisible = false
        binding.pcUpdateTooltip.isVisible = false
    }

    /**
     * Joined with a separator, e.g. title a, note b, URL c gives a|b|c.
     */
    private fun updateFingerprint(config: UpdateConfig) =
        config.title + "|" + config.updateNote + "|" + config.downloadUrl

    private fun applyVipCard(isVip: Boolean, subtitle: String, kind: PlanKind?) {
        val ctx = requireContext()
        if (isVip) {
            binding.pcVipBadge.setImageResource(R.drawable.ic_person_vip)
            binding.pcVipCard.setBackgroundResource(R.drawable.bg_pc_vip_gold)
            // The title is built from the plan kind's apiValue, while the non-VIP title is fixed.
            binding.pcVipTitle.text = "智答${kind?.apiValue}会员"
            binding.pcVipTitle.setTextColor(
                ContextCompat.getColor(ctx, R.color.pc_vip_gold_title)
            )
            binding.tvExpired.text = subtitle
            binding.tvExpired.setTextColor(
                ContextCompat.getColor(ctx, R.color.pc_vip_gold_sub)
            )
            binding.pcVipActionButton.setBackgroundResource(R.drawable.bg_pc_vip_gold_action)
            binding.pcVipActionButton.setTextColor(
                ContextCompat.getColor(ctx, R.color.pc_vip_gold_btn_text)
            )
        } else {
            binding.pcVipBadge.setImageResource(R.drawable.ic_pc_vip_badge)
            binding.pcVipCard.setBackgroundResource(R.drawable.bg_pc_vip_light)
            binding.pcVipTitle.text = "智答VIP会员"
            binding.pcVipTitle.setTextColor(
                ContextCompat.getColor(ctx, R.color.pc_vip_light_text)
            )
            binding.tvExpired.text = "尊享更多AI推演次数权益"
            binding.tvExpired.setTextColor(
                ContextCompat.getColor(ctx, R.color.pc_info_label)
            )
            binding.pcVipActionButton.setBackgroundResource(R.drawable.bg_pc_vip_light_action)
            binding.pcVipActionButton.setTextColor(
                ContextCompat.getColor(ctx, R.color.pc_vip_light_btn_text)
            )
        }
        // Set after both branches, since the button text is the same in either state.
        binding.pcVipActionButton.text = "查看会员权益"
    }

    private fun formatVipExpire(endTimeMs: Long): String {
        // A non-positive time gives an empty string.
        if (endTimeMs <= 0) return ""
        // A new formatter is created on each call, so no formatter instance is shared. It uses the
        // device locale and default time zone: dot-separated year, month and day, then a 24-hour
        // hour followed by a quoted literal character.
        val sdf = SimpleDateFormat("yyyy.MM.dd HH'时'", Locale.getDefault())
        return sdf.format(Date(endTimeMs))
    }

    /** 登录成功：刷新资料/账单并发送登录成功广播。 */
    private fun handleLoginSuccess() {
        // onResume already checks the flag; this check also covers any other caller.
        if (loginSuccessHandled) return
        loginSuccessHandled = true
        refreshAll()
        // Wallet plans are reloaded on both login and logout, since the plan list feeding
        // hasSvipPlan may differ per user.
        viewModel.loadWalletPlans()

        val intent = Intent("sms_login_success").apply {
            putExtra("fromPersonalCenter", true)
        }
        // A local broadcast, so it is delivered only to receivers in this app process.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        // Set last so the next onResume takes the plain refresh branch.
        wasLoggedIn = true
    }

    private fun handleLogout() {
        // Clearing both flags lets the next login run handleLoginSuccess again.
        wasLoggedIn = false
        loginSuccessHandled = false
        resetUserInfo()
        viewModel.loadWalletPlans()
    }

    private fun launchLogin() {
        // The result callback is empty; onResume detects the login by reading the stored phone
        // when this fragment resumes.
        loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
        applyEnterAnimation()
    }

    private fun openActivity(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
        applyEnterAnimation()
    }

    /** 进入新页面时的转场动画。 */
    private fun applyEnterAnimation() {
        // Must follow startActivity so the transition applies to the activity just started.
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right, R.anim.slide_out_left
        )
    }

    private fun showToast(message: String) {
        ToastDialog.show(requireContext(), message)
    }

    /** 使用指南地址：深色模式用 userguide_night.html，跟随系统主题。 */
    private fun userGuideUrl(): String {
        // Masks uiMode down to its night bits before comparing, since the field also holds other
        // mode flags.
        val isNight = (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return if (isNight) {
            BuildConfig.HOST + "mobile-app/userguide_night.html"
        } else {
            BuildConfig.HOST + "mobile-app/userguide.html"
        }
    }

    /** 读取系统状态栏高度。 */
    private fun resolveStatusBarHeight(): Int {
        // getIdentifier returns 0 when the system dimension is not found, so the spacer then gets
        // height 0.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

}
