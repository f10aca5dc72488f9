package app.bralaro.com.data.model

/**
 * 金币明细项
 * @param date 日期字符串
 * @param delta 金币变化值
 */
data class CoinDetailItem(
    val date: String,
    val delta: Int
)
