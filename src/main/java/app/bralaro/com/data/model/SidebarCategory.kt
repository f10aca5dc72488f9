/*
 * Maps integer codes to display names for divination topics and fortune levels. Code 0 is reserved
 * for the "all" filter entry. Unknown codes give an empty string from filterName and null from the
 * other lookups.
 */
package app.bralaro.com.data.model

/**
 * 侧边栏分类和主题映射。
 * topic = 主题编码, fortune = 运势等级。
 */
object SidebarCategory {

    // ===== 占卜主题 =====

    const val CODE_ALL = 0
    const val NAME_ALL = "全部"

    val TOPICS: Map<Int, String> = mapOf(
        1 to "恋爱婚姻",
        2 to "工作事业",
        3 to "健康疾病",
        4 to "企业经营管理",
        5 to "生意财运",
        6 to "学业考试",
        7 to "股票预测",
        8 to "风水预测",
        9 to "出行择吉",
        10 to "体育竞技",
        11 to "终身盘",
        12 to "天气预测",
        13 to "官司诉讼",
        14 to "寻找失物"
    )

    /** 筛选视图排序 */
    val FILTER_ORDER = listOf(0, 2, 5, 1, 3, 6, 14, 13, 4, 7, 8, 9, 10, 11, 12)

    /** code → 显示名称 */
    fun filterName(code: Int): String = if (code == CODE_ALL) NAME_ALL else TOPICS[code] ?: ""

    /**
     * A null input or any code outside 1 to 14 yields null. Unlike filterName, code 0 is not
     * mapped here.
     */
    fun topicName(code: Int?): String? =
        code?.let { TOPICS[it] }

    // ===== 运势等级 =====

    fun fortuneName(code: Int?): String? =
        code?.let { FORTUNES[it] }

    val FORTUNES: Map<Int, String> = mapOf(
        1 to "大吉",
        2 to "小吉",
        3 to "平",
        4 to "小凶"
    )
}
