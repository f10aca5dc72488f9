package app.bralaro.com.data.model

/**
 * 首页话题。
 */
data class HomeTopicItem(
    val id: Int,
    val title: String,
    val description: String
)
