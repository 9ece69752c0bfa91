package app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a fingerprint through the platform fingerprint manager (devices before Android P).
 * A recognised finger asks the listener to sign in; an error code goes to the listener as is.
 */
public final class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    public interface Listener {
        /**
         * The fingerprint was recognised.
         */
        void attemptLogin();

        /**
         * Fingerprint error code, for example 7 (too many attempts) or 10 (cancelled by the user).
         */
        void handleResult(int result);
    }

    public final Context context;
    public Listener listener;
    public CancellationSignal cancellationSignal;
    public boolean cancelled;

    public FingerprintHelper(Context context) {
        this.context = context;
    }

    public void startListening() {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        manager.authenticate(null, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (listener != null) {
            listener.attemptLogin();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Cancelling on purpose also ends in an error; that one is not reported.
        if (!cancelled && listener != null) {
            listener.handleResult(errorCode);
        }
    }
}
