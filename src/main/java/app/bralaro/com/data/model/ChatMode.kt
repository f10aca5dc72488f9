/*
 * Pairs each chat mode with a string API key and an integer code, and maps stored codes back to
 * modes.
 */
package app.bralaro.com.data.model

/**
 * 聊天模式
 */
enum class ChatMode(val apiKey: String, val modeInt: Int) {
    NORMAL("0", 0),
    PROFESSIONAL("1", 1),
    DEEP("2", 2);

    companion object {
        fun fromModeInt(mode: Int): ChatMode {
            // Unknown codes, such as 7, fall back to NORMAL instead of throwing.
            return values().firstOrNull { it.modeInt == mode } ?: NORMAL
        }
    }
}
