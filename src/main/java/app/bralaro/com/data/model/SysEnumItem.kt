/*
 * Builds one enum item from JSON. A missing value or label becomes an empty string, a missing sort
 * becomes 0, and a missing extend stays null.
 */
package app.bralaro.com.data.model

import org.json.JSONObject

/** 单个枚举项 */
data class SysEnumItem(
    val value: String,
    val label: String,
    val sort: Int,
    val extend: JSONObject?
) {
    companion object {
        fun fromJson(json: JSONObject): SysEnumItem = SysEnumItem(
            value = json.optString("value"),
            label = json.optString("label"),
            sort = json.optInt("sort", 0),
            extend = json.optJSONObject("extend")
        )
    }
}
