package payment

import org.json.JSONObject

/** The human-readable error text of a response: "message", else "error"; "" when there is none. */
object JsonMessage {
    fun extract(root: JSONObject): String {
        for (key in arrayOf("message", "error")) {
            val text = root.opt(key) as? String ?: continue
            val trimmed = text.trim()
            if (trimmed.isNotEmpty() && !trimmed.startsWith("{") && !trimmed.startsWith("[")) return trimmed
        }
        return ""
    }
}
