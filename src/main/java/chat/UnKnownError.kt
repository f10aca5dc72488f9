package chat

/**
 * Holds only a display message; no status code is attached.
 */
data class UnKnownError(override val message: String) : ApiError()
