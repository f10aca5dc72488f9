package app.bralaro.com.ui.coin

import app.bralaro.com.data.model.ModeBillingRule

/** 按 mode 的 modeInt 升序比较 [ModeBillingRule]。 */
class ModeBillingRuleComparator : Comparator<ModeBillingRule> {
    /**
     * Equal modeInt values compare as 0. sortedWith is stable, so such rules keep their map order.
     */
    override fun compare(o1: ModeBillingRule, o2: ModeBillingRule): Int =
        o1.mode.modeInt.compareTo(o2.mode.modeInt)
}
