/*
 * Sends one chat message as a form POST and reads the reply as a server-sent event stream, passing
 * each decoded data chunk, then completion or a user-facing error text, to a ChatCallback.
 * streamMessage builds the form and headers and enqueues the call with a StreamCallback. OkHttp
 * then runs that callback on a background thread, where it reads the body line by line. Every
 * result is posted through the single mainHandler, so callbacks run on the main thread in the
 * order they were posted. Each request ends with at most one onComplete or onError, posted after
 * any chunks.
 */
package chat

import android.os.Handler
import android.os.Looper
import app.bralaro.com.BobApplication
import app.bralaro.com.BuildConfig
import app.bralaro.com.util.ChannelHelper
import app.bralaro.com.util.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import java.io.IOException
import java.util.concurrent.TimeUnit

class ChatApiClient {

    /**
     * All three methods are invoked on the main thread, because every call is posted through
     * mainHandler.
     */
    interface ChatCallback {
        fun onChunk(chunk: String)
        fun onComplete()
        fun onError(errorMessage: String)
    }

    /**
     * One handler bound to the main looper is shared by every request, so posted chunks and the
     * final result keep their order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * OkHttp applies the read timeout to each socket read, not to the whole stream, so heartbeat
     * lines keep a long reply from timing out.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .build()

    // Decodes the chunk as a JSON string literal; keeps the raw text when that fails.
    private fun unwrapData(raw: String): String {
        return try {
            // Wrapping the chunk in brackets lets a quoted, escaped chunk such as "Hi\n" come out
            // as Hi followed by a real newline.
            JSONArray("[$raw]").getString(0)
        } catch (_: Exception) {
            raw
        }
    }

    /**
     * Runs on the OkHttp thread: it decodes the chunk and logs at most 200 characters, and only
     * the callback runs on the main thread.
     */
    private fun onDataReceived(callback: ChatCallback, raw: String) {
        val chunk = unwrapData(raw)
        Logger.logMessage("ChatApiClient onDataReceived: ${truncate(chunk)}")
        mainHandler.post { callback.onChunk(chunk) }
    }

    /**
     * Matches case-insensitive substrings, checked in order, so a message mentioning both "timed
     * out" and "failed to connect" gets the timeout text. For example, "Failed to connect to host"
     * falls into the connection group.
     */
    private fun describeError(message: String): String {
        val lower = message.lowercase()
        return when {
            lower.contains("timeout") || lower.contains("timed out") -> "网络信号太差，稍后再试"
            lower.contains("unauthorized") || lower.contains("401") -> "登录状态已失效，请重新登录。"
            lower.contains("unable to resolve host") ||
                lower.contains("no address associated") ||
                lower.contains("network is unreachable") ||
                lower.contains("failed to connect") -> "网络连接失败，请检查网络后重试。"
            else -> "网络异常，请稍后重试。"
        }
    }

