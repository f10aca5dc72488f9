/*
 * ApiError variant that carries only a message string.
 */
package chat

data class UnknownError(override val message: String) : ApiError()
