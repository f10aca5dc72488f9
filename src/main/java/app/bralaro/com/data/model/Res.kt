/*
 * Response holding result and status codes plus a message.
 */
package app.bralaro.com.data.model

data class Res(
    val result: Int,
    val status: Int,
    val message: String
)
