/*
 * Drives PasswordFragment's loading panel, password field, status text and animated status icon
 * from the login outcome. Both paths hide loading and stop the icon's animation. Success leaves a
 * checkmark and a disabled field. Failure hides the icon, restores the login status text and shows
 * the error dialog.
 */
package app.login;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import b.a.a.d.analytics.AnalyticsManager;
import app.settings.AccountPrefs;

import com.pelderix.pulse.R;

/**
 * Manages routing login responses for PasswordFragment.
 */
public class PasswordLoginResultHandler implements LoginManager.LoginCallback {

    public final PasswordFragment owner;

    public PasswordLoginResultHandler(PasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        String tag = PasswordFragment.TAG;
        if (owner.callbacks != null) {
            owner.callbacks.refresh();
        }

        // The loading flag is raised before hideLoading runs. The panel itself is hidden only when
        // the fragment also has a userManager.
        PasswordFragment.setLoading(owner, true);
        owner.hideLoading();

        if (owner.loadingPanel != null && owner.userManager != null) {
            owner.loadingPanel.setVisibility(View.GONE);
        }

        if (owner.passwordField != null) {
            owner.passwordField.setActivated(true);
            owner.passwordField.setEnabled(false);
        }
        owner.setStatus(owner.getString(R.string.empty));
        if (owner.statusIcon != null) {
            owner.statusIcon.setVisibility(View.VISIBLE);
            // The cast expects the icon background to still be the AnimationDrawable, so the
            // animation is stopped before the checkmark replaces it.
            AnimationDrawable statusAnim = (AnimationDrawable) owner.statusIcon.getBackground();
            statusAnim.stop();
            owner.statusIcon.setBackgroundResource(R.drawable.checkmark_white);
        }
    }

    @Override
    public void onError(String title, String message, boolean logout) {
        String tag = PasswordFragment.TAG;
        owner.hideLoading();
        if (owner.loadingPanel != null && owner.userManager != null) {
            owner.loadingPanel.setVisibility(View.GONE);
        }

        owner.setStatus(owner.getString(R.string.login));
        if (owner.statusIcon != null) {
            AnimationDrawable statusAnim = (AnimationDrawable) owner.statusIcon.getBackground();
            statusAnim.stop();
            owner.statusIcon.setVisibility(View.GONE);
        }

        // A logout error with a saved user clears that account's stored easy sign-in method before
        // loading is turned off and the failure is logged.
        if (logout && !TextUtils.isEmpty(owner.savedUsername)) {
            final AccountPrefs userSettings =
                    owner.accountRegistry.getAccountPrefs(owner.savedUsername);
            userSettings.clearEasySignInMethod();
        }

        PasswordFragment.setLoading(owner, false);
        AnalyticsManager.getInstance().logEvent("login_fail",
                "password", message, 1L);
        owner.showLoginDialog(title, message);
    }
}
