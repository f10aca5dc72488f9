/*
 * Sorts billing rules ascending by their mode's integer value, which gives the benefit table its
 * row order.
 */
package app.bralaro.com.ui.coin

import app.bralaro.com.data.model.ModeBillingRule

/** 收费 mode 按 mode 值从小到大排列。 */
internal class BenefitRowComparator : Comparator<ModeBillingRule> {
    override fun compare(a: ModeBillingRule, b: ModeBillingRule): Int =
        a.mode.modeInt.compareTo(b.mode.modeInt)
}
