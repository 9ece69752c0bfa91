/*
 * Follows the lower-volume switch by recording its state in the dialog's lowerState, which
 * onPositiveClick later reads, and by showing or hiding the volume and time rows to match.
 * onCreateDialog applies the same visibility rule once from the saved state, so the two must
 * agree.
 */
package app.automation;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class LowerToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final ChimeScheduleDialog dialog;
   public final LinearLayout lowerVolContainer;
   public final LinearLayout lowerTimeContainer;

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // If both this and raiseState end up false, Apply shows the no-selection prompt instead of
      // reporting the schedule.
      this.dialog.lowerState = isChecked;
      if (!isChecked) {
         // Hidden rows are GONE, so they take no layout space.
         this.lowerVolContainer.setVisibility(View.GONE);
         this.lowerTimeContainer.setVisibility(View.GONE);
      } else {
         this.lowerVolContainer.setVisibility(View.VISIBLE);
         this.lowerTimeContainer.setVisibility(View.VISIBLE);
      }

   }

   public LowerToggleListener(ChimeScheduleDialog dialog, LinearLayout lowerVolContainer, LinearLayout lowerTimeContainer) {
      this.dialog = dialog;
      this.lowerVolContainer = lowerVolContainer;
      this.lowerTimeContainer = lowerTimeContainer;
   }
}
