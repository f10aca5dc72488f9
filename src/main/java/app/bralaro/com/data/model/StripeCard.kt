/*
 * Holds a card's id and number, and both default to empty strings.
 */
package app.bralaro.com.data.model

data class StripeCard(
    val cardId: String = "",
    val cardNum: String = ""
)
