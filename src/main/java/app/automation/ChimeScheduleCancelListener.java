/*
 * Dismisses the chime schedule dialog when its Cancel button is pressed, using one shared,
 * stateless instance.
 */
package app.automation;

import android.content.DialogInterface;

public final class ChimeScheduleCancelListener implements DialogInterface.OnClickListener {
   public static final ChimeScheduleCancelListener INSTANCE = new ChimeScheduleCancelListener();

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
