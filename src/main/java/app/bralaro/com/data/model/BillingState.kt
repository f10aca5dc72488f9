/*
 * Holds one user's billing status parsed from JSON, with balances and costs in integer fen.
 * fromJson gives every field a default when its key is missing. The per-mode helpers read the
 * quota and cost maps, treating an absent mode as 0. For example, a non-VIP with no free uses, a
 * 500-fen balance and a 300-fen cost gets true from both needCoin and canAfford.
 */
package app.bralaro.com.data.model

import org.json.JSONObject

/** 用户计费状态 */
data class BillingState(
    val isVip: Boolean,
    val planKind: PlanKind?,
    val vipEndTimeMs: Long,
    val svipEndTimeMs: Long,
    val vipAutoRenew: Boolean,
    val vipFrozen: Boolean,
    val vipFrozenRemainSec: Long,
    val svipAutoRenew: Boolean,
    val svipFrozen: Boolean,
    val svipFrozenRemainSec: Long,
    val coinBalanceFen: Int,
    val freeQuota: Map<ChatMode, Int>,
    val costMap: Map<ChatMode, Int>
) {
    /** 当前档的会员到期毫秒：svip 取 svipEnd，vip 取 vipEnd，其余取两者较大值 */
    val memberEndTimeMs: Long
        get() = when (planKind) {
            PlanKind.SVIP -> svipEndTimeMs
            PlanKind.VIP -> vipEndTimeMs
            else -> maxOf(vipEndTimeMs, svipEndTimeMs)
        }

    /** 该模式成本（分） */
    fun costFenOf(mode: ChatMode): Int = costMap[mode] ?: 0

    /** 该模式剩余免费次数 */
    fun freeQuotaOf(mode: ChatMode): Int = freeQuota[mode] ?: 0

    /** 该模式是否需要扣金币（非会员且免费次数已用完） */
    fun needCoin(mode: ChatMode): Boolean = !isVip && freeQuotaOf(mode) <= 0

    /** 该模式能否使用（会员 / 有免费次数 / 金币余额足够） */
    fun canAfford(mode: ChatMode): Boolean =
        isVip || freeQuotaOf(mode) > 0 || coinBalanceFen >= costFenOf(mode)

    /** 金币余额（元） */
    val coinBalanceYuan: Double
        get() = coinBalanceFen / 100.0

    companion object {
        /**
         * A null object gives an empty map. Otherwise every ChatMode gets an entry looked up by
         * its apiKey, with 0 when the key is missing.
         */
        private fun org.json.JSONObject?.toModeIntMap(): Map<ChatMode, Int> {
            if (this == null) return emptyMap()
            return ChatMode.values().associateWith { mode -> optInt(mode.apiKey, 0) }
        }

        fun fromJson(root: JSONObject): BillingState {
            // Same fallback as the config parser: use the message object if present, else the
            // root.
            val message = root.optJSONObject("message") ?: root
            // Flag fields arrive as integers, and only the value 1 counts as true.
            return BillingState(
                isVip = message.optBoolean("isVip", false),
                planKind = PlanKind.fromApiValue(message.optString("planKind")),
                vipEndTimeMs = message.optLong("vipEndTime", 0L),
                svipEndTimeMs = message.optLong("svipEndTime", 0L),
                vipAutoRenew = message.optInt("vipAutoRenew", 0) == 1,
                vipFrozen = message.optInt("vipFrozen", 0) == 1,
                vipFrozenRemainSec = message.optLong("vipFrozenRemainSec", 0L),
                svipAutoRenew = message.optInt("svipAutoRenew", 0) == 1,
                svipFrozen = message.optInt("svipFrozen", 0) == 1,
                svipFrozenRemainSec = message.optLong("svipFrozenRemainSec", 0L),
                coinBalanceFen = message.optInt("coinBalance", 0),
                freeQuota = message.optJSONObject("freeQuota").toModeIntMap(),
                costMap = message.optJSONObject("costMap").toModeIntMap()
            )
        }
    }
}
