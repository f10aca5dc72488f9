/*
 * Parses a JSON response into system enums keyed by their code, with each enum's items sorted by
 * their sort value. parseAll accepts either a bare array or an object that wraps the array under
 * "message". It then drops non-object entries and entries with a blank code. Item parsing is
 * handed to SysEnumItem.fromJson.
 */
package app.bralaro.com.data.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * 系统枚举定义。
 *
 * - code      枚举编码（如 "chatMode"），用作 Map 的 key
 * - name      枚举名称
 * - items     枚举项列表，已按 sort 升序排列
 * - extend    扩展字段，可为空
 */
data class SysEnum(
    val code: String,
    val name: String,
    val items: List<SysEnumItem>,
    val extend: JSONObject?
) {

    /** 按 value 取 label；返回 null 表示该 value 不在枚举内 */
    fun labelOf(value: String): String? = items.firstOrNull { it.value == value }?.label

    companion object {
        /** 聊天模式 enum code */
        const val CODE_CHAT_MODE = "chatMode"

        fun parseAll(body: String): Map<String, SysEnum> {
            // Whitespace is trimmed only for this check. An object without a "message" array
            // yields an empty map.
            val array = if (body.trim().startsWith("[")) {
                JSONArray(body)
            } else {
                JSONObject(body).optJSONArray("message") ?: JSONArray()
            }
            // If two entries share a code, the last one wins because associateBy overwrites
            // earlier keys.
            return (0 until array.length())
                .mapNotNull { array.optJSONObject(it) }
                .mapNotNull { fromJson(it) }
                .associateBy { it.code }
        }

        private fun fromJson(json: JSONObject): SysEnum? {
            val code = json.optString("code")
            if (code.isBlank()) return null
            val itemsArr = json.optJSONArray("items")
            val items = buildList {
                for (idx in 0 until (itemsArr?.length() ?: 0)) {
                    // Entries in items that are not objects are skipped.
                    val item = itemsArr?.optJSONObject(idx) ?: continue
                    add(SysEnumItem.fromJson(item))
                }
            }.sortedBy { it.sort }
            return SysEnum(
                code = code,
                name = json.optString("name"),
                items = items,
                extend = json.optJSONObject("extend")
            )
        }
    }
}
