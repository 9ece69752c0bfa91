package app.fingerprint;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

/**
 * Receives the outcome of a biometric prompt (Android P and later): a recognised fingerprint asks
 * the listener to sign in, an error code goes to the listener unless the prompt was cancelled on
 * purpose.
 */
public final class BiometricHelper {
    public final Context context;
    public FingerprintHelper.Listener listener;
    public CancellationSignal cancellationSignal;
    public boolean cancelled;

    public final BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            if (listener != null) {
                listener.attemptLogin();
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if (!cancelled && listener != null) {
                listener.handleResult(errorCode);
            }
        }
    };

    public BiometricHelper(Context context) {
        this.context = context;
    }
}
