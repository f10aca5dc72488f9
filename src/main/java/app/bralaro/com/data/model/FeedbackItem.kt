/*
 * Holds a feedback record; every field is a nullable var defaulting to null, so FeedbackItem()
 * builds an empty instance.
 */
package app.bralaro.com.data.model

data class FeedbackItem(
    var id: Int? = null,
    var phone: Long? = null,
    var productSuggestion: String? = null,
    var qaEffect: String? = null,
    var screenshot: String? = null,
    var content: String? = null,
    var version: String? = null,
    var chatId: Long? = null
)
