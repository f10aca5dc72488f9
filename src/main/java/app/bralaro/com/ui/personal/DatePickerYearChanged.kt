/*
 * Callback for a change on the year wheel, and the top of the full cascade. It rebuilds the
 * months, days, hours and minutes in that order, and each step reads the selection left by the
 * step before it, so a year change can shrink every lower wheel.
 */
package app.bralaro.com.ui.personal

import app.bralaro.com.widget.WheelPicker
import java.util.Calendar

internal class DatePickerYearChanged(
    private val npMonth: WheelPicker,
    private val npYear: WheelPicker,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val npDay: WheelPicker,
    private val birthdayCal: Calendar,
    private val currentDay: Int,
    private val npHour: WheelPicker,
    private val currentHour: Int,
    private val npMinute: WheelPicker,
    private val currentMinute: Int,
) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, value: String) {
        // Switching to the current year cuts the months down to currentMonth and clamps any later
        // selection to it.
        EditProfileActivity.refreshMonths(npMonth, npYear, currentYear, currentMonth)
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
