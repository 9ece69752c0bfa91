/*
 * Receives a PasswordFragment's forgot-password outcome. Both paths hide its loading indicator and
 * then show a login dialog: success uses fixed action and success strings, and an error passes
 * through the title and message it was given.
 */
package app.login;

import com.pelderix.pulse.R;

public class ForgotPasswordHandler implements LoginManager.ForgotPasswordCallback {

    public final PasswordFragment owner;

    public ForgotPasswordHandler(PasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        String tag = PasswordFragment.TAG;
        owner.hideLoading();
        String title = owner.getString(R.string.login_forgot_password_action);
        String message = owner.getString(R.string.login_forgot_password_success);
        owner.showLoginDialog(title, message);
    }

    @Override
    public void onError(String title, String message) {
        String tag = PasswordFragment.TAG;
        owner.hideLoading();
        owner.showLoginDialog(title, message);
    }
}
