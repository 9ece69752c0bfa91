/*
 * Confirmation dialog built from its arguments bundle. It reports the user's choice, along with
 * the target request code, to a DialogResultListener that onCreate selects before the dialog is
 * built. The positive button delivers true and the negative button delivers false.
 */
package app.device.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user for confirmation.
 *
 */
public final class ConfirmDialogFragment extends DialogFragment {

    public DialogResultListener listener;

    /**
     * Default constructor. Used by the Android framework.
     */
    public ConfirmDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment wins when it implements the listener. The hosting activity is only a
        // fallback, and with neither one, button clicks report nothing.
        Fragment target = getTargetFragment();
        if (target instanceof DialogResultListener) {
            listener = (DialogResultListener) target;
        }
        if (listener == null && getActivity() instanceof DialogResultListener) {
            listener = (DialogResultListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects ICON, TITLE, MESSAGE, POSITIVE_BUTTON and NEGATIVE_BUTTON entries. Without an
        // arguments bundle, the getInt call below throws a NullPointerException.
        final Bundle args = getArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(args.getInt("ICON"));
        builder.setTitle(args.getString("TITLE"));
        builder.setMessage(args.getString("MESSAGE"));
        // The listener is read at click time, so one assigned after onCreate still receives the
        // result.
        builder.setPositiveButton(args.getString("POSITIVE_BUTTON"), (dialog, which) -> {
            if (listener != null) {
                listener.onDialogResult(getTargetRequestCode(), true);
            }
        });
        builder.setNegativeButton(args.getString("NEGATIVE_BUTTON"), (dialog, which) -> {
            if (listener != null) {
                listener.onDialogResult(getTargetRequestCode(), false);
            }
        });
        return builder.create();
    }
}
