/*
 * Follows the raise-volume switch by recording its state in the dialog's raiseState, which
 * onPositiveClick later reads, and by showing or hiding the volume and time rows to match.
 * onCreateDialog applies the same visibility rule once from the saved state, so the two must
 * agree.
 */
package app.automation;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class RaiseToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final ChimeScheduleDialog dialog;
   public final LinearLayout raiseVolContainer;
   public final LinearLayout raiseTimeContainer;

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // If both this and lowerState end up false, Apply shows the no-selection prompt instead of
      // reporting the schedule.
      this.dialog.raiseState = isChecked;
      if (!isChecked) {
         // Hidden rows are GONE, so they take no layout space.
         this.raiseVolContainer.setVisibility(View.GONE);
         this.raiseTimeContainer.setVisibility(View.GONE);
      } else {
         this.raiseVolContainer.setVisibility(View.VISIBLE);
         this.raiseTimeContainer.setVisibility(View.VISIBLE);
      }

   }

   public RaiseToggleListener(ChimeScheduleDialog dialog, LinearLayout raiseVolContainer, LinearLayout raiseTimeContainer) {
      this.dialog = dialog;
      this.raiseVolContainer = raiseVolContainer;
      this.raiseTimeContainer = raiseTimeContainer;
   }
}
