/*
 * Singleton handler, set as the quick-values dialog's Cancel button, that only dismisses that
 * dialog whichever button fired.
 */
package app.automation;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface $this$invoke, int which) {
        $this$invoke.dismiss();
    }
}
