/*
 * A dialog for editing a quick rule's turn-on and turn-off settings, and for reporting the result
 * to a listener. The companion's static quickRule and customQRDialogListener must be set before
 * the dialog is shown. onCreateDialog reads that rule and fills the widgets, and it also copies
 * the rule into the instance fields. Spinner, switch and time-picker callbacks then update those
 * fields as the user edits. The Apply button checks the fields for conflicts and compares them
 * with the original rule. If the edits are new, it turns each side into a SwitchData through
 * handleSwitchInputData and passes both sides to onTimesConfirmed.
 */
package app.automation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import app.device.ui.TimeFormatUtils
import app.device.ui.TimeFormatUtils.HourMin
import com.pelderix.pulse.R
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class QuickRuleChangeDialog : DialogFragment() {

    /**
     * The chosen turn-on and turn-off times. onCreateDialog sets them, and setUpTimePicker reads
     * them, so a picker can only open after the dialog has been created.
     */
    lateinit var startHourMin: HourMin
    lateinit var endHourMin: HourMin
    /**
     * These are assigned only on Apply, just before the listener call, so they hold the most
     * recent values that were sent.
     */
    lateinit var switchOnData: SwitchData
    lateinit var switchOffData: SwitchData

    /**
     * Holds spinner labels ("Set Time", "Sunrise", "Sunset"), not the lowercase stored form; the
     * Apply checks compare against those labels.
     */
    var switchOnTimeType: String? = null
    var switchOffTimeType: String? = null
    var switchOnEnabled = true
    var switchOffEnabled = true
    var whileHome: Boolean = true
    var whileAway: Boolean = true
    /**
     * Offset spinner labels such as "+15 minutes". They keep the "No Offset" default until an
     * offset spinner reports a selection.
     */
    var startOffset: String = "No Offset"
    var endOffset: String = "No Offset"

    companion object {
        /**
         * Static fields shared by every instance; they survive after the dialog is destroyed, and
         * reading the lateinit ones before assignment throws.
         */
        @JvmField var quickRuleTypeLabel: String? = null
        lateinit var quickRule: QuickRuleDetailFragment.QuickRule
        lateinit var customQRDialogListener: CustomTimeDialogListener

        @JvmField var deviceType: DeviceCategory = DeviceCategory.LIGHTS
        /**
         * Opens a five-minute time picker for either the start or the end time. The chosen time is
         * delivered to a RuleTimeSetListener, which is given this dialog, the start/end flag and
         * the text view to update.
         */
        @JvmStatic
        fun setUpTimePicker(dialog: QuickRuleChangeDialog, tv_time: TextView, isStartTime: Boolean) {
            // The current clock time only seeds the constructor; updateTime below replaces it with
            // the rule's stored time.
            val cal = Calendar.getInstance()
            var hour = cal[Calendar.HOUR]
            val min = cal[Calendar.MINUTE]
            val timeSetListener = RuleTimeSetListener(dialog, isStartTime, tv_time)
            val five_minute_picker = FiveMinuteTimePickerDialog(dialog.requireContext(), timeSetListener, hour, min, false)
            five_minute_picker.setTitle(dialog.requireActivity().getString(R.string.select_time))
            if (isStartTime) {
                five_minute_picker.updateTime(dialog.startHourMin.hour, dialog.startHourMin.minute)
            } else {
                five_minute_picker.updateTime(dialog.endHourMin.hour, dialog.endHourMin.minute)
            }
            five_minute_picker.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // The picker itself is the positive button's click listener, and the button is
            // labelled with the "set" string.
            five_minute_picker.setButton(
                    AlertDialog.BUTTON_POSITIVE, dialog.requireActivity().getString(R.string.set),
                    five_minute_picker
            )
            five_minute_picker.show()
        }
    }

    /**
     * With a fixed time only time is filled; with sunrise or sunset, timeType and a millisecond
     * offset string are filled instead (see handleSwitchInputData).
     */
    data class SwitchData(
            val time: String? = null,
            val timeType:  String? = null,
            val timeOffset: String? = null
    )

    interface CustomTimeDialogListener {
        /**
         * Every flag is passed as a string ("true"/"false"), and deviceType is passed as the enum
         * name.
         */
        fun onTimesConfirmed(
                id: String,
                ruleName: String,
                ruleType: String,
                whileHome: String,
                whileAway: String,
                isDisarmRule: String,
                deviceType: String,
                switchOnEnabled: String,
                switchOffEnabled: String,
                switchOnData: SwitchData,
                switchOffData: SwitchData
        )
    }

    /**
     * Binds a time-type spinner to one side of the rule. isSwitchOn picks which fields the
     * selection callback writes. The initial selection comes from the stored type, which
     * handleInputType maps to a label.
     */
    private fun setUpDropDownInputTypeData(
            dropDownSpinner: Spinner, switchButton: SwitchCompat, dropdownOffsetSpinner: Spinner,
            timePickerLinearView: View, isSwitchOn: Boolean, value: String?
    ) {
        val spinnerInputTypeArrayAdapter = object : ArrayAdapter<String?>(
                requireActivity(), R.layout.spinner_text_input_time_type, resources.getStringArray(
                R.array.input_types
        )
        ) {
            // In the open list, the row at position 0 gets the selected-style background.
            // convertView is ignored, so every row is inflated again.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, null, parent)
                if (position == 0) {
                    view.setBackground(resources.getDrawable(R.drawable.btn_dropdown_input_time_type_selected,
                            null))
                }
                return view
            }
        }
        spinnerInputTypeArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_input_time_type)
        dropDownSpinner.adapter = spinnerInputTypeArrayAdapter
        dropDownSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each selection also copies the matching switch's current checked state into the
                // enabled field.
                if (isSwitchOn) {
                    switchOnTimeType = dropDownSpinner.selectedItem.toString()
                    switchOnEnabled = switchButton.isChecked
                } else {
                    switchOffTimeType = dropDownSpinner.selectedItem.toString()
                    switchOffEnabled = switchButton.isChecked
                }
                // Sunrise and Sunset swap the time picker for the offset spinner. Any other label
                // shows the picker again and relabels the collapsed spinner text with the "time"
                // string.
                if (adapterView?.getItemAtPosition(position).toString() == "Sunrise" || adapterView?.getItemAtPosition(position)
                                .toString() == "Sunset"
                ) {
                    dropdownOffsetSpinner.visibility = View.VISIBLE
                    timePickerLinearView.visibility = View.GONE
                } else {
                    (adapterView?.getChildAt(0)as TextView).text = requireActivity().getString(R.string.time)
                    dropdownOffsetSpinner.visibility = View.GONE
                    timePickerLinearView.visibility = View.VISIBLE
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // For example, a stored type of "sunset" selects "Sunset", while null or any other value
        // selects "Set Time".
        val defaultValue = handleInputType(value)
        val position = spinnerInputTypeArrayAdapter.getPosition(defaultValue)
        dropDownSpinner.setSelection(position)
    }
    
    /**
     * Case-sensitive, so only lowercase "sunrise" or "sunset" map to "Sunrise" or "Sunset"; null
     * and everything else, including "Sunrise", give "Set Time".
     */
    @SuppressLint("DefaultLocale")
    fun handleInputType(timeType: String?): String {
        var inputTimeType: String = "Set Time"
        if (timeType.equals("sunrise") || timeType.equals("sunset")) {
            inputTimeType = timeType!!.capitalize()
        }
        return inputTimeType
    }

    /**
     * Same pattern as the type spinner, but for offsets. A selection writes startOffset on the
     * turn-on side and endOffset on the turn-off side.
     */
    private fun setUpDropdownOffsetData(
            dropDownSpinner: Spinner, isSwitchOn: Boolean, value: String?
    ) {
        val spinnerOffsetArrayAdapter = object : ArrayAdapter<String?>(
                requireActivity(), R.layout.spinner_text_time_offset, resources.getStringArray(
                R.array.offset_values
        )
        ) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, null, parent)
                if (position == 0) {
                    view.setBackground(resources.getDrawable(R.drawable.btn_dropdown_time_offset_selected, null))
                }
                return view
            }
        }
        spinnerOffsetArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_time_offset)
        dropDownSpinner.adapter = spinnerOffsetArrayAdapter
        dropDownSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (isSwitchOn) {
                    startOffset = dropDownSpinner.selectedItem.toString()
                } else {
                    endOffset = dropDownSpinner.selectedItem.toString()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // The stored millisecond offset is turned into a label first, so the adapter can find it
        // among the offset_values strings.
        val defaultValue = handleOffsetValue(value)
        val position = spinnerOffsetArrayAdapter.getPosition(defaultValue)
        dropDownSpinner.setSelection(position)
    }

    /**
     * Converts a millisecond offset string into a label. "0", "-1" and null give "No Offset". For
     * example, "900000" becomes 15 minutes, giving "+15 minutes", and "-1800000" becomes "-30
     * minutes", because toMinutes keeps the sign. Any other non-numeric text makes toLong throw.
     */
    fun handleOffsetValue(offsetValue: String?): String {
        return if (offsetValue == "0" || offsetValue == "-1" || offsetValue == null) "No Offset" else {
            if (offsetValue.toLong() < 0) "${
                TimeUnit.MILLISECONDS.toMinutes(offsetValue.toLong())
                        .toString()
            } minutes" else "+${
                TimeUnit.MILLISECONDS.toMinutes(offsetValue.toLong())
                        .toString()
            } minutes"
        }
    }

    /**
     * Shows the block when its side is enabled and removes it from layout (GONE) when disabled.
     */
    private fun handleSwitchBlockVisibility(isSwitchEnabled: Boolean, view: View) {
        if (isSwitchEnabled) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Builds the dialog from the static quickRule. The order matters: the fields are first seeded
     * from the rule, then the spinners are wired, and only then are the switches checked and given
     * listeners.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Destructures the rule into its stored settings and its display labels (rule name and
        // switch captions).
        val (state, labels) = quickRule
        val builder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.custom_dialog_quick_rules_lights, null)

        // Used only for the initial text shown in the two time fields; editing happens through
        // startHourMin and endHourMin.
        val initialStartHourMin = TimeFormatUtils.toHourMin(state.startTime)
        val initialEndHourMin = TimeFormatUtils.toHourMin(state.endTime)

        val startTimeFormatted = TimeFormatUtils.formatTwelveHour(initialStartHourMin)
        val endTimeFormatted = TimeFormatUtils.formatTwelveHour(initialEndHourMin)

        var tv: TextView = view.findViewById(app.ui.ViewIds.quickRuleTypeLights)!!
        tv.text = quickRuleTypeLabel

        var switchButton = view.findViewById<SwitchCompat>(app.ui.ViewIds.switchOn)!!
        switchButton.text = labels.switchOnLabel

        switchButton = view.findViewById(app.ui.ViewIds.switchOff)!!
        switchButton.text = labels.switchOffLabel

        var tv_time_switch_on = view.findViewById<TextView>(app.ui.ViewIds.timeTextSwitchOn)!!
        tv_time_switch_on.text = startTimeFormatted

        var tv_time_switch_off = view.findViewById<TextView>(app.ui.ViewIds.timeTextSwitchOff)!!
        tv_time_switch_off.text = endTimeFormatted

        this.startHourMin = TimeFormatUtils.toHourMin(state.startTime)
        this.endHourMin = TimeFormatUtils.toHourMin(state.endTime)

        // Stored as labels, so the Apply comparisons and handleSwitchInputData see "Set Time",
        // "Sunrise" or "Sunset".
        switchOnTimeType = handleInputType(state.switchOnTimeType)
        switchOffTimeType = handleInputType(state.switchOffTimeType)
        whileHome = state.whileHome
        whileAway = state.whileAway
        switchOnEnabled = state.switchOnEnabled
        switchOffEnabled = state.switchOffEnabled

        val dropdown_type_switch_on: Spinner = view.findViewById(app.ui.ViewIds.dropdownTypeSwitchOn)!!
        var switch_on = view.findViewById<SwitchCompat>(app.ui.ViewIds.switchOn)!!
        var dropdown_offset_switch_on: Spinner = view.findViewById(app.ui.ViewIds.dropdownOffsetSwitchOn)!!
        var timePickerOn: LinearLayout = view.findViewById(app.ui.ViewIds.timePickerOn)!!
        // The original stored type, not the label, is passed here; the setup method maps it
        // itself.
        setUpDropDownInputTypeData(
                dropdown_type_switch_on, switch_on, dropdown_offset_switch_on, timePickerOn,
                true, state.switchOnTimeType
        )
        dropdown_offset_switch_on = view.findViewById(app.ui.ViewIds.dropdownOffsetSwitchOn)!!
        this.setUpDropdownOffsetData(
                dropdown_offset_switch_on, true, state.startOffset
        )
        timePickerOn = view.findViewById(app.ui.ViewIds.timePickerOn)!!
        // Each tap on the turn-on time row opens a picker preset to startHourMin.
        timePickerOn.setOnClickListener {
            tv_time_switch_on = view.findViewById(app.ui.ViewIds.timeTextSwitchOn)!!
            setUpTimePicker(this, tv_time_switch_on, true)
        }

        val dropdown_type_switch_off: Spinner = view.findViewById(app.ui.ViewIds.dropdownTypeSwitchOff)!!
        var switch_off = view.findViewById<SwitchCompat>(app.ui.ViewIds.switchOff)!!
        var dropdown_offset_switch_off: Spinner = view.findViewById(app.ui.ViewIds.dropdownOffsetSwitchOff)!!
        var timePickerOff: LinearLayout = view.findViewById(app.ui.ViewIds.timePickerOff)!!
        setUpDropDownInputTypeData(
                dropdown_type_switch_off, switch_off, dropdown_offset_switch_off, timePickerOff,
                false, state.switchOffTimeType
        )
        dropdown_offset_switch_off = view.findViewById(app.ui.ViewIds.dropdownOffsetSwitchOff)!!
        this.setUpDropdownOffsetData(
                dropdown_offset_switch_off, false, state.endOffset
        )
        timePickerOff = view.findViewById(app.ui.ViewIds.timePickerOff)!!
        timePickerOff.setOnClickListener {
            tv_time_switch_off = view.findViewById(app.ui.ViewIds.timeTextSwitchOff)!!
            setUpTimePicker(this, tv_time_switch_off, false)
        }

        var whileHomeSwitch: SwitchCompat = view.findViewById(app.ui.ViewIds.whileHome)!!
        // The checked states are set before the change listeners are attached further down, so
        // these calls do not reach those listeners.
        whileHomeSwitch.isChecked = state.whileHome
        var whileAwaySwitch: SwitchCompat = view.findViewById(app.ui.ViewIds.whileAway)!!
        whileAwaySwitch.isChecked = state.whileAway

        switch_on = view.findViewById(app.ui.ViewIds.switchOn)!!
        switch_on.isChecked = state.switchOnEnabled
        switch_off = view.findViewById(app.ui.ViewIds.switchOff)!!
        switch_off.isChecked = state.switchOffEnabled

        // Initial visibility mirrors the stored enabled flags; the switch listeners below keep it
        // in sync afterwards.
        var timeSwitchOnBlock: LinearLayout = view.findViewById(app.ui.ViewIds.timeSwitchOnBlock)!!
        handleSwitchBlockVisibility(state.switchOnEnabled, timeSwitchOnBlock)
        var timeSwitchOffBlock: LinearLayout = view.findViewById(app.ui.ViewIds.timeSwitchOffBlock)!!
        handleSwitchBlockVisibility(state.switchOffEnabled, timeSwitchOffBlock)

        whileHomeSwitch = view.findViewById(app.ui.ViewIds.whileHome)!!
        whileHomeSwitch.setOnCheckedChangeListener { _, isChecked ->
            whileHome = isChecked
        }
        whileAwaySwitch = view.findViewById(app.ui.ViewIds.whileAway)!!
        whileAwaySwitch.setOnCheckedChangeListener { _, isChecked ->
            whileAway = isChecked
        }
        switch_on = view.findViewById(app.ui.ViewIds.switchOn)!!
        // A toggle updates the enabled field and shows or hides that side's time block in the same
        // step.
        switch_on.setOnCheckedChangeListener { _, isChecked ->
            switchOnEnabled = isChecked
            timeSwitchOnBlock = view.findViewById(app.ui.ViewIds.timeSwitchOnBlock)!!
            handleSwitchBlockVisibility(isChecked, timeSwitchOnBlock)
        }
        switch_off = view.findViewById(app.ui.ViewIds.switchOff)!!
        switch_off.setOnCheckedChangeListener { _, isChecked ->
            switchOffEnabled = isChecked
            timeSwitchOffBlock = view.findViewById(app.ui.ViewIds.timeSwitchOffBlock)!!
            handleSwitchBlockVisibility(isChecked, timeSwitchOffBlock)
        }
        // The negative button just closes the dialog. The positive button validates and reports
        // the edits, and like any AlertDialog button it also closes this dialog, so any warning
        // opens as a separate alert.
        builder.setView(view)
                .setNegativeButton(
                        R.string.cancel,
                        DismissClickListener
                )
                .setPositiveButton(R.string.apply) { dialog, whichButton ->
                    if (((startHourMin == endHourMin) && switchOnTimeType == "Set Time" && switchOffTimeType == "Set Time") ||
                            ((startOffset == endOffset) && switchOnTimeType == "Sunrise" && switchOffTimeType == "Sunrise") ||
                            ((startOffset == endOffset) && switchOnTimeType == "Sunset" && switchOffTimeType == "Sunset")
                    ) {
                        // Rejects a rule whose two sides are identical. That covers equal fixed
                        // times when both sides use "Set Time", or equal offsets when both sides
                        // use Sunrise, or both use Sunset.
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.filter_category_group_schedules)
                        builder.setMessage(R.string.same_turn_on_and_turn_off_time_message)
                        builder.setNegativeButton(
                                R.string.ok_got_it,
                                SimpleDismissListener.INSTANCE
                        )
                        val alertDialog = builder.create()
                        alertDialog.show()
                    } else if (!whileHome && !whileAway ||
                            (!switchOnEnabled && !switchOffEnabled)
                    ) {
                        // Also rejects a rule active neither at home nor away, or one with both
                        // sides switched off.
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.filter_category_group_schedules)
                        builder.setMessage(R.string.select_one_option)
                        builder.setNegativeButton(
                                R.string.cancel,
                                PlainDismissListener.INSTANCE
                        )
                        val alertDialog = builder.create()
                        alertDialog.show()
                    } else {
                        // nothing changed since the dialog was opened
                        if ((whileHome == state.whileHome)
                                && (whileAway == state.whileAway)
                                && (switchOnEnabled == state.switchOnEnabled)
                                && (switchOffEnabled == state.switchOffEnabled)
                                && (switchOnTimeType == handleInputType(state.switchOnTimeType))
                                && (switchOffTimeType == handleInputType(state.switchOffTimeType))
                                && (startOffset == handleOffsetValue(state.startOffset))
                                && (endOffset == handleOffsetValue(state.endOffset))
                                && (startHourMin == TimeFormatUtils.toHourMin(state.startTime))
                                && (endHourMin == TimeFormatUtils.toHourMin(state.endTime))
                        ) {
                            // Returns when every edited value matches the rule converted to the
                            // same label and HourMin forms, so the listener is not called for an
                            // unchanged rule.
                            return@setPositiveButton
                        }
                        // The listener is called only when the rule has an id; a rule without one
                        // is dropped silently.
                        state.id?.let {
                            switchOnData = handleSwitchInputData(
                                    switchOnTimeType, startOffset, startHourMin
                            )
                            switchOffData = handleSwitchInputData(
                                    switchOffTimeType, endOffset, endHourMin
                            )
                            // The isDisarmRule argument is always "true" here.
                            customQRDialogListener.onTimesConfirmed(
                                    state.id!!,
                                    labels.ruleName,
                                    state.ruleType.toString(),
                                    whileHome.toString(),
                                    whileAway.toString(),
                                    "true",
                                    deviceType.name,
                                    switchOnEnabled.toString(),
                                    switchOffEnabled.toString(),
                                    switchOnData,
                                    switchOffData
                            )
                        }
                    }
                }
        val dialog = builder.create()
        return dialog
    }

    /**
     * Turns one side's label, offset label and time into the payload. For "Set Time", only the
     * HourMin converted by toMillis is sent. For Sunrise or Sunset, the lowercase type and an
     * offset in milliseconds are sent, with "0" when there is no offset.
     */
    private fun handleSwitchInputData(
            switchTimeType: String?,
            switchTimeOffset: String,
            switchTime: HourMin
    ): SwitchData {
        // handle input time type, could be set time or sunrise/sunset
        val type = switchTimeType?.lowercase(Locale.getDefault())
        return if (type != "sunrise" && type != "sunset") {
            SwitchData(
                    time = TimeFormatUtils.toMillis(switchTime.hour, switchTime.minute)
            )
        } else {
            // Only the first three characters of the label are parsed, then trimmed. For example,
            // "+15 minutes" gives "+15", which is 15 minutes or "900000"; "+5 minutes" gives "+5 "
            // and then 5, which is "300000".
            var offset = "0"
            switchTimeOffset.let { inputValue ->
                if (inputValue != "No Offset") {
                    // signed minute count from the first three characters of the offset label
                    offset = TimeUnit.MINUTES.toMillis(
                            inputValue.subSequence(0, if (3 > inputValue.length) inputValue.length else 3)
                                    .toString().trim().toLong()
                    ).toString().replace("+", "")
                }
            }
            SwitchData(
                    timeType = type,
                    timeOffset = offset
            )
        }
    }

    /**
     * Only delegates to DialogFragment. Nothing here clears the companion's static rule or
     * listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
