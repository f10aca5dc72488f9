package app.bralaro.com.data.model

/**
 * 聊天消息项
 */
data class ChatItem(
    var id: Long,
    var hid: Int,
    var phone: Long,
    var type: Int,
    var msgType: Int,
    var msg: String,
    var imgRes: String? = null,
    var date: String,
    /** @see ChatMode.modeInt */
    var chatMode: Int = 0,
    var mode: Int = 0,
    var expertAnalyzed: Int? = 0,
    var deepAnalyzed: Int? = 0,
    /** 发送失败标记 */
    var sendFailed: Boolean = false
)
