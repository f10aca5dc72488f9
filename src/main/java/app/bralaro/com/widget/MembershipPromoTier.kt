package app.bralaro.com.widget

import app.bralaro.com.R
import app.bralaro.com.data.model.PlanKind

/**
 * 会员开通引导弹窗的档位：对应的套餐类型、引导图背景，以及底图上烤死的价格。
 *
 * @param bgRes 引导图背景资源
 *
 * 底图上的价格 = [bakedPriceYuan]，需与实际套餐价对得上；不一致时弹窗仍然渲染，但会打告警。
 * [bakedPriceYuan] = null 表示该档底图里没有硬编码价格。
 */
enum class MembershipPromoTier(
    val planKind: PlanKind,
    val bgRes: Int,
    /** 底图上烤死的价格（人民币整数元）。null = 该档底图里不烤价。 */
    val bakedPriceYuan: Int?,
) {
    /** VIP 档底图，不烤价。 */
    VIP  (PlanKind.VIP,  R.mipmap.bg_promo_vip,  bakedPriceYuan = null),
    /** SVIP 档底图，烤入 198 元。 */
    SVIP (PlanKind.SVIP, R.mipmap.bg_promo_svip, bakedPriceYuan = 198),
}
