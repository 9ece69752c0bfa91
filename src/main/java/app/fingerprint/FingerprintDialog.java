package app.fingerprint;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelderix.pulse.R;

/**
 * Asks for a fingerprint on devices before Android P, while the dialog is shown. Cancelling the
 * dialog reports result 10, the code of a cancel by the user.
 */
public final class FingerprintDialog extends DialogFragment {

    public interface Listener {
        void handleResult(int result);
    }

    public Listener listener;
    public FingerprintHelper fingerprintHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerprintHelper = new FingerprintHelper(requireContext());
        if (listener instanceof FingerprintHelper.Listener) {
            fingerprintHelper.listener = (FingerprintHelper.Listener) listener;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.fingerprint_dialog_title)
                .setMessage(R.string.fingerprint_description)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    stopListening();
                    if (listener != null) {
                        listener.handleResult(10);
                    }
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        fingerprintHelper.startListening();
    }

    @Override
    public void onPause() {
        stopListening();
        super.onPause();
    }

    public void setHelperListener(FingerprintHelper.Listener helperListener) {
        if (fingerprintHelper != null) {
            fingerprintHelper.listener = helperListener;
        }
    }

    public void stopListening() {
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
    }
}
