/*
 * Provides a fixed catalogue of speech voices with lookups by ID and by category. findVoice
 * matches IDs exactly, getVoiceName and getDefaultVoice build on it with fallbacks, and
 * filterByCategory keeps the list order.
 */
package app.bralaro.com.ui.setting

object VoiceSettingsManager {

    enum class Category(val label: String) {
        RECOMMENDED("推荐"),
        FEMALE("女声"),
        MALE("男声")
    }

    enum class Gender(val label: String) {
        FEMALE("女声"),
        MALE("男声")
    }

    data class VoiceOption(
        val voiceID: String,
        val name: String,
        val gender: Gender,
        val style: String,
        val isRecommended: Boolean
    ) {
        /**
         * Example: 知小夏 yields 女声 · 自然亲切.
         */
        val subtitle: String
            get() = "${gender.label} · $style"
    }

    val voiceOptions: List<VoiceOption> = listOf(
        VoiceOption("zhixiaoxia", "知小夏", Gender.FEMALE, "自然亲切", true),
        VoiceOption("zhixiaobai", "知小白", Gender.FEMALE, "温柔清晰", true),
        VoiceOption("ruoxi", "若兮", Gender.FEMALE, "温柔细腻", true),
        VoiceOption("siqi", "思琪", Gender.FEMALE, "柔和沉稳", false),
        VoiceOption("zhishuo", "知硕", Gender.MALE, "沉稳专业", true),
        VoiceOption("sicheng", "思诚", Gender.MALE, "清晰自然", false),
        VoiceOption("xiaogang", "小刚", Gender.MALE, "标准稳重", false),
        VoiceOption("aida", "艾达", Gender.MALE, "自信有力", false)
    )

    fun getVoiceName(voiceID: String?): String {
        // A null or unknown ID gives the default voice's name rather than failing.
        return findVoice(voiceID)?.name ?: getDefaultVoice().name
    }

    fun getDefaultVoice(): VoiceOption {
        // When no option has this ID, the first entry in voiceOptions is returned.
        return findVoice("zhitian_emo") ?: voiceOptions.first()
    }

    fun findVoice(voiceID: String?): VoiceOption? {
        return voiceOptions.firstOrNull { it.voiceID == voiceID }
    }

    fun filterByCategory(category: Category): List<VoiceOption> {
        // Recommended is independent of gender, so an option can appear in both RECOMMENDED and
        // its gender list; four options are recommended.
        return when (category) {
            Category.RECOMMENDED -> voiceOptions.filter { it.isRecommended }
            Category.FEMALE -> voiceOptions.filter { it.gender == Gender.FEMALE }
            Category.MALE -> voiceOptions.filter { it.gender == Gender.MALE }
        }
    }
}
