/*
 * Closes the prompt that appears when Apply is pressed with both chime schedule switches off,
 * using one shared instance.
 */
package app.automation;

import android.content.DialogInterface;

public final class NoSelectionCancelListener implements DialogInterface.OnClickListener {
   public static final NoSelectionCancelListener INSTANCE = new NoSelectionCancelListener();

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
