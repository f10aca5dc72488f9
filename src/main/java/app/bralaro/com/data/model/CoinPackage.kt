package app.bralaro.com.data.model

/**
 * 金币充值套餐
 */
data class CoinPackage(
    val coins: Int,
    val price: Int,
    val label: String, // 档位名
    val gift: String, // 赠送描述
    val giftHighlight: Boolean, // 赠送文字是否高亮
    val recommend: Boolean, // 是否推荐
    val id: Int = 0, // 套餐 ID
    val mchId: String?, // 商户号
    /** 角标文字 */
    val badgeText: String? = null,
    /** 赠送金币数 */
    val bonusCoins: Int = 0,
) {
    /** 赠送描述（派生字段） */
    val giftLabel: String get() = "赠送${bonusCoins}金币"

    /** 是否有赠送 */
    val hasGift: Boolean get() = bonusCoins > 0

    /** 是否展示角标 */
    val hasBadge: Boolean get() = !badgeText.isNullOrBlank()

    /** 实际到账总额（基础 + 赠送） */
    val totalCoins: Int get() = coins + bonusCoins
}
