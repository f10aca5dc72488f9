/*
 * Maps a failed network call's throwable to an ApiError: HTTP errors keep the status code and the
 * server's own message, while timeouts, other I/O failures and anything else get localized
 * resource strings.
 */
package app.bralaro.com.util

import android.content.Context
import app.bralaro.com.R
import chat.ApiError
import chat.HttpError
import chat.NoNetworkError
import chat.TimeOutError
import chat.UnknownError
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException

class ApiErrorMapper {
    companion object {
        fun map(t: Throwable, context: Context): ApiError {
            // SocketTimeoutException is itself an IOException, so its branch must stay above the
            // IOException one or timeouts would show the no-network message.
            return when (t) {
                is HttpException -> HttpError(
                    extractMessage(t.response()?.errorBody()),
                    t.code()
                )

                is SocketTimeoutException -> TimeOutError(
                    context.getString(R.string.dialog_message_technical_issues)
                )

                is IOException -> NoNetworkError(
                    context.getString(R.string.dialog_message_no_network)
                )

                else -> UnknownError(
                    context.getString(R.string.dialog_message_unknown_error)
                            + t.localizedMessage
                )
            }
        }

        private fun extractMessage(responseBody: ResponseBody?): String {
            return try {
                // A null or non-JSON body makes parsing throw, and the exception's message is
                // returned instead. For {"error":"x"} with no "message" key, "x" is returned.
                val json = JSONObject(responseBody?.string())
                when {
                    json.has("message") -> json.getString("message")
                    json.has("error") -> json.getString("error")
                    else -> json.toString()
                }
            } catch (e: Exception) {
                e.localizedMessage
            }
        }
    }
}
