/*
 * Describes a history entry whose first six fields have no defaults, followed by optional ones;
 * each @SerializedName names a JSON key equal to its property name.
 */
package app.bralaro.com.data.model

import com.google.gson.annotations.SerializedName

/**
 * Image paths and meta default to empty strings and isEnded and mode to 0, while the nullable Int
 * fields stay null unless set.
 */
data class HisItem(
    var id: Int,
    var phone: Long,
    var title: String,
    var isTop: Int,
    var topTime: String,
    var date: String,

    var imgPath: String = "",
    var imgPathDark: String = "",
    var meta: String = "",

    var isEnded: Int = 0,
    var mode: Int = 0,

    @SerializedName("topicCode")
    var topicCode: Int? = null,

    @SerializedName("fortuneCode")
    var fortuneCode: Int? = null,

    var interpretSummary: String? = null,
    @SerializedName("isCollect")
    var isCollect: Int? = null,

    @SerializedName("followup")
    var followup: Int? = null
)
