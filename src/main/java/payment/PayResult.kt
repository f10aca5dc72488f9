package payment

/** How a payment ended, as the pay SDK reports it. */
sealed class PayResult {
    object PaySucceeded : PayResult()
    object PayCancelled : PayResult()
    data class PayFailed(val message: String) : PayResult()
}