    /**
     * Carries everything needed to answer one request; startTimeMillis exists only to log the
     * total cost.
     */
    private class StreamCallback(
        private val conversationId: String,
        private val chatClient: ChatApiClient,
        private val callback: ChatCallback,
        private val startTimeMillis: Long
    ) : Callback {

        /**
         * Reached when no HTTP response arrives at all, such as on a DNS, connect or timeout
         * failure.
         */
        override fun onFailure(call: Call, e: IOException) {
            Logger.logWithCaller("ChatApiClient streamMessage onFailure hid=$conversationId: ${e.message}")
            chatClient.mainHandler.post { notifyFailure(callback, chatClient, e) }
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response on every path, including the early returns below.
            response.use {
                Logger.logMessage("ChatApiClient onResponse hid=$conversationId code=${response.code} success=${response.isSuccessful}")
                if (!response.isSuccessful) {
                    Logger.logWithCaller("ChatApiClient onResponse not successful hid=$conversationId code=${response.code}")
                    chatClient.mainHandler.post { notifyHttpError(callback, chatClient, response) }
                    return
                }

                val source = response.body?.source()
                if (source == null) {
                    Logger.logWithCaller("ChatApiClient onResponse empty body hid=$conversationId")
                    chatClient.mainHandler.post { notifyEmptyBody(callback) }
                    return
                }

                try {
                    // Counts only data lines, so heartbeats and other lines are not included in
                    // the logged chunk total.
                    var lineCount = 0
                    // Server-sent events: ":" lines are heartbeats, "data:" lines carry chunks.
                    while (!source.exhausted()) {
                        // A null line means the stream ended mid-read, which is treated like
                        // normal exhaustion.
                        val line = source.readUtf8Line() ?: break
                        // Blank lines separating events are skipped, and each data line is
                        // delivered as its own chunk rather than joined per event.
                        if (line.isEmpty()) continue
                        if (line.startsWith(":")) {
                            Logger.logMessage("ChatApiClient heartbeat hid=$conversationId: ${chatClient.truncate(line)}")
                            continue
                        }
                        // Any other line, such as "event:" or "id:", is silently ignored.
                        if (line.startsWith("data:")) {
                            // Strips "data:" plus at most one space: "data: hi" and "data:hi" both
                            // give "hi", "data:  hi" gives " hi", and a bare "data:" gives an
                            // empty chunk.
                            val data = if (line.length > 5 && line[5] == ' ') {
                                line.substring(6)
                            } else {
                                line.substring(5)
                            }
                            lineCount++
                            chatClient.onDataReceived(callback, data)
                        }
                    }
                    // The cost is the elapsed time from enqueue to the end of the stream.
                    Logger.logMessage("ChatApiClient onComplete hid=$conversationId chunks=$lineCount cost=${System.currentTimeMillis() - startTimeMillis}ms")
                    chatClient.mainHandler.post { notifyComplete(callback) }
                } catch (e: Exception) {
                    Logger.logWithCaller("ChatApiClient read stream error hid=$conversationId: ${e.message}")
                    chatClient.mainHandler.post { notifyReadError(callback, chatClient, e) }
                }
            }
        }

        companion object {
            private fun notifyFailure(callback: ChatCallback, client: ChatApiClient, e: IOException) {
                // The fallback text matches none of the describeError patterns, so it yields the
                // generic network message.
                callback.onError(client.describeError(e.message ?: "Network error"))
            }

            private fun notifyHttpError(callback: ChatCallback, client: ChatApiClient, response: Response) {
                callback.onError(client.httpStatusMessage(response.code))
            }

            private fun notifyEmptyBody(callback: ChatCallback) {
                callback.onError("Empty response")
            }

            private fun notifyComplete(callback: ChatCallback) {
                callback.onComplete()
            }

            private fun notifyReadError(callback: ChatCallback, client: ChatApiClient, e: Exception) {
                callback.onError(client.describeError(e.message ?: "Error reading response"))
            }
        }
    }



    /**
     * Returns at once; all results arrive later through the callback.
     */
    fun streamMessage(
        conversationId: String,
        message: String?,
        phone: String,
        token: String,
        mchId: String,
        type: Int,
        callback: ChatCallback
    ) {

        val formBuilder = FormBody.Builder()
            .add("hid", conversationId)
            .add("type", type.toString())
        // A null message leaves the field out, so only hid and type are sent.
        if (message != null) {
            formBuilder.add("message", message)
        }


        val request = Request.Builder()
            .addHeader("phone", phone)
            .addHeader("token", token)
            .addHeader("mchId", mchId)
            .addHeader("platform", "android")
            .addHeader("version", "2.5.0")
            .addHeader("channel", ChannelHelper.getChannel(BobApplication.instance).orEmpty())
            .addHeader("traceId", "android_${System.currentTimeMillis()}")
            .url(BuildConfig.HOST + "qwchat/qwsendSse")
            .post(formBuilder.build())
            .build()

        Logger.logMessage(
            "ChatApiClient streamMessage start url=${BuildConfig.HOST}qwchat/qwsendSse hid=$conversationId type=$type msgLen=${message?.length ?: 0} phone=$phone tokenLen=${token.length} ----mchId= $mchId"
        )
        val startTimeMillis = System.currentTimeMillis()

        client.newCall(request).enqueue(StreamCallback(conversationId, this, callback, startTimeMillis))
    }

    /**
     * A 250-character text becomes its first 200 characters followed by "…(250)".
     */
    private fun truncate(text: String, max: Int = 200): String {
        if (text.length <= max) return text
        return text.substring(0, max) + "…(${text.length})"
    }

    /**
     * 401 and 403 share one message, and every 5xx code shares another; any other code, such as
     * 429, gets the generic text.
     */
    private fun httpStatusMessage(code: Int): String {
        return when (code) {
            401, 403 -> "登录状态已失效，请重新登录。"
            404 -> "消息发送失败，请稍后重试。"
            in 500..599 -> "服务暂时不可用，请稍后再试。"
            else -> "网络异常，请稍后重试。"
        }
    }
}
