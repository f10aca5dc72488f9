/*
 * Carries order parameters to ConfirmOrderActivity through intent extras, with writeToIntent and
 * fromIntent sharing five keys. fromIntent yields null unless reportId and price are both
 * positive.
 */
package app.bralaro.com.ui.order

import android.content.Intent

/**
 * 确认订单页入参。保留下单统一入口形态，同时避免 Activity 直接操作 Intent extra。
 *
 * 取数契约：
 *  - reportId / price 是支付硬依赖，缺失或 ≤ 0 视为入参错误（Activity finish，不展示错误页）
 *  - title / scopeText 由调用方直接传入；为空或空白时回到通用兜底文案
 */
data class ConfirmOrderArgs(
    val reportId: Int,
    val productType: String?,
    private val title: String?,
    private val scopeText: String?,
    val price: Int,
) {
    /**
     * A null, empty or whitespace-only title all fall back to the default.
     */
    val displayTitle: String
        get() = title?.takeIf { it.isNotBlank() } ?: "月度报告"

    val displayScopeText: String
        get() = scopeText?.takeIf { it.isNotBlank() } ?: "解锁内容 · 仅当前项"

    /**
     * Writes the raw title and scopeText, so fallbacks are applied on the receiving side.
     */
    fun writeToIntent(intent: Intent): Intent = intent
        .putExtra("reportId", reportId)
        .putExtra("productType", productType)
        .putExtra("title", title)
        .putExtra("scopeText", scopeText)
        .putExtra("price", price)

    companion object {
        fun fromIntent(intent: Intent?): ConfirmOrderArgs? {
            intent ?: return null
            // A missing extra reads as 0, so an absent reportId or price fails the check below
            // like zero or a negative value.
            val reportId = intent.getIntExtra("reportId", 0)
            val price = intent.getIntExtra("price", 0)
            return if (reportId > 0 && price > 0) {
                ConfirmOrderArgs(
                    reportId = reportId,
                    productType = intent.getStringExtra("productType"),
                    title = intent.getStringExtra("title"),
                    scopeText = intent.getStringExtra("scopeText"),
                    price = price,
                )
            } else {
                null
            }
        }
    }
}
