/*
 * Request body with optional evaluation content and qaEffect, both defaulting to null.
 */
package app.bralaro.com.data.model

data class ChatEvaluateRequest(
    val content: String? = null,
    val qaEffect: String? = null
)
