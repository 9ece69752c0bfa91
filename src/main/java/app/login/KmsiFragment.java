package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.prefs.SecurePrefs;
import app.settings.AccountPrefsRegistry;

import com.pelderix.pulse.R;

/**
 * "Keep me signed in": signs the stored user in again with the stored credentials, without asking
 * for anything. The host learns the outcome through {@link Listener#onKmsiLogin(boolean)}; when
 * the stored sign-in no longer works the host shows the password screen.
 */
public final class KmsiFragment extends LoginBaseFragment {
    public static final String TAG = KmsiFragment.class.getSimpleName();

    public interface Listener {
        void onKmsiLogin(boolean success);

        /**
         * The stored sign-in can no longer be used; the user signs in with the password.
         */
        void onSessionExpired();
    }

    /**
     * Outcome of the login as the result handler reports it.
     */
    public interface KmsiListener {
        void onKmsiSuccess();

        void onKmsiFailure();

        void setLoading(boolean loading);
    }

    public KmsiListener listener;
    public Listener host;
    public View progressView;
    public TextView usernameView;
    public SecurePrefs settings;
    public AccountPrefsRegistry accountRegistry;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Listener) {
            host = (Listener) activity;
        }
        settings = SecurePrefs.getInstance();
        accountRegistry = AccountPrefsRegistry.getInstance();
        savedUsername = settings.getUserName();
        listener = new KmsiListener() {
            @Override
            public void onKmsiSuccess() {
                if (host != null) {
                    host.onSessionExpired();
                }
            }

            @Override
            public void onKmsiFailure() {
                if (host != null) {
                    host.onSessionExpired();
                }
            }

            @Override
            public void setLoading(boolean loading) {
                if (host != null) {
                    host.onKmsiLogin(loading);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_password, container, false);
        progressView = view.findViewById(R.id.loadingPanel);
        usernameView = view.findViewById(R.id.username);
        usernameView.setEnabled(false);
        // The sign-in runs by itself, so there is no button to press.
        view.findViewById(R.id.login_button_frame).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetFields();
        updateKmsiCheckbox(getStoredUsername());
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.loginCallback = new LoginResultHandler(this);
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
            loginController.login(getStoredUsername(), settings.getAuthToken(), "kmsi");
        }
    }

    @Override
    public void onPause() {
        loginController.loginCallback = null;
        super.onPause();
    }

    @Override
    public void onDetach() {
        host = null;
        listener = null;
        super.onDetach();
    }

    public String getStoredUsername() {
        return savedUsername == null ? "" : savedUsername;
    }

    public AccountPrefsRegistry getAccountRegistry() {
        return accountRegistry;
    }

    public SecurePrefs getSettings() {
        return settings;
    }

    /**
     * Shows the stored user name with no login in progress.
     */
    public void resetFields() {
        if (usernameView != null) {
            usernameView.setText(getStoredUsername());
        }
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }
}
