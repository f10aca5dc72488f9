/*
 * Reads a JSON field as a string, giving null when it is absent, JSON null or blank.
 */
package app.bralaro.com.util.extension

import org.json.JSONObject

fun JSONObject.optNonEmptyString(name: String): String? {
    return if (isNull(name)) {
        null
    } else {
        optString(name).takeIf { it.isNotBlank() }
    }
}
