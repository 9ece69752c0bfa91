/*
 * Closes the dialog fragment given at construction by calling that fragment's own dismiss, and
 * ignores the DialogInterface and button id passed to onClick.
 */
package app.automation;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
   public final com.pelderix.pulse.automation.QRSelectToneDialogFragment fragment;

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      this.fragment.dismiss();
   }

   public DismissDialogListener(com.pelderix.pulse.automation.QRSelectToneDialogFragment fragment) {
      this.fragment = fragment;
   }
}
