/*
 * Turns a home carousel response body into HomeBanner values: parseList locates the array,
 * fromJson builds each item and toStringMap keeps only non-blank jump parameters. Items without a
 * usable image are dropped, and canJump tells callers whether a banner can be followed.
 */
package app.bralaro.com.data.model

import org.json.JSONObject

/**
 * 首页轮播图数据。
 *
 * jumpToType 取值（见 [HomeBannerJumpType]）：仅 1=原生、2=H5，其余值不可跳转。
 * 当 jumpToType=1 时可传 jumpToParam 作为进入路由的参数。
 * 属性缺失或为 null 时视为无效（key 不存在、空串或 "null"）：imageUrl 无效则整项不解析，
 * jumpToRoute 无效则为空串，jumpToParam 中无效的值被丢弃。
 */
data class HomeBanner(
    val imageUrl: String,
    val jumpToType: Int,
    val jumpToRoute: String,
    val jumpToParam: Map<String, String>
) {
    /**
     * Needs a non-blank route and a type of 1 or 2, so type 3 with route "chat" gives false.
     */
    val canJump: Boolean get() = jumpToRoute.isNotBlank() && (jumpToType == HomeBannerJumpType.NATIVE || jumpToType == HomeBannerJumpType.WEB)

    companion object {
        private fun fromJson(json: JSONObject): HomeBanner? {
            val imageUrl = json.optString("imageUrl").takeIf { it.isNotBlank() && it != "null" } ?: return null
            val jumpToType = json.optInt("jumpToType", 0)
            // A missing key yields an empty string, and the literal "null" is also turned into
            // one.
            val jumpToRoute = json.optString("jumpToRoute").takeIf { it != "null" } ?: ""
            val jumpToParam = toStringMap(json.optJSONObject("jumpToParam"))
            return HomeBanner(imageUrl, jumpToType, jumpToRoute, jumpToParam)
        }

        private fun toStringMap(json: JSONObject?): Map<String, String> {
            if (json == null) return emptyMap()
            val map = mutableMapOf<String, String>()
            for (key in json.keys()) {
                val v = json.optString(key)
                if (v.isNotBlank() && v != "null") map[key] = v
            }
            return map
        }

        /**
         * 解析首页轮播接口返回：根对象的 message 为数组，或整根即为数组（兼容）。
         * imageUrl 缺失或为 "null" 的项不解析。
         */
        fun parseList(body: String): List<HomeBanner> {
            if (body.isBlank()) return emptyList()
            val arr = if (body.trim().startsWith("[")) {
                org.json.JSONArray(body)
            } else {
                JSONObject(body).optJSONArray("message") ?: org.json.JSONArray()
            }
            // Entries that are not objects, and items fromJson rejects, are skipped, so the list
            // may be shorter than the array.
            return (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { fromJson(it) } }
        }
    }
}
