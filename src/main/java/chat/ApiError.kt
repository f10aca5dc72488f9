/*
 * Sealed base for API error kinds, each exposing a message.
 */
package chat

sealed class ApiError {
    abstract val message: String
}
