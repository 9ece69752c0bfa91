/*
 * Opens the time picker for the lower-volume time when its row is tapped. The "LOWER_VALUES" tag
 * makes clickTimePicker start from the dialog's lowerTime and send the result back there.
 */
package app.automation;

import android.view.View;
import android.widget.TextView;

public final class LowerTimeClickListener implements View.OnClickListener {
   public final ChimeScheduleDialog dialog;
   public final TextView lowerVolTime;

   @Override
   public final void onClick(View it) {
      ChimeScheduleDialog.clickTimePicker(this.dialog, this.lowerVolTime, "LOWER_VALUES");
   }

   public LowerTimeClickListener(ChimeScheduleDialog dialog, TextView lowerVolTime) {
      this.dialog = dialog;
      this.lowerVolTime = lowerVolTime;
   }
}
