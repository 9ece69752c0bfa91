/*
 * Takes the time picked for a chime schedule row and snaps its minute to a multiple of five. It
 * then shows the time in the row's label and stores toMillis's result in the dialog's lowerTime or
 * raiseTime, as chosen by the type tag that clickTimePicker passed in.
 */
package app.automation;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.device.ui.TimeFormatUtils;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeTimeSetListener implements TimePickerDialog.OnTimeSetListener {
   public final ChimeScheduleDialog dialog;
   public final TextView textView;
   public final String type;

   @Override
   public final void onTimeSet(TimePicker view, int hour, int minute) {
      // Snap the minute to the nearest multiple of five
      minute = (int)(Math.floor((double)((minute + 2) / 5)) * (double)5);
      // Rounding 58 or 59 gives 60, which wraps to 0 and advances the hour.
      if (minute == 60) {
         minute = 0;
         // Worked example: 23:58 snaps to minute 60, so it becomes 00:00, with the modulo turning
         // hour 24 into 0.
         hour = (hour + 1) % 24;
      }

      // Example: minute 57 gives 59 / 5 = 11, so 55, and the label and the stored value both use
      // this snapped time.
      this.textView.setText((CharSequence)TimeFormatUtils.INSTANCE.formatHourMinute(hour, minute));
      // Any tag other than "LOWER_VALUES" writes raiseTime.
      if (Intrinsics.areEqual(this.type, "LOWER_VALUES")) {
         this.dialog.lowerTime = TimeFormatUtils.INSTANCE.toMillis(hour, minute);
      } else {
         this.dialog.raiseTime = TimeFormatUtils.INSTANCE.toMillis(hour, minute);
      }

   }

   public VolumeTimeSetListener(ChimeScheduleDialog dialog, TextView textView, String type) {
      this.dialog = dialog;
      this.textView = textView;
      this.type = type;
   }
}
