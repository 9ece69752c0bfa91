/*
 * Opens the time picker for the raise-volume time when its row is tapped. The "RAISE_VALUES" tag
 * makes clickTimePicker start from the dialog's raiseTime and send the result back there.
 */
package app.automation;

import android.view.View;
import android.widget.TextView;

public final class RaiseTimeClickListener implements View.OnClickListener {
   public final ChimeScheduleDialog dialog;
   public final TextView raiseVolTime;

   @Override
   public final void onClick(View it) {
      ChimeScheduleDialog.clickTimePicker(this.dialog, this.raiseVolTime, "RAISE_VALUES");
   }

   public RaiseTimeClickListener(ChimeScheduleDialog dialog, TextView raiseVolTime) {
      this.dialog = dialog;
      this.raiseVolTime = raiseVolTime;
   }
}
