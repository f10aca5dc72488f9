/*
 * Turns a system-config JSON reply into per-mode billing rules and a registration bonus. Money is
 * kept as integer fen and converted to coins only for display. fromJson builds the rule map,
 * costFenOf reads from it, and registerBonusText combines a price from it with the bonus to build
 * the prompt text.
 */
package app.bralaro.com.data.model

import java.util.ArrayList
import org.json.JSONObject

/** 金币数展示：整数省小数点 */
fun formatCoin(v: Double): String =
    if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()

/** 系统配置：按咨询方式的计费规则与注册赠送金币 */
data class AppSysConfig(
    val billingRules: Map<ChatMode, ModeBillingRule>,
    /** 注册赠送金币的「分」整数（regBonusCoin），0 = 未开启 */
    val regBonusCoinFen: Int
) {
    // Null when the mode has no rule, or when its rule lists no price for this kind.
    fun costFenOf(mode: ChatMode, kind: PlanKind): Int? =
        billingRules[mode]?.coinCostByKind?.get(kind)

    /** 注册赠送金币额（以元为单位；未开启返回 0） */
    val regBonusCoin: Double
        get() = regBonusCoinFen / 100.0

    /**
     * 注册赠送金币的提示文案；未开启返回 null。
     * 普通模式金币单价大于 0 时附上赠送额可折算的测算次数（整除，不足 1 次则不附）。
     */
    val registerBonusText: String?
        get() {
            if (regBonusCoinFen <= 0) return null
            val coinText = "${formatCoin(regBonusCoin)}金币"
            val chartCostFen = costFenOf(ChatMode.NORMAL, PlanKind.COIN) ?: 0
            if (chartCostFen <= 0) return coinText
            // Integer division: a 1000-fen bonus with a 300-fen price gives 3, so the text reads
            // 10金币(3次测算).
            val fortune = regBonusCoinFen / chartCostFen
            if (fortune <= 0) return coinText
            return "${coinText}(${fortune}次测算)"
        }

    companion object {
        fun fromJson(root: JSONObject): AppSysConfig {
            // Fields are read from the nested message object when it is present, otherwise from
            // the root.
            val message = root.optJSONObject("message") ?: root
            val ruleArray = message.optJSONArray("billingRules")
            // JSONArray 不是 Iterable：按下标收集非空的规则对象
            val items = ArrayList<JSONObject>()
            val n = ruleArray?.length() ?: 0
            for (i in 0 until n) {
                ruleArray?.optJSONObject(i)?.let { items.add(it) }
            }
            // Rules that fail to parse are dropped, and if two rules share a mode, the later one
            // wins.
            val rules = items
                .mapNotNull { ModeBillingRule.fromJson(it) }
                .associateByTo(mutableMapOf()) { it.mode }
            return AppSysConfig(
                billingRules = rules,
                regBonusCoinFen = message.optInt("regBonusCoin", 0)
            )
        }
    }
}
