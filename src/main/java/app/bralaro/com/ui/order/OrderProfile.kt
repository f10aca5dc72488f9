/*
 * Builds a display profile from a stored login-info JSON string, where each field is either a
 * cleaned value or null. fromLoginInfoJson parses the JSON and passes birthday, addr and portrait
 * through readOptionalString, then marks the birthday's calendar and joins address parts.
 */
package app.bralaro.com.ui.order

import org.json.JSONObject

/**
 * 展示用档案字段。
 */
data class OrderProfile(
    val birthdayText: String?,
    val addrText: String?,
    val portrait: String?,
    val sex: Int?,
) {
    companion object {
        /**
         * Returns null for a missing key, JSON null, blank text, the text null in any case,
         * anything containing 请选择, or exactly 待补充; otherwise it returns the trimmed text.
         */
        fun JSONObject.readOptionalString(key: String): String? {
            if (!has(key) || isNull(key)) return null
            val s = optString(key).trim()
            if (s.isEmpty()) return null
            if (s.equals("null", ignoreCase = true)) return null
            if (s.contains("请选择")) return null
            if (s == "待补充") return null
            return s
        }

        fun normalizeAddrText(raw: String): String = raw.replace(" ", "·")

        fun prefixSolarCalendar(raw: String): String {
            // Example: 1990-01-01 becomes 阳历 1990-01-01, while 未知 or a value already containing 阳历
            // or 阴历 is returned unchanged.
            if (raw == "未知" || raw.contains("阳历") || raw.contains("阴历")) return raw
            return "阳历 $raw"
        }

        /**
         * 解析登录信息 JSON；为空白或解析失败时各字段均为 null。
         */
        fun fromLoginInfoJson(loginInfoJson: String): OrderProfile {
            if (loginInfoJson.isBlank()) {
                return OrderProfile(null, null, null, null)
            }
            return try {
                val loginJson = JSONObject(loginInfoJson)
                val birthday = loginJson.readOptionalString("birthday")?.let { prefixSolarCalendar(it) }
                val addr = loginJson.readOptionalString("addr")?.let { normalizeAddrText(it) }
                val portrait = loginJson.readOptionalString("portrait")
                // A missing key or non-numeric value reads as 0 here, so it becomes null along
                // with any number other than 1 or 2.
                val sex = loginJson.optInt("sex", 0).takeIf { it == 1 || it == 2 }
                OrderProfile(birthday, addr, portrait, sex)
            } catch (_: Exception) {
                OrderProfile(null, null, null, null)
            }
        }
    }
}
