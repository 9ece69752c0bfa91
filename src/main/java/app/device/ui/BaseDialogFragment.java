/*
 * Dialog fragment that shows a cancelable, untitled dialog stretched to match its parent over a
 * transparent background, and puts off a dismiss it cannot do yet. dismiss and
 * dismissAllowingStateLoss set dismissPending when the fragment manager has saved its state or no
 * activity is attached. onStart then repeats the matching dismiss once the dialog is shown.
 */
package app.device.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Full-screen dialog fragment that can be dismissed after the activity state is saved; when it has no
 * activity yet, the dismiss is remembered and done in onStart.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set when a dismiss request could not finish; onStart checks it to try again.
     */
    public boolean dismissPending = false;

    /**
     * Chooses which dismiss onStart repeats: true for dismissAllowingStateLoss, false for dismiss.
     */
    public boolean allowStateLoss = false;

    @Override
    public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            dismissPending = false;
            super.dismiss();
        } else {
            dismissPending = true;
            allowStateLoss = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getActivity() != null) {
            dismissPending = false;
            super.dismissAllowingStateLoss();
        } else {
            dismissPending = true;
            allowStateLoss = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(null);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or window there is nothing to size, and a pending dismiss stays pending.
        if (dialog == null || dialog.getWindow() == null) return;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (dismissPending) {
            if (allowStateLoss) {
                dismissAllowingStateLoss();
            } else {
                dismiss();
            }
        }
    }
}
