/*
 * Callback for a change on the month wheel. It ignores its index and label and refreshes the day,
 * hour and minute wheels in that order, each step reading the wheel the previous step just
 * rebuilt.
 */
package app.bralaro.com.ui.personal

import app.bralaro.com.widget.WheelPicker
import java.util.Calendar

internal class DatePickerMonthChanged(
    private val npDay: WheelPicker,
    private val npYear: WheelPicker,
    private val npMonth: WheelPicker,
    private val birthdayCal: Calendar,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val currentDay: Int,
    private val npHour: WheelPicker,
    private val currentHour: Int,
    private val npMinute: WheelPicker,
    private val currentMinute: Int,
) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, value: String) {
        // The day count depends on the newly selected month and is capped at currentDay only in
        // the current month; refreshDays also mutates birthdayCal while computing it.
        EditProfileActivity.refreshDays(
            npDay, npYear, npMonth, birthdayCal, currentYear, currentMonth, currentDay
        )
        EditProfileActivity.refreshHours(
            npHour, npYear, npMonth, npDay, currentYear, currentMonth, currentDay, currentHour
        )
        EditProfileActivity.refreshMinutes(
            npMinute,
            npYear,
            npMonth,
            npDay,
            npHour,
            currentYear,
            currentMonth,
            currentDay,
            currentHour,
            currentMinute
        )
    }
}
