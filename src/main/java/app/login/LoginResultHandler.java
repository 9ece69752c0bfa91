/*
 * Routes login results to a KmsiFragment. Both outcomes hide its progress view and report loading
 * to its listener: true on success, after asking the host to refresh, and false on failure.
 * Failures also log a login_fail event under kmsi and show the dialog with the given title and
 * message.
 */
package app.login;

import android.view.View;

import b.a.a.d.analytics.AnalyticsManager;
import app.settings.AccountPrefs;

public final class LoginResultHandler implements LoginManager.LoginCallback {

    public LoginResultHandler(KmsiFragment login) {
        this.owner = login;
    }

    @Override
    public void onError(String title, String message, boolean logout){
        String tag = KmsiFragment.TAG;
        View progressView = owner.progressView;
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
        // For a logout error with a stored user, the easy sign-in method is first copied into
        // settings under the user name and only then cleared from the account prefs; the listener
        // then gets onKmsiSuccess.
        if (logout && owner.getStoredUsername().length() > 0) {
            AccountPrefs accountPrefs = owner.getAccountRegistry().getAccountPrefs(owner.getStoredUsername());
            final String easySignInMethod = accountPrefs.getEasySignInMethod(null);
            owner.getSettings().putRawString(owner.getStoredUsername(), easySignInMethod);
            accountPrefs.clearEasySignInMethod();
            KmsiFragment.KmsiListener kmsiListener = owner.listener;
            if (kmsiListener != null) {
                kmsiListener.onKmsiSuccess();
            }
        }
        owner.resetFields();
        // onKmsiFailure fires only for errors that are not logouts. Each error therefore reports
        // at most one of the two, and a logout with no stored user reports neither.
        if (!logout) {
            KmsiFragment.KmsiListener kmsiListener = owner.listener;
            if (kmsiListener != null) {
                kmsiListener.onKmsiFailure();
            }
        }
        KmsiFragment.KmsiListener kmsiListener = owner.listener;
        if (kmsiListener != null) {
            kmsiListener.setLoading(false);
        }
        AnalyticsManager.getInstance().logEvent("login_fail", "kmsi", message, 1L);
        owner.showLoginDialog(title, message);
    }

    @Override
    public void onSuccess(){
        String tag = KmsiFragment.TAG;
        Refreshable callbacks = owner.callbacks;
        if (callbacks != null) {
            callbacks.refresh();
        }
        View progressView = owner.progressView;
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
        KmsiFragment.KmsiListener kmsiListener = owner.listener;
        if (kmsiListener != null) {
            kmsiListener.setLoading(true);
        }
    }

    public final KmsiFragment owner;

}
