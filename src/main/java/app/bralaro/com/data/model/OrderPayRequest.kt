/*
 * Request body carrying the single report id to pay for.
 */
package app.bralaro.com.data.model

data class OrderPayRequest(
    val reportId: Int
)
