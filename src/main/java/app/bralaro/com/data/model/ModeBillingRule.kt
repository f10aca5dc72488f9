/*
 * Describes billing for one chat mode: a free quota and a coin cost per plan kind. fromJson builds
 * it from a JSON object, and discountTextOf turns those costs into a discount label.
 */
package app.bralaro.com.data.model

import org.json.JSONObject

data class ModeBillingRule(
    val mode: ChatMode,
    val label: String,
    val freeQuota: Int,
    val coinCostByKind: Map<PlanKind, Int>
) {
    fun discountTextOf(kind: PlanKind, baseCostFen: Int?): String? {
        if (kind == PlanKind.COIN) return null
        val cost = coinCostByKind[kind] ?: return null
        // Returns no text unless both costs are positive and the plan cost is below the base, so
        // an equal or higher price shows nothing.
        if (cost <= 0 || baseCostFen == null || baseCostFen <= 0 || cost >= baseCostFen) return null

        // Example: a cost of 75 against a base of 100 gives 75.0, which rounds to 75 and divides
        // by ten to 7.5 before formatCoin and the 折 suffix.
        val discount = (cost * 100.0) / baseCostFen
        return formatCoin(Math.round(discount) / 10.0) + "折"
    }

    companion object {
        fun fromJson(json: JSONObject): ModeBillingRule? {
            if (!json.has("mode")) return null

            val modeInt = json.optInt("mode", -1)
            val mode = ChatMode.values().firstOrNull { it.modeInt == modeInt } ?: return null
            val costJson = json.optJSONObject("coinCostByKind")
            val costByKind = PlanKind.values().mapNotNull { kind ->
                if (costJson?.has(kind.apiValue) == true) kind to costJson.optInt(kind.apiValue) else null
            }.toMap()

            return ModeBillingRule(
                mode = mode,
                label = json.optString("label"),
                freeQuota = json.optInt("freeQuota"),
                coinCostByKind = costByKind
            )
        }
    }
}
