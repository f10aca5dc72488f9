/*
 * Maps category titles to drawable icons by exact string match for the grid tiles and chips; the
 * table is built once when the object loads and is only read afterwards.
 */
package app.bralaro.com.ui.main

import androidx.annotation.DrawableRes
import app.bralaro.com.R

object CategoryIconMapper {

    private val categoryIconMap: Map<String, Int> = mapOf(
        "恋爱婚姻" to R.drawable.ic_consult_cat_love,
        "生意财运" to R.drawable.ic_consult_cat_wealth,
        "职业发展" to R.drawable.ic_consult_cat_career,
        "身体健康" to R.drawable.ic_consult_cat_health,
        "官司诉讼" to R.drawable.ic_consult_cat_lawsuit,
        "经营管理" to R.drawable.ic_consult_cat_business,
        "寻找失物" to R.drawable.ic_consult_cat_lost,
        "学业考试" to R.drawable.ic_consult_cat_study,
        "股票预测" to R.drawable.ic_consult_cat_stock,
        "体育竞技" to R.drawable.ic_consult_cat_sports,
        "天气预测" to R.drawable.ic_consult_cat_weather,
        "风水预测" to R.drawable.ic_consult_cat_fengshui,
        "出行吉凶" to R.drawable.ic_consult_cat_travel,
        "良辰吉日" to R.drawable.ic_consult_cat_luckyday,
        "流年运势" to R.drawable.ic_consult_cat_yearly,
        "终身命盘" to R.drawable.ic_consult_cat_natal,
        "诸事百问" to R.drawable.ic_consult_cat_misc
    )

    @DrawableRes
    fun getIconResId(title: String): Int {
        // Any title not in the table falls back to the misc icon, the same one the last entry
        // uses, so a drawable is always returned.
        return categoryIconMap[title] ?: R.drawable.ic_consult_cat_misc
    }
}
