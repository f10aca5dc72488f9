/*
 * Shows a membership promo dialog whose background comes from the tier, and fills up to three
 * benefit columns from the billing rules in the system config. show stores the config, plan price
 * and callbacks before showing, because onCreate wires the buttons and then calls bindBenefits at
 * once. updateSysConfig can supply or replace the config later and re-renders while the dialog is
 * showing. bindBenefits first compares the plan price with the price baked into the tier image and
 * logs any mismatch. It then either hides each column or fills it with a label and the text from
 * benefitValueText.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.bralaro.com.R
import app.bralaro.com.data.model.AppSysConfig
import app.bralaro.com.data.model.ChatMode
import app.bralaro.com.data.model.ModeBillingRule
import app.bralaro.com.data.model.PlanKind
import app.bralaro.com.util.Logger
import kotlin.math.roundToInt

/**
 * 会员开通引导弹窗。
 *
 * 背景图按档位取 [MembershipPromoTier.bgRes]；3 列模式 benefit 从 [AppSysConfig.billingRules] 读，
 * 名字取 [ModeBillingRule.label]，值取该档的单次价。
 */
class MembershipPromoDialog(
    context: Context,
    private val tier: MembershipPromoTier,
) : Dialog(context, R.style.CustomDialogStyle) {

    companion object {
        /**
         * Used when the tier's per-use cost is 0 or below.
         */
        private const val FREE_TEXT = "免费测"
        const val TAG = "MembershipPromoDialog"

        /** 按从左到右的顺序排：普通 / 专业 / 深度 */
        private val COLUMNS: List<Column> = listOf(
            Column(ChatMode.NORMAL,       R.id.layPromoBenefit1, R.id.tvPromoBenefit1Name, R.id.tvPromoBenefit1Value),
            Column(ChatMode.PROFESSIONAL, R.id.layPromoBenefit2, R.id.tvPromoBenefit2Name, R.id.tvPromoBenefit2Value),
            Column(ChatMode.DEEP,         R.id.layPromoBenefit3, R.id.tvPromoBenefit3Name, R.id.tvPromoBenefit3Value),
        )

        fun show(
            context: Context,
            tier: MembershipPromoTier,
            sysConfig: AppSysConfig? = null,
            planPriceYuan: Double? = null,
            onOpen: () -> Unit,
            onClose: (() -> Unit)? = null,
        ): MembershipPromoDialog {
            val dialog = MembershipPromoDialog(context, tier)
            dialog.sysConfig = sysConfig
            dialog.planPriceYuan = planPriceYuan
            dialog.onOpen = onOpen
            dialog.onClose = onClose
            dialog.show()
            return dialog
        }
    }

    private var sysConfig: AppSysConfig? = null
    /**
     * Read only by warnIfPriceMismatch; null skips the baked-price check.
     */
    var planPriceYuan: Double? = null

    var onOpen: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_membership_promo)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
        // Only the close button calls onClose; a back-key cancel closes the dialog without it.
        setCanceledOnTouchOutside(false)

        findViewById<ImageView>(R.id.imgPromoBg).setImageResource(tier.bgRes)

        // 开通：关弹窗 + 执行回调
        findViewById<View>(R.id.btnPromoOpen).setOnClickListener {
            dismiss()
            onOpen?.invoke()
        }
        // 关闭：关弹窗 + 执行关闭回调
        findViewById<View>(R.id.btnPromoClose).setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
        bindBenefits()
    }

    /** 更新配置；弹窗已显示时立即重新渲染 benefit。 */
    fun updateSysConfig(config: AppSysConfig) {
        sysConfig = config
        // When the dialog is not showing, only the stored config changes and no views are touched.
        if (isShowing) {
            bindBenefits()
        }
    }

    private fun formatCoin(v: Double): String {
        // Drops a whole number's fraction: 5.0 gives "5", 2.5 stays "2.5".
        return if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()
    }

    /**
     * 对照底图上烤的价格和实际套餐价。
     *
     * 底图价格是定死的，后台改套餐价后底图不会自动更新，弹窗会显示旧价；
     * 不一致时打一条告警，提醒重出底图。[MembershipPromoTier.bakedPriceYuan] 为 null 时不检查。
     */
    private fun warnIfPriceMismatch() {
        val baked = tier.bakedPriceYuan ?: return
        val actual = planPriceYuan ?: return
        // Rounds before comparing, so 197.6 counts as 198 and matches SVIP, while 199.0 logs a
        // warning.
        if (actual.roundToInt() != baked) {
            Logger.logWithCaller(
                "membershipPromo: ${tier.name} 底图上烤的价格是 ${baked} 元，" +
                    "实际套餐价 ${actual} 元，弹窗在标错价！" +
                    "需要让设计重出 bg_promo_svip"
            )
        }
    }

    // ────── benefit 渲染（名字 = ModeBillingRule.label / 值 = 该档模式单次价） ──────

    /** 一列 benefit：对应的模式，以及容器 / 名字 / 值的 view id。 */
    data class Column(
        val mode: ChatMode,
        val containerId: Int,
        val nameId: Int,
        val valueId: Int,
    )

    /**
     * 3 个模式 benefit 标题从 [ModeBillingRule.label] 读（为空时保留布局里的默认文案），
     * 值由 [benefitValueText] 给出；模式没配规则或该档没配单价 → 隐藏该列。
     */
    private fun bindBenefits() {
        /**
         * With no config, the columns keep their layout defaults and the price check is skipped.
         */
        val cfg = sysConfig ?: return
        warnIfPriceMismatch()
        COLUMNS.forEach { col ->
            val container = findViewById<View>(col.containerId)
            val rule = cfg.billingRules[col.mode]
            val valueText: CharSequence? = rule?.let { benefitValueText(it) }
            // A column is hidden when its mode has no rule, or the rule has no cost for this
            // tier's plan kind.
            if (rule == null || valueText == null) {
                Logger.logMessage("membershipPromo: ${col.mode} 未配 ${tier.planKind} 单价，该列不展示")
                container.visibility = View.GONE
                return@forEach
            }
            // Set explicitly because a re-bind after updateSysConfig may need to show a column an
            // earlier bind hid.
            container.visibility = View.VISIBLE
            // A blank label leaves the layout's default name in place.
            rule.label.takeIf { it.isNotBlank() }?.let { findViewById<TextView>(col.nameId).text = it }
            findViewById<TextView>(col.valueId).text = valueText
        }
    }

    /**
     * 单个 benefit 副文案（或 null = 该列不展示）。读 `tier.planKind` 那档单次价：
     * - 没配 → null
     * - ≤ 0 → 「免费测」
     * - 有折扣文案 → 「享…」
     * - 否则 → 「X金币/次」
     */
    private fun benefitValueText(rule: ModeBillingRule): CharSequence? {
        // 单次价：tier.planKind 那档的 coinCostByKind
        val baseCostCent = rule.coinCostByKind[tier.planKind]
        // Traces: no cost gives null; 0 gives FREE_TEXT; 300 gives "3金币/次"; 250 gives "2.5金币/次",
        // unless a discount text exists.
        return when {
            baseCostCent == null -> null                                 // 没配 → 不展示本 benefit
            baseCostCent <= 0    -> FREE_TEXT
            else -> {
                // Passes the COIN-kind cost, which may be null, as the second argument. Any
                // non-null result is shown with a 享 prefix in place of the per-use price.
                val disc = rule.discountTextOf(tier.planKind, rule.coinCostByKind[PlanKind.COIN])
                if (disc != null) "享${disc}"
                else "${formatCoin(baseCostCent / 100.0)}金币/次"
            }
        }
    }
}
