/*
 * Keeps the lower-volume percentage label and the dialog's lowerVolume in step with the seek bar,
 * and snaps the bar to a multiple of ten when a drag ends. The snapping setProgress comes back
 * through onProgressChanged, so the stored volume ends up snapped too.
 */
package app.automation;

import android.widget.SeekBar;
import android.widget.TextView;

public final class LowerSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final ChimeScheduleDialog dialog;
   public final TextView lowerVolBarPercentage;

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.lowerVolBarPercentage.setText(progress + "%");
      this.dialog.lowerVolume = progress;
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      // Snap the volume to the nearest multiple of ten
      int value = Math.round((seekBar.getProgress() + 5) / 10) * 10;
      // Worked example: progress 47 gives 52 / 10 = 5, so 50, and progress 4 gives 0, which takes
      // this zero branch.
      if (value < 10) {
         seekBar.setProgress(0);
      } else {
         seekBar.setProgress(value);
      }

   }

   public LowerSeekListener(ChimeScheduleDialog dialog, TextView lowerVolBarPercentage) {
      this.dialog = dialog;
      this.lowerVolBarPercentage = lowerVolBarPercentage;
   }
}
