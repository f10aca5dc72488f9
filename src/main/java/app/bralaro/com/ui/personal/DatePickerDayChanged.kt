/*
 * Callback for a change on the day wheel. It ignores the index and label it receives and rebuilds
 * the hour wheel, then the minute wheel, from the current picker selections.
 */
package app.bralaro.com.ui.personal

import app.bralaro.com.widget.WheelPicker

internal class DatePickerDayChanged(
    private val npHour: WheelPicker,
    private val npYear: WheelPicker,
    private val npMonth: WheelPicker,
    private val npDay: WheelPicker,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val currentDay: Int,
    private val currentHour: Int,
    private val npMinute: WheelPicker,
    private val currentMinute: Int,
) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, value: String) {
        // Hours are rebuilt first because the minute limit reads the hour wheel that this call has
        // just rebuilt.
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
