/*
 * Wraps a single Credits value, nesting those balances one level deep.
 */
package app.bralaro.com.data.model

data class DataHandler(
    val credits: Credits
)
