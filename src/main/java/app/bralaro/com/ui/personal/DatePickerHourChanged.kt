/*
 * Callback for a change on the hour wheel. It ignores its arguments and rebuilds only the minute
 * wheel, because the currentMinute cap applies only when the year, month, day and hour all match
 * the current ones; any other hour allows 0 to 59.
 */
package app.bralaro.com.ui.personal

import app.bralaro.com.widget.WheelPicker

internal class DatePickerHourChanged(
    private val npMinute: WheelPicker,
    private val npYear: WheelPicker,
    private val npMonth: WheelPicker,
    private val npDay: WheelPicker,
    private val npHour: WheelPicker,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val currentDay: Int,
    private val currentHour: Int,
    private val currentMinute: Int,
) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, value: String) {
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
