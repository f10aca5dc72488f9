/*
 * Describes a purchasable membership plan, with prices held in fen and exposed in yuan, plus
 * optional badge and purchase-limit data. fromJson builds a plan from an API object and rejects
 * any plan whose planKind cannot be mapped.
 */
package app.bralaro.com.data.model

import app.bralaro.com.util.extension.optNonEmptyString
import org.json.JSONObject

/**
 * 会员套餐。
 */
data class MembershipPlan(
    val id: Int,
    val mchId: String?,
    val name: String,
    val planKind: PlanKind,
    val priceFen: Int,
    val listPriceFen: Int,
    val badgeText: String?,
    /** 限购类型：NONE=无限购，ONCE=仅购一次 */
    val limitType: String = LIMIT_NONE
) {
    val hasBadge: Boolean get() = !badgeText.isNullOrBlank()

    /**
     * True only when the list price exceeds the price; fromJson defaults the list price to
     * priceFen, so an absent list price gives false.
     */
    val hasListPrice: Boolean get() = listPriceFen > priceFen

    /**
     * Divides fen by 100 to get yuan, so 1990 becomes 19.9.
     */
    val listPriceYuan: Double get() = listPriceFen / 100.0

    val priceYuan: Double get() = priceFen / 100.0

    /** 仅购买一次 */
    fun isOnceOnly(): Boolean = limitType.equals(LIMIT_ONCE, ignoreCase = true)

    companion object {
        /** 无限购 */
        const val LIMIT_NONE = "NONE"
        /** 仅购买一次 */
        const val LIMIT_ONCE = "ONCE"

        fun fromJson(json: JSONObject): MembershipPlan? {
            // When PlanKind.fromApiValue returns null, the whole plan is rejected.
            val kind = PlanKind.fromApiValue(json.optString("planKind")) ?: return null
            return MembershipPlan(
                id = json.optInt("id", 0),
                mchId = json.optNonEmptyString("mchId"),
                name = json.optString("name"),
                planKind = kind,
                priceFen = json.optInt("priceFen", 0),
                listPriceFen = json.optInt("listPriceFen", json.optInt("priceFen", 0)),
                badgeText = json.optNonEmptyString("badgeText"),
                limitType = json.optNonEmptyString("limitType") ?: LIMIT_NONE
            )
        }
    }
}
