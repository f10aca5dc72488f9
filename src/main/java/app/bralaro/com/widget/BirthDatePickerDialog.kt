package app.bralaro.com.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.bralaro.com.R
import app.bralaro.com.ui.personal.DatePickerDayChanged
import app.bralaro.com.ui.personal.DatePickerHourChanged
import app.bralaro.com.ui.personal.DatePickerMonthChanged
import app.bralaro.com.ui.personal.DatePickerYearChanged
import app.bralaro.com.ui.personal.EditProfileActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar

/**
 * The birth date and time sheet: year (from 1900), month, day, hour and minute wheels, none later
 * than now. It opens on the birthday shown, or on 1990-01-01 00:00.
 */
object BirthDatePickerDialog {

    data class Result(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int) {
        val displayText: String
            get() = String.format("阳历 %04d-%02d-%02d %02d:%02d", year, month, day, hour, minute)
    }

    private val BIRTHDAY = Regex("""(\d{4})-(\d{1,2})-(\d{1,2})(?:\s+(\d{1,2}):(\d{1,2}))?""")

    fun show(activity: Activity, currentBirthday: String, onResult: (Result) -> Unit): BottomSheetDialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_birth_date, null)
        val npYear = view.findViewById<WheelPicker>(R.id.npYear)
        val npMonth = view.findViewById<WheelPicker>(R.id.npMonth)
        val npDay = view.findViewById<WheelPicker>(R.id.npDay)
        val npHour = view.findViewById<WheelPicker>(R.id.npHour)
        val npMinute = view.findViewById<WheelPicker>(R.id.npMinute)

        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        val currentDay = now.get(Calendar.DAY_OF_MONTH)
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        val currentMinute = now.get(Calendar.MINUTE)
        val birthdayCal = Calendar.getInstance()

        val match = BIRTHDAY.find(currentBirthday)?.groupValues
        val year = match?.get(1)?.toIntOrNull()?.coerceIn(1900, currentYear) ?: 1990
        npYear.setItems((1900..currentYear).map { "${it}年" }, year - 1900)
        EditProfileActivity.refreshMonths(npMonth, npYear, currentYear, currentMonth, match?.get(2)?.toIntOrNull() ?: 1)
        EditProfileActivity.refreshDays(npDay, npYear, npMonth, birthdayCal, currentYear, currentMonth, currentDay, match?.get(3)?.toIntOrNull() ?: 1)
        EditProfileActivity.refreshHours(npHour, npYear, npMonth, npDay, currentYear, currentMonth, currentDay, currentHour, match?.get(4)?.toIntOrNull() ?: 0)
        EditProfileActivity.refreshMinutes(npMinute, npYear, npMonth, npDay, npHour, currentYear, currentMonth, currentDay, currentHour, currentMinute, match?.get(5)?.toIntOrNull() ?: 0)

        npYear.onValueChangedListener = DatePickerYearChanged(npMonth, npYear, currentYear, currentMonth, npDay, birthdayCal, currentDay, npHour, currentHour, npMinute, currentMinute)
        npMonth.onValueChangedListener = DatePickerMonthChanged(npDay, npYear, npMonth, birthdayCal, currentYear, currentMonth, currentDay, npHour, currentHour, npMinute, currentMinute)
        npDay.onValueChangedListener = DatePickerDayChanged(npHour, npYear, npMonth, npDay, currentYear, currentMonth, currentDay, currentHour, npMinute, currentMinute)
        npHour.onValueChangedListener = DatePickerHourChanged(npMinute, npYear, npMonth, npDay, npHour, currentYear, currentMonth, currentDay, currentHour, currentMinute)

        val dialog = BottomSheetDialog(activity, R.style.dialog)
        dialog.setContentView(view)
        dialog.setOnShowListener {
            // Not draggable, so scrolling a wheel does not move the sheet.
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it).apply {
                    isDraggable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            dialog.dismiss()
            onResult(
                Result(
                    npYear.selectedIndex + 1900, npMonth.selectedIndex + 1, npDay.selectedIndex + 1,
                    npHour.selectedIndex, npMinute.selectedIndex
                )
            )
        }
        dialog.show()
        return dialog
    }
}
