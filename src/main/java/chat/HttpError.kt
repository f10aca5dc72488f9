/*
 * ApiError variant that pairs its message with an integer code.
 */
package chat

data class HttpError(
    override val message: String,
    val code: Int,
) : ApiError()
