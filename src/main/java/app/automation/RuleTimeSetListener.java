/*
 * Receives a time chosen in a picker and stores it in the QuickRuleChangeDialog as the start or
 * the end time, as chosen by the isStart flag fixed at construction. It then shows that time in
 * twelve-hour form in the TextView it was given.
 */
package app.automation;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.device.ui.TimeFormatUtils;

public final class RuleTimeSetListener implements TimePickerDialog.OnTimeSetListener {
   public final QuickRuleChangeDialog dialog;
   public final boolean isStart;
   public final TextView timeView;

   @Override
   public final void onTimeSet(TimePicker view, int hour, int minute) {
      // Only react while the picker is on screen
      if (view.isShown()) {
         // True writes startHourMin and false writes endHourMin, so one listener instance only
         // ever updates one of the two bounds.
         if (this.isStart) {
            this.dialog.startHourMin = new TimeFormatUtils.HourMin(hour, minute);
         } else {
            this.dialog.endHourMin = new TimeFormatUtils.HourMin(hour, minute);
         }

         // The label is built from the same hour and minute that were just stored, so the text
         // shown matches the dialog's value.
         String timeStr = TimeFormatUtils.INSTANCE.formatTwelveHour(new TimeFormatUtils.HourMin(hour, minute));
         this.timeView.setText((CharSequence)timeStr);
      }

   }

   public RuleTimeSetListener(QuickRuleChangeDialog dialog, boolean isStart, TextView timeView) {
      this.dialog = dialog;
      this.isStart = isStart;
      this.timeView = timeView;
   }
}
