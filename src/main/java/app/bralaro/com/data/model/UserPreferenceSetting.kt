/*
 * Holds a user's answer preferences as six required, read-only strings.
 */
package app.bralaro.com.data.model

data class UserPreferenceSetting(
    val mode: String,
    val answerLength: String,
    val tone: String,
    val sensitiveTopicStyle: String,
    val addressStyle: String,
    val yingqiPrecision: String
)
