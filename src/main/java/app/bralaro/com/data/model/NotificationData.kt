/*
 * Holds the fields of a notification; only session is non-null, and any other field may be absent.
 */
package app.bralaro.com.data.model

data class NotificationData(
    val action: String?,
    val title: String?,
    val message: String?,
    val session: String,
    val subjectId: String?,
    val route: String?,
    val context: String?,
    val status: String?
)
