/*
 * Forgot-password callback set by LoginBaseFragment on resume; it keeps no fragment reference, and
 * neither method changes the fragment.
 */
package app.login;

public class LoginCallbackAdapter implements LoginManager.ForgotPasswordCallback {

    public LoginCallbackAdapter(LoginBaseFragment login) {
    }

    @Override
    public void onSuccess() {
        String tag = LoginBaseFragment.TAG;
    }

    @Override
    public void onError(String action, String reason) {
        String tag = LoginBaseFragment.TAG;
    }
}
