/*
 * Plan kinds keyed by their API string, with lookup from a plan JSON object.
 */
package app.bralaro.com.data.model

import org.json.JSONObject

enum class PlanKind(val apiValue: String) {
    COIN("COIN"),
    VIP("VIP"),
    SVIP("SVIP");

    companion object {
        fun fromApiValue(value: String?): PlanKind? =
            values().firstOrNull { it.apiValue == value }

        fun fromPlanJson(json: JSONObject): PlanKind? {
            fromApiValue(json.optString("planKind"))?.let { return it }

            // Fallback when planKind is absent or unknown: isVip 0 means COIN, 1 means VIP, and
            // anything else gives null.
            return when (json.optInt("isVip", -1)) {
                0 -> COIN
                1 -> VIP
                else -> null
            }
        }
    }
}
