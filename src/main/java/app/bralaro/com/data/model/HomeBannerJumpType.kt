/*
 * These are the allowed jumpToType codes, and HomeBanner.canJump accepts only these two.
 */
package app.bralaro.com.data.model

/**
 * 首页轮播图 jumpToType：仅原生与H5。
 */
object HomeBannerJumpType {
    const val NATIVE = 1
    const val WEB = 2
}
