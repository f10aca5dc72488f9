/*
 * Defines the allowed values for each user preference field and coerces arbitrary or null input
 * onto them. normalizeMode and normalizeOption trim the input and keep it only when it is in the
 * list; otherwise they return a fixed default. normalizeSetting applies them to every field,
 * presetForMode builds a full setting from a mode, and the index helpers map stored values to list
 * positions.
 */
package app.bralaro.com.ui.setting

import app.bralaro.com.data.model.UserPreferenceSetting
import java.util.Locale

object PreferenceOptions {
    val modes = listOf("normal", "professional", "deep")
    /**
     * Labels line up by index with modes, so the result of modeIndex selects the matching label.
     */
    val modeLabels = listOf("普通模式", "专业模式", "深度模式")
    val answerLengths = listOf("简短", "适中", "详细")
    val tones = listOf("温暖", "中性", "严肃")
    val sensitiveTopicStyles = listOf("适度直白", "委婉柔和", "直接坦率")
    val addressStyles = listOf("您", "你", "不用第二人称")
    val precisionOptions = listOf("标准", "模糊", "精确")

    fun presetForMode(mode: String?): UserPreferenceSetting {
        val normalized = normalizeMode(mode)
        // Unknown or null modes normalize to professional, so they get the else preset.
        return when (normalized) {
            "normal" -> UserPreferenceSetting("normal", "简短", "温暖", "委婉柔和", "您", "模糊")
            "deep" -> UserPreferenceSetting("deep", "详细", "中性", "适度直白", "您", "精确")
            else -> UserPreferenceSetting("professional", "适中", "温暖", "委婉柔和", "您", "标准")
        }
    }

    fun resolveOptionIndex(value: String?, options: List<String>, default: String): Int {
        val text = normalizeOption(value, options, default)
        // Example: " 详细 " with answerLengths trims to 详细 and returns 2. A value not in the list
        // falls back to the default's index, or to 0 when the default itself is absent.
        return options.indexOf(text).takeIf { it >= 0 } ?: 0
    }

    fun modeIndex(mode: String?): Int {
        val normalized = normalizeMode(mode)
        return modes.indexOf(normalized).takeIf { it >= 0 } ?: modes.indexOf("professional")
    }

    fun normalizeSetting(setting: UserPreferenceSetting): UserPreferenceSetting {
        return UserPreferenceSetting(
            mode = normalizeMode(setting.mode),
            answerLength = normalizeOption(setting.answerLength, answerLengths, "适中"),
            tone = normalizeOption(setting.tone, tones, "温暖"),
            sensitiveTopicStyle = normalizeOption(setting.sensitiveTopicStyle, sensitiveTopicStyles, "委婉柔和"),
            addressStyle = normalizeOption(setting.addressStyle, addressStyles, "您"),
            yingqiPrecision = normalizeOption(setting.yingqiPrecision, precisionOptions, "标准")
        )
    }

    fun normalizeMode(value: String?): String {
        val text = value?.trim()?.lowercase(Locale.getDefault()).orEmpty()
        return if (text in modes) text else "professional"
    }

    fun normalizeOption(value: String?, options: List<String>, default: String): String {
        val text = value?.trim().orEmpty()
        return if (text in options) text else default
    }

    fun isSameSetting(a: UserPreferenceSetting, b: UserPreferenceSetting): Boolean {
        return normalizeSetting(a) == normalizeSetting(b)
    }
}
