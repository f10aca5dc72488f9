/*
 * Shows a centered, dimmed dialog that lists the per-use cost of three analysis modes from fen
 * amounts passed in its arguments, with subscribe and recharge buttons that open other activities.
 * Each onStart rebinds these static views and asks MembershipUpgradeViewModel to reload wallet
 * plans. The view model's LiveData supply the monthly price, the SVIP flag and the coin packages.
 * When no SVIP plan exists, the ConstraintLayout is rewritten to hide the subscription column and
 * center the recharge panel, and a snapshot of the original constraints lets it switch back. The
 * coin grid is rebuilt whenever the packages or the SVIP flag change, because the adapter takes
 * that flag when it is created.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.CoinPackage
import app.bralaro.com.ui.coin.MembershipActivity
import app.bralaro.com.ui.coin.MyCoinActivity
import app.bralaro.com.util.Track
import callback.FragmentCallback
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class MembershipUpgradeDialogFragment : DialogFragment(), FragmentCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var contentView: View
    /**
     * Snapshot of the layout's constraints as inflated. It is taken on the first applyPlanVariant
     * call before anything is changed, so the SVIP case can restore it.
     */
    private var defaultConstraints: ConstraintSet? = null
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[MembershipUpgradeViewModel::class.java]
    }
    /**
     * onStart can run several times for one fragment instance, and this flag keeps the LiveData
     * observers from being added more than once.
     */
    private var observersRegistered = false
    /**
     * Starts true to match the inflated layout, so a first response that does contain an SVIP plan
     * changes nothing.
     */
    private var hasSvipPlan = true
    /**
     * Last packages received, kept so the grid can be rebuilt with the new flag when hasSvipPlan
     * changes.
     */
    private var coinPackages: List<CoinPackage>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent and kept in contentView, which every later findViewById goes
        // through. onCreateDialog must therefore run before onStart, which is the order
        // DialogFragment uses.
        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_app_membership_upgrade, null)
        this.contentView = contentView
        return Dialog(requireContext(), R.style.CustomDialogStyle).apply {
            setContentView(contentView)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.CENTER)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.6f)
            }
            // Touches outside the window do not dismiss it; the close button calls dismiss.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onStart() {
        super.onStart()
        bindStaticViews()
        if (!observersRegistered) {
            observersRegistered = true
            observeViewModel()
        }
        // Plans are fetched again on every start, for example after returning from
        // MembershipActivity or MyCoinActivity, so the price and packages follow the latest
        // response.
        viewModel.loadWalletPlans()
    }

    private fun bindStaticViews() {
        // Costs arrive in fen, and missing arguments yield 0. Dividing by 100f turns 150 fen into
        // 1.5 coins per use.
        val normalCostFen = arguments?.getInt(ARG_NORMAL_COST_FEN) ?: 0
        val professionalCostFen = arguments?.getInt(ARG_PROFESSIONAL_COST_FEN) ?: 0
        val deepCostFen = arguments?.getInt(ARG_DEEP_COST_FEN) ?: 0

        contentView.findViewById<TextView>(R.id.tvMembershipNormalCost).text =
            buildModeCostText("精简模式", normalCostFen / 100f)

        contentView.findViewById<TextView>(R.id.tvMembershipExpertCost).text =
            buildModeCostText("全析模式", professionalCostFen / 100f)

        contentView.findViewById<TextView>(R.id.tvMembershipDeepCost).text =
            buildModeCostText("极致模式", deepCostFen / 100f)

        // Neither navigation button dismisses the dialog before starting its activity.
        contentView.findViewById<View>(R.id.btnMembershipBuy).setOnClickListener {
            Track.logPayGuideClick(requireContext(), "subscribe")
            val intent = Intent(requireContext(), MembershipActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        contentView.findViewById<View>(R.id.btnMembershipRecharge).setOnClickListener {
            Track.logPayGuideClick(requireContext(), "recharge")
            val intent = Intent(requireContext(), MyCoinActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        contentView.findViewById<View>(R.id.btnMembershipClose).setOnClickListener { dismiss() }
    }

    private fun observeViewModel() {
        // The price is formatted by formatPrice, so 30.0 yuan shows as ¥30/月 and 29.9 shows as
        // ¥29.9/月.
        viewModel.plan.observe(this) { plan ->
            val priceText = "¥${formatPrice(plan.priceYuan)}/月"
            contentView.findViewById<TextView>(R.id.tvMembershipPrice).text = priceText
        }
        // Acts only on a real change of the flag. applyPlanVariant then swaps the background and
        // constraints, and the cached packages are re-rendered because the adapter's flag is fixed
        // when it is built.
        viewModel.hasSvipPlan.observe(this) { hasSvip ->
            if (hasSvipPlan == hasSvip) return@observe
            hasSvipPlan = hasSvip
            applyPlanVariant(hasSvip)
            coinPackages?.let { renderCoinPackages(it) }
        }
        viewModel.coinPackages.observe(this) { packages ->
            coinPackages = packages
            renderCoinPackages(packages)
        }
    }

    private fun renderCoinPackages(packages: List<CoinPackage>) {
        contentView.findViewById<RecyclerView>(R.id.rvMembershipCoinPackages).apply {
            // A new layout manager and adapter are set on every call, so the two-column grid is
            // rebuilt from scratch.
            layoutManager = GridLayoutManager(context, COIN_GRID_SPAN_COUNT)
            adapter = MembershipCoinPackageAdapter(packages, !hasSvipPlan)
        }
    }

    /**
     * 有 SVIP 套餐时恢复默认布局；否则隐藏左柱、会员卡和开通按钮，右侧面板居中，
     * 距副标题 [PANEL_TOP_MARGIN_DP]
     */
    private fun applyPlanVariant(isSvip: Boolean) {
        val root = contentView.findViewById<ConstraintLayout>(R.id.layMembershipUpgradeRoot)
        // The first call always has isSvip false, because the observer skips the initial true, so
        // this snapshot holds the untouched layout.
        if (defaultConstraints == null) {
            defaultConstraints = ConstraintSet().apply { clone(root) }
        }
        val imgRight = contentView.findViewById<ImageView>(R.id.imgMembershipRightCol)

        if (isSvip) {
            root.setBackgroundResource(R.mipmap.ic_become_vip)
            imgRight.setImageResource(R.drawable.img_membership_right_col)
            // Reapplying the snapshot undoes every edit made by the non-SVIP branch, including the
            // GONE visibilities.
            defaultConstraints?.applyTo(root)
            return
        }

        root.setBackgroundResource(R.mipmap.bg_member_ship)
        imgRight.setImageResource(R.mipmap.bg_no_vip)

        // Starts from the current layout so that only the attributes listed below change.
        ConstraintSet().apply {
            clone(root)
            setVisibility(R.id.imgMembershipLeftCol, View.GONE)
            setVisibility(R.id.layMembershipCard, View.GONE)
            setVisibility(R.id.btnMembershipBuy, View.GONE)

            constrainWidth(R.id.imgMembershipRightCol, dp(PANEL_WIDTH_DP))
            constrainHeight(R.id.imgMembershipRightCol, dp(PANEL_HEIGHT_DP))
            // Old start and top anchors are cleared before reconnecting. The image is then
            // centered between the parent edges and sits below the subtitle.
            clear(R.id.imgMembershipRightCol, ConstraintSet.START)
            connect(R.id.imgMembershipRightCol, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(R.id.imgMembershipRightCol, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            clear(R.id.imgMembershipRightCol, ConstraintSet.TOP)
            connect(
                R.id.imgMembershipRightCol,
                ConstraintSet.TOP,
                R.id.tvMembershipSubtitle,
                ConstraintSet.BOTTOM,
                dp(PANEL_TOP_MARGIN_DP)
            )

            // The grid, the three cost rows and the recharge button are all pinned inside the
            // right image, so they lie over that panel.
            stretchToPanel(this, R.id.rvMembershipCoinPackages)
            clear(R.id.rvMembershipCoinPackages, ConstraintSet.TOP)
            connect(
                R.id.rvMembershipCoinPackages,
                ConstraintSet.TOP,
                R.id.imgMembershipRightCol,
                ConstraintSet.TOP,
                dp(GRID_TOP_MARGIN_DP)
            )
            // The cost label follows the grid's start edge, inset by 4 dp.
            connect(R.id.tvMembershipCostLabel, ConstraintSet.START, R.id.rvMembershipCoinPackages, ConstraintSet.START, dp(4))

            stretchToPanel(this, R.id.tvMembershipNormalCost)
            stretchToPanel(this, R.id.tvMembershipExpertCost)
            stretchToPanel(this, R.id.tvMembershipDeepCost)
            constrainHeight(R.id.tvMembershipExpertCost, dp(COST_ROW_HEIGHT_DP))
            constrainHeight(R.id.tvMembershipDeepCost, dp(COST_ROW_HEIGHT_DP))

            stretchToPanel(this, R.id.btnMembershipRecharge)
            constrainHeight(R.id.btnMembershipRecharge, dp(RECHARGE_BTN_HEIGHT_DP))
            setMargin(R.id.btnMembershipRecharge, ConstraintSet.TOP, dp(RECHARGE_BTN_TOP_MARGIN_DP))

            applyTo(root)
        }
    }

    private fun stretchToPanel(cs: ConstraintSet, id: Int) {
        // MATCH_CONSTRAINT lets the two anchors set the width. Both edges sit PANEL_PADDING_DP
        // inside imgMembershipRightCol, so a 334 dp panel leaves a 306 dp wide view.
        cs.constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
        cs.clear(id, ConstraintSet.START)
        cs.clear(id, ConstraintSet.END)
        cs.connect(id, ConstraintSet.START, R.id.imgMembershipRightCol, ConstraintSet.START, dp(PANEL_PADDING_DP))
        cs.connect(id, ConstraintSet.END, R.id.imgMembershipRightCol, ConstraintSet.END, dp(PANEL_PADDING_DP))
    }

    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).roundToInt()

    private fun formatPrice(price: Double): String {
        // Rounds to cents, then drops the fraction only for whole amounts. 29.9 gives "29.9", 30.0
        // gives "30", and 19.999 rounds to 20.0 and gives "20".
        val rounded = (price * 100.0).roundToLong() / 100.0
        return if (rounded == rounded.toInt().toDouble()) {
            rounded.toInt().toString()
        } else {
            rounded.toString()
        }
    }

    /** 模式名 40% 黑色，数值 #333333 */
    private fun buildModeCostText(label: String, coins: Float): CharSequence {
        // A whole Float value still prints its decimal part, so 200 fen reads 2.0金币/次.
        val value = "${coins}金币/次"
        return SpannableStringBuilder().apply {
            append(label)
            setSpan(
                ForegroundColorSpan(0x66000000),
                0,
                label.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append("  ")
            // The value span starts after the label and two spaces. With a four-character label it
            // begins at index 6.
            val start = length
            append(value)
            setSpan(
                ForegroundColorSpan(0xFF333333.toInt()),
                start,
                start + value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {
        const val TAG = "MembershipUpgradeDialogFragment"

        // 尺寸单位均为 dp
        private const val PANEL_WIDTH_DP = 334
        /** 右侧 img 高度 */
        private const val PANEL_HEIGHT_DP = 413
        /** 非 SVIP 时右侧模块距副标题底部 */
        private const val PANEL_TOP_MARGIN_DP = 68
        /** 金币宫格距 img 顶部 */
        private const val GRID_TOP_MARGIN_DP = 53
        /** 消耗行高度 */
        private const val COST_ROW_HEIGHT_DP = 30
        /** 充值按钮上边距与高度 */
        private const val RECHARGE_BTN_TOP_MARGIN_DP = 15
        private const val RECHARGE_BTN_HEIGHT_DP = 50
        private const val PANEL_PADDING_DP = 14
        private const val COIN_GRID_SPACING_DP = 6
        private const val COIN_GRID_SPAN_COUNT = 2
        private const val ARG_NORMAL_COST_FEN = "normal_cost_fen"
        private const val ARG_PROFESSIONAL_COST_FEN = "professional_cost_fen"
        private const val ARG_DEEP_COST_FEN = "deep_cost_fen"

        /**
         * Costs go into the arguments Bundle, which the fragment framework restores on recreation,
         * so bindStaticViews can read them on every start.
         */
        fun newInstance(
            normalCostFen: Int,
            professionalCostFen: Int,
            deepCostFen: Int
        ): MembershipUpgradeDialogFragment {
            return MembershipUpgradeDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_NORMAL_COST_FEN, normalCostFen)
                    putInt(ARG_PROFESSIONAL_COST_FEN, professionalCostFen)
                    putInt(ARG_DEEP_COST_FEN, deepCostFen)
                }
            }
        }
    }
}
