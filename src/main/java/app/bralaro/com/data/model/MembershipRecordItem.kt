/*
 * A display row for a past purchase, with the price and time kept as strings.
 */
package app.bralaro.com.data.model

data class MembershipRecordItem(
    val planName: String,
    val price: String,
    val purchaseTime: String
)
