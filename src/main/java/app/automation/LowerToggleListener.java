package app.automation;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Keeps the dialog's lower flag in step with the switch and shows or hides its controls.
 */
public final class LowerToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final ChimeScheduleDialog dialog;
   public final LinearLayout lowerVolContainer;
   public final LinearLayout lowerTimeContainer;

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Stored even while hidden, so onPositiveClick compares this value with the rule's state.
      this.dialog.lowerState = isChecked;
      if (!isChecked) {
         // 8 is View.GONE, so hidden rows take no layout space; 0 is View.VISIBLE.
         this.lowerVolContainer.setVisibility(8);
         this.lowerTimeContainer.setVisibility(8);
      } else {
         this.lowerVolContainer.setVisibility(0);
         this.lowerTimeContainer.setVisibility(0);
      }

   }

   public LowerToggleListener(ChimeScheduleDialog dialog, LinearLayout lowerVolContainer, LinearLayout lowerTimeContainer) {
      this.dialog = dialog;
      this.lowerVolContainer = lowerVolContainer;
      this.lowerTimeContainer = lowerTimeContainer;
   }
}
