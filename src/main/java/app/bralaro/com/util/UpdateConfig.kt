/*
 * Parses the version-check JSON into update details and returns null when no newer version is
 * flagged or no store URL is given.
 */
package app.bralaro.com.util

import org.json.JSONObject

data class UpdateConfig(
    val title: String,
    val updateNote: String,
    var forceUpdate: Boolean,
    val downloadUrl: String
) {
    companion object {
        fun parse(json: JSONObject): UpdateConfig? {
            // 兼容后端外层返回 {message:{...}} 的结构
            val payload = json.optJSONObject("message")?.takeIf { it.has("hasLatest") } ?: json

            if (!payload.optBoolean("hasLatest", false)) {
                return null
            }

            val downloadUrl = payload.optString("storeUrl")
            if (downloadUrl.isBlank()) {
                return null
            }

            // forceUpdate is true only when updateType is "force" in any letter case, such as
            // "FORCE"; any other or missing value makes the update optional.
            return UpdateConfig(
                title = payload.optString("title"),
                updateNote = payload.optString("message"),
                forceUpdate = payload.optString("updateType").equals("force", ignoreCase = true),
                downloadUrl = downloadUrl
            )
        }
    }
}
