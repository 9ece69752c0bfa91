/*
 * Handles login results for a PinLoginFragment; both paths first hide its loading panel. Success
 * asks the host to refresh, reports loading, and resets the PIN input. An error turns loading off,
 * logs login_fail and shows the dialog. For a logout error with a known user it also clears the
 * easy sign-in method and failure count and ends PIN entry; any other error resets the input for
 * another try.
 */
package app.login;

import android.text.TextUtils;

import b.a.a.d.analytics.AnalyticsManager;

public class PinLoginResultHandler implements LoginManager.LoginCallback {
    public final PinLoginFragment pinFragment;

    public PinLoginResultHandler(PinLoginFragment pin) {
        pinFragment = pin;
    }

    @Override
    public void onSuccess() {
        String tag = PinLoginFragment.TAG3;
        if (pinFragment.callbacks != null) {
            pinFragment.callbacks.refresh();
        }
        if (pinFragment.listener != null) {
            pinFragment.listener.setPinLoading(true);
        }
        PinLoginFragment.hideLoadingPanel(pinFragment);
        pinFragment.resetInput();
    }

    @Override
    public void onError(String title, String message, boolean logout) {
        String tag = PinLoginFragment.TAG3;
        PinLoginFragment.hideLoadingPanel(pinFragment);
        if (logout && !TextUtils.isEmpty(pinFragment.username)) {
            pinFragment.userManager.getAccountPrefs(pinFragment.username).clearEasySignInMethod();
            pinFragment.resetFailedAttempts();
            pinFragment.finishPinEntry();
        } else {
            pinFragment.resetInput();
        }
        if (pinFragment.listener != null) {
            pinFragment.listener.setPinLoading(false);
        }
        AnalyticsManager.getInstance().logEvent("login_fail", "pin",
            message, 1L);
        pinFragment.showLoginDialog(title, message);
    }

}
