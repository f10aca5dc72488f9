/*
 * Receives calls from JavaScript in a WebView, turns their loosely formed string payloads (plain
 * text, the literal "null", or JSON) into request objects, and hands each to a BridgeCallback.
 * Every public entry point parses on the thread that invoked it, then posts the callback to the
 * main looper, so callback code always runs on the UI thread. Order payloads that fail parsing or
 * validation are not dropped but reported through onOrderFailed, while tracking calls without a
 * usable event name produce no callback at all.
 */
package bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.bralaro.com.util.Logger as AppLog
import org.json.JSONObject

class SquareJsBridge(private val callback: BridgeCallback) {
    /**
     * Bound to the main looper so callbacks reach the UI thread even though the bridge methods run
     * on whatever thread the WebView uses for JavaScript calls.
     */
    private val handler = Handler(Looper.getMainLooper())

    interface BridgeCallback {
        fun onConsultRequested(request: ConsultRequest)
        fun onOrderConfirmed(request: ConfirmOrderRequest)
        fun onOrderFailed()
        fun onLoginRequested()
        fun onTrackEvent(request: TrackRequest)
    }

    data class ConsultRequest(
        val categoryTitle: String? = null,
        val question: String? = null
    )

    data class TrackRequest(
        val event: String,
        val topicId: Int = 0,
        val category: String? = null,
        val title: String? = null
    )

    data class ConfirmOrderRequest(
        val reportId: Int,
        val productType: String?,
        val title: String?,
        val scopeText: String?,
        val price: Int
    )

    @JavascriptInterface
    fun trackEvent(event: String?) {
        postTrackEvent(event, payload = null)
    }

    @JavascriptInterface
    fun trackEvent(event: String?, payload: String?) {
        postTrackEvent(event, payload)
    }

    @JavascriptInterface
    fun detailClickEvent(payload: String?) {
        val eventName = extractAction(payload)
        postTrackEvent(eventName, payload)
    }

    @JavascriptInterface
    fun detailClickEvent(event: String?, payload: String?) {
        // An explicit event name wins; only when it is blank or "null" does the payload's "action"
        // field supply it, e.g. event "" with {"action":"share"} tracks "share".
        val eventName = cleanValue(event) ?: extractAction(payload)
        postTrackEvent(eventName, payload)
    }

    @JavascriptInterface
    fun openConsult(payload: String?) {
        postConsult(payload)
    }

    @JavascriptInterface
    fun openConsult() {
        postConsult(null)
    }

    @JavascriptInterface
    fun openOrder(payload: String?) {
        // The source label only appears in log messages; titleField decides which JSON key is
        // tried first for the order title.
        postConfirmOrder(payload, titleField = "title", source = "openOrder")
    }

    @JavascriptInterface
    fun unlockReport(payload: String?) {
        postConfirmOrder(payload, titleField = "reportName", source = "unlockReport")
    }

    @JavascriptInterface
    fun toLoginEvent() {
        postLogin()
    }

    @JavascriptInterface
    fun toLoginEvent(payload: String?) {
        AppLog.logMessage("SquareJsBridge toLoginEvent: payload=${payload.orEmpty()}")
        postLogin()
    }

    private fun parseConsultRequest(payload: String?): ConsultRequest {
        val raw = payload?.trim().orEmpty()
        // A literal "null" string, as JavaScript produces when passing null through string
        // conversion, yields an empty request rather than a question of "null".
        if (raw.isEmpty() || raw.equals("null", ignoreCase = true)) {
            return ConsultRequest()
        }
        // A non-JSON payload is taken as the question text itself
        if (!raw.startsWith("{")) {
            return ConsultRequest(question = cleanValue(raw))
        }
        return try {
            val json = JSONObject(raw)
            // optString gives an empty string for absent keys, which cleanValue turns into null,
            // so "category" is consulted only when "categoryTitle" is missing or blank.
            val categoryTitle = cleanValue(json.optString("categoryTitle"))
                ?: cleanValue(json.optString("category"))
            val question = cleanValue(json.optString("question"))
            ConsultRequest(
                categoryTitle = categoryTitle,
                question = question
            )
        } catch (_: Exception) {
            ConsultRequest()
        }
    }

