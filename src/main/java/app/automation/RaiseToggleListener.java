package app.automation;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Keeps the dialog's raise flag in step with the switch and shows or hides its controls.
 */
public final class RaiseToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final ChimeScheduleDialog dialog;
   public final LinearLayout raiseVolContainer;
   public final LinearLayout raiseTimeContainer;

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Stored even while hidden, so onPositiveClick compares this value with the rule's state.
      this.dialog.raiseState = isChecked;
      if (!isChecked) {
         // 8 is View.GONE, so hidden rows take no layout space; 0 is View.VISIBLE.
         this.raiseVolContainer.setVisibility(8);
         this.raiseTimeContainer.setVisibility(8);
      } else {
         this.raiseVolContainer.setVisibility(0);
         this.raiseTimeContainer.setVisibility(0);
      }

   }

   public RaiseToggleListener(ChimeScheduleDialog dialog, LinearLayout raiseVolContainer, LinearLayout raiseTimeContainer) {
      this.dialog = dialog;
      this.raiseVolContainer = raiseVolContainer;
      this.raiseTimeContainer = raiseTimeContainer;
   }
}
