/*
 * Dialog button handler that only dismisses the dialog it was clicked in; it is stateless, so one
 * instance is shared.
 */
package app.automation;

import android.content.DialogInterface;

public final class PlainDismissListener implements DialogInterface.OnClickListener {
   public static final PlainDismissListener INSTANCE = new PlainDismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
