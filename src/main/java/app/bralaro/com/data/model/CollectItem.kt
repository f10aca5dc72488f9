package app.bralaro.com.data.model

/**
 * 收藏项
 */
data class CollectItem(
    var id: Long = 0,
    var chatId: Long = 0,
    var hid: Int = 0,
    var title: String? = null,
    var content: String? = null,
    var date: String? = null
)
