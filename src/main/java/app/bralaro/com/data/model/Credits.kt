/*
 * Holds four Double balance amounts: on hold, current, withdrawn and pending.
 */
package app.bralaro.com.data.model

data class Credits(
    val onHold: Double,
    val current: Double,
    val withdrawn: Double,
    val pending: Double
)
