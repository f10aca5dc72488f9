package app.bralaro.com.data.model

/**
 * 问事记录 + 收藏次数
 */
data class UserStats(
    val todayCount: Int = 0,
    val monthCount: Int = 0,
    val totalCount: Int = 0,
    val collectCount: Int = 0
)
