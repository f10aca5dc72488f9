package app.bralaro.com.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date text for history records, whose dates come as "yyyy-MM-dd HH:mm:ss". */
object DateFormatter {
    private fun parse(date: String?): Calendar? {
        if (date.isNullOrEmpty()) return null
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date) ?: return null
            Calendar.getInstance().apply { time = parsed }
        } catch (_: Exception) {
            null
        }
    }

    /** "MM月dd日"; text that is not such a date is shown as it came. */
    fun formatDate(date: String?): String {
        val cal = parse(date) ?: return date.orEmpty()
        return SimpleDateFormat("MM月dd日", Locale.getDefault()).format(cal.time)
    }

    /** The group a record falls in: 今天, 昨天, else its month as "yyyy年MM月". */
    fun dateGroupTitle(date: String?): String {
        val cal = parse(date) ?: return ""
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        fun sameDay(a: Calendar, b: Calendar) =
            a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
        return when {
            sameDay(cal, today) -> "今天"
            sameDay(cal, yesterday) -> "昨天"
            else -> SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(cal.time)
        }
    }
}
