/*
 * Holds fixed Chinese label lists for feedback categories and for reasons an answer was rated
 * poorly, plus an empty hidden set for each.
 */
package app.bralaro.com.ui.setting

object FeedbackOptions {
    val feedbackCategories = listOf(
        "对话", "结论分析", "功能体验", "界面美观", "BUG反馈", "运行卡顿", "智能程度", "死机", "其他问题"
    )

    val badReasons = listOf(
        "不理解", "术语太专业", "不准确", "过于复杂", "可读性差", "上下文关联问题", "回答内容没有体系", "没有理解提问", "逻辑混乱"
    )

    val hiddenCategories = emptySet<String>()
    val hiddenReasons = emptySet<String>()
}
