/*
 * Dismisses whichever dialog it is attached to as a button handler; it holds no state, so one
 * instance is shared.
 */
package app.automation;

import android.content.DialogInterface;

public final class SimpleDismissListener implements DialogInterface.OnClickListener {
   public static final SimpleDismissListener INSTANCE = new SimpleDismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
