/*
 * Credits response wrapper holding a single data payload field.
 */
package app.bralaro.com.data.model

data class ResponseCredits(
    val data: DataHandler,
)
