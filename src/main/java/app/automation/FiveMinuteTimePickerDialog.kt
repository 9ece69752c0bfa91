/*
 * Shows a time picker dialog whose minute spinner steps in five-minute increments and passes the
 * chosen time to the given listener. The base dialog is built with no listener and with the minute
 * divided by 5, so the spinner holds an index from 0 to 11 rather than a minute.
 * onAttachedToWindow then relabels that spinner through internal platform ids. If that lookup
 * throws, reflectionFailed switches the dialog to plain minutes, and onClick and updateTime check
 * it to decide whether to scale by 5.
 */
package app.automation

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TimePicker
import com.pelderix.pulse.R

internal class FiveMinuteTimePickerDialog(context: Context, private val timeSetListener: TimePickerDialog.OnTimeSetListener ?, hour: Int, minute: Int,
                                          is24HourView: Boolean) : TimePickerDialog(context, R.style.theme_qr_light_dialog, null, hour, minute / 5, is24HourView) {

    /**
     * Set once the internal-id lookup has thrown; from then on the picker holds real minutes, not
     * indexes.
     */
    private var reflectionFailed: Boolean = false
    /**
     * Replaced by the picker found in the dialog's layout; onClick reads whichever instance is
     * held here.
     */
    private var timePicker: TimePicker = TimePicker(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            val classForID = Class.forName("com.android.internal.R\$id")
            val timePickerField = classForID.getField("timePicker")
            timePicker = findViewById(timePickerField.getInt(null))!!
            val field = classForID.getField("minute")
            val mMinuteSpinner = timePicker.findViewById<View>(field.getInt(null)) as NumberPicker
            mMinuteSpinner.minValue = 0
            // Twelve steps map to the labels 00, 05, ..., 55, so index 4 shows 20.
            mMinuteSpinner.maxValue = 11
            val displayedValues = ArrayList<String>()
            var i = 0
            while (i < 60) {
                displayedValues.add(String.format("%02d", i))
                i += 5
            }
            mMinuteSpinner.displayedValues = displayedValues.toTypedArray()
        }
        catch (e: Exception) {
            window?.decorView?.let { findTimePicker(it) }?.let { timePicker = it }
            // The guard keeps the times-5 conversion to a single pass if the window attaches
            // again; for example, 22 was passed in as index 4 and becomes 20.
            if (!reflectionFailed) timePicker.minute = timePicker.minute * 5
            reflectionFailed = true
            e.printStackTrace()
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // For example, index 7 gives 35 minutes.
        val minute = if (reflectionFailed) timePicker.minute else timePicker.minute * 5
        when (which) {
            BUTTON_NEGATIVE -> cancel()
            BUTTON_POSITIVE -> timeSetListener?.onTimeSet(timePicker, timePicker.hour, minute)
            else -> { }
        }
    }

    override fun updateTime(hourOfDay: Int, minuteOfHour: Int) {
        // Unless reflection failed, minutes are stored as an index, e.g. 22 becomes 4.
        super.updateTime(hourOfDay, if (reflectionFailed) minuteOfHour else minuteOfHour / 5)
    }

    private fun findTimePicker(view: View): TimePicker? {
        if (view is TimePicker) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findTimePicker(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

}
