/*
 * String constants for native-jump jumpToRoute values; parsing accepts any route string.
 */
package app.bralaro.com.data.model

/**
 * 首页轮播图原生跳转 jumpToRoute 取值。
 */
object HomeBannerRoute {
    const val CHAT = "chat"
    const val VIP_RECHARGE = "vipRecharge"
    const val COIN_RECHARGE = "coinRecharge"
    const val GUIDE = "guide"
    const val SQUARE = "square"
}
