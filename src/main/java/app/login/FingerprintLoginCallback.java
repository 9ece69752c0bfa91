/*
 * Updates the password login screen after a fingerprint login attempt. On failure it restores the
 * login button and, when asked, clears the saved easy sign-in method. It then reports false to the
 * screen's listener, logs the failure and shows a dialog. On success it refreshes the screen's
 * callbacks, swaps the button animation for a checkmark and reports true. All state it reads or
 * changes lives on the fragment passed to the constructor.
 */
package app.login;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import b.a.a.d.analytics.AnalyticsManager;

import com.pelderix.pulse.R;

public class FingerprintLoginCallback implements LoginManager.LoginCallback {
    public final PasswordLoginFragment loginScreen;

    public FingerprintLoginCallback(PasswordLoginFragment screen) {
        this.loginScreen = screen;
    }

    @Override
    public void onError(String message, String description, boolean wipeCreds) {

        String tag = PasswordLoginFragment.TAG;

        // The loading panel is hidden only when both the panel and its text view exist.
        if (this.loginScreen.loadingPanel != null
                && this.loginScreen.loadingPanelText != null) {

            this.loginScreen.loadingPanel.setVisibility(View.GONE);
        }

        this.loginScreen.setButtonText(this.loginScreen.getString(R.string.login));

        if (this.loginScreen.loginButtonImage != null) {
            ((AnimationDrawable) this.loginScreen.loginButtonImage
                    .getBackground()).stop();

            this.loginScreen.loginButtonImage.setVisibility(View.GONE);
        }

        // Easy sign-in settings are cleared only when the caller asks for it and a stored username
        // exists to look up that account's preferences; the attempt counter is reset alongside.
        if (wipeCreds &&
                (!TextUtils.isEmpty(this.loginScreen.storedUsername))) {
            this.loginScreen.userStore.getAccountPrefs(this.loginScreen.storedUsername).clearEasySignInMethod();
            this.loginScreen.resetAttempts();
        }

        this.loginScreen.notifyListener();
        if (this.loginScreen.listener != null) {
            this.loginScreen.listener.onLoginResult(false);
        }

        // The failure description is logged as the event label, then shown with the message in the
        // dialog.
        AnalyticsManager.getInstance().logEvent(
                "login_fail",
                "fingerprint", description, 1L);
        this.loginScreen.showLoginDialog(message, description);
    }

    @Override
    public void onSuccess() {
        String tag = PasswordLoginFragment.TAG;

        if (this.loginScreen.callbacks != null) {
            this.loginScreen.callbacks.refresh();
        }

        this.loginScreen.setButtonText(this.loginScreen.getString(R.string.empty));

        // The animation is stopped before the background is replaced, so the button ends on the
        // still checkmark.
        if (this.loginScreen.loginButtonImage != null) {
            this.loginScreen.loginButtonImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) this.loginScreen.loginButtonImage
                    .getBackground()).stop();

            this.loginScreen.loginButtonImage
                    .setBackgroundResource(R.drawable.checkmark_white);
        }
        if (this.loginScreen.listener != null) {
            this.loginScreen.listener.onLoginResult(true);
        }
    }

}
