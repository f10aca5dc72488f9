package payment

/** The pay parameters the server returns for a WeChat order (`payParams`). */
data class WechatOrder(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String,
    val packageValue: String
)
