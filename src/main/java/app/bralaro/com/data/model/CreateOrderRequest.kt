package app.bralaro.com.data.model

/**
 * 创建订单请求
 */
data class CreateOrderRequest(
    val mchId: String?,
    val phone: Long,
    val planId: Int,
    val channel: String,
)