    private fun parseTrackRequest(event: String, payload: String?): TrackRequest {
        val raw = payload?.trim().orEmpty()
        // Non-JSON payloads carry no fields, so only the event name is forwarded; a malformed JSON
        // object falls to the catch and does the same.
        if (!raw.startsWith("{")) return TrackRequest(event = event)
        return try {
            val json = JSONObject(raw)
            // Key precedence is topicId, then topic_id, then feedId, then 0; for {"feedId":7} the
            // nested defaults resolve to 7.
            val topicId = json.optInt(
                "topicId",
                json.optInt("topic_id", json.optInt("feedId", 0))
            )
            val category = cleanValue(json.optString("category"))
                ?: cleanValue(json.optString("categoryTitle"))
            val title = cleanValue(json.optString("title"))
            TrackRequest(
                event = event,
                topicId = topicId,
                category = category,
                title = title
            )
        } catch (_: Exception) {
            TrackRequest(event = event)
        }
    }

    private fun extractAction(payload: String?): String? {
        val raw = payload?.trim().orEmpty()
        // Returning null here makes postTrackEvent drop the call, so a detail click with neither
        // an event nor an "action" produces no callback.
        if (!raw.startsWith("{")) return null
        return try {
            cleanValue(JSONObject(raw).optString("action"))
        } catch (_: Exception) {
            null
        }
    }

    // Trims the value and treats empty text or a literal "null" as missing
    private fun cleanValue(value: String?): String? {
        val text = value?.trim().orEmpty()
        if (text.isEmpty() || text.equals("null", ignoreCase = true)) return null
        return text
    }

    private fun parseConfirmOrder(payload: String?, titleField: String, source: String): ConfirmOrderRequest? {
        val raw = payload?.trim().orEmpty()
        if (!raw.startsWith("{")) {
            AppLog.logMessage("SquareJsBridge $source: payload not JSON, raw=$raw")
            return null
        }
        return try {
            val json = JSONObject(raw)
            // A missing or non-positive reportId falls back to the hash, e.g. returnHash
            // "#/report/42" gives 42.
            var reportId = json.optInt("reportId", 0).takeIf { it > 0 }
            if (reportId == null) {
                reportId = parseReportId(cleanValue(json.optString("returnHash")))
            }
            val priceCoin = json.optInt("priceCoin", 0)
            val parsedPrice = json.optInt("price", 0)
            // priceCoin is used only when it divides evenly by 100
            val price = when {
                parsedPrice > 0 -> parsedPrice
                priceCoin > 0 && priceCoin % 100 == 0 -> priceCoin / 100
                else -> 0
            }
            // Both values must be positive; returning null leads postConfirmOrder to call
            // onOrderFailed.
            if ((reportId ?: 0) <= 0 || price <= 0) {
                AppLog.logMessage(
                    "SquareJsBridge $source: invalid reportId=${reportId ?: 0} price=$price " +
                        "skuCode=${cleanValue(json.optString("skuCode"))}"
                )
                return null
            }

            ConfirmOrderRequest(
                reportId = reportId ?: 0,
                productType = cleanValue(json.optString("productType")),
                title = cleanValue(json.optString(titleField))
                    ?: cleanValue(json.optString(if (titleField == "title") "reportName" else "title"))
                    ?: cleanValue(json.optString("name")),
                scopeText = cleanValue(json.optString("scopeText")),
                price = price
            )
        } catch (e: Exception) {
            AppLog.logMessage("SquareJsBridge $source: JSON parse failed, raw=$raw error=${e.message}")
            null
        }
    }

    private fun parseReportId(hash: String?): Int? {
        // matchEntire requires the whole hash to match, so "#/report/42?x" yields null;
        // toIntOrNull also returns null for digit runs too large for Int.
        val match = hash?.let { REPORT_PATTERN.matchEntire(it) } ?: return null
        val value = match.groupValues[1].toIntOrNull()
        return value?.takeIf { it > 0 }
    }

    private fun postConsult(payload: String?) {
        val request = parseConsultRequest(payload)
        handler.post { callback.onConsultRequested(request) }
    }

    private fun postConfirmOrder(payload: String?, titleField: String, source: String) {
        // Parsing happens before posting so the posted block only chooses between the success and
        // failure callbacks.
        val request = parseConfirmOrder(payload, titleField, source)
        handler.post {
            if (request == null) {
                callback.onOrderFailed()
            } else {
                callback.onOrderConfirmed(request)
            }
        }
    }

    private fun postLogin() {
        handler.post { callback.onLoginRequested() }
    }

    private fun postTrackEvent(event: String?, payload: String?) {
        // A blank or "null" event name ends the call here with no callback.
        val eventName = cleanValue(event) ?: return
        val request = parseTrackRequest(eventName, payload)
        handler.post { callback.onTrackEvent(request) }
    }

    companion object {
        private val REPORT_PATTERN = Regex("#/report/(\\d+)")
    }
}
