package app.login;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.prefs.SecurePrefs;
import app.settings.AccountPrefsRegistry;

import com.pelderix.pulse.R;

/**
 * Sign-in with user name and password. The result of the login reaches the host through
 * {@link Listener#onPasswordLogin(boolean)}.
 */
public final class PasswordFragment extends LoginBaseFragment {
    public static final String TAG = PasswordFragment.class.getSimpleName();

    public interface Listener {
        void onPasswordLogin(boolean success);

        /**
         * Shows the sign-in screen of the stored easy sign-in method.
         */
        void onAuthMethodSelected();

        /**
         * Runs the start-up checks again.
         */
        void onRetry();
    }

    public Listener listener;
    public AccountPrefsRegistry userManager;
    public AccountPrefsRegistry accountRegistry;

    public EditText usernameField;
    public EditText passwordField;
    public Button loginButton;
    public FrameLayout loadingPanel;
    public TextView loadingPanelText;
    public ImageView statusIcon;

    /**
     * Reports the outcome of a login to the host: true once signed in, false when it failed.
     */
    public static void setLoading(PasswordFragment owner, boolean loggedIn) {
        if (owner.listener != null) {
            owner.listener.onPasswordLogin(loggedIn);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Listener) {
            listener = (Listener) activity;
        }
        userManager = AccountPrefsRegistry.getInstance();
        accountRegistry = userManager;
        savedUsername = SecurePrefs.getInstance().getUserName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_password, container, false);
        usernameField = view.findViewById(R.id.username);
        passwordField = view.findViewById(R.id.password);
        loginButton = view.findViewById(R.id.login_btn);
        loadingPanel = view.findViewById(R.id.loadingPanel);
        loadingPanelText = view.findViewById(R.id.loadingPanelText);
        statusIcon = view.findViewById(R.id.login_btn_image);
        loadingPanel.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(savedUsername)) {
            usernameField.setText(savedUsername);
            updateKmsiCheckbox(savedUsername);
        }
        usernameField.addTextChangedListener(new ResetWatcher(this));
        passwordField.addTextChangedListener(new ClearErrorWatcher(this));
        loginButton.setOnClickListener(v -> attemptLogin());
        refreshState();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginController.loginCallback = new PasswordLoginResultHandler(this);
        loginController.forgotPasswordCallback = new ForgotPasswordHandler(this);
    }

    @Override
    public void onPause() {
        loginController.loginCallback = null;
        super.onPause();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Signs in with the typed credentials; both fields must be filled.
     */
    public void attemptLogin() {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        savedUsername = username;
        // A touched "Keep me signed in" box is stored for this user, as the question after PIN setup is.
        if (kmsiChecked) {
            kmsiHelper.setKmsiEnabled(username, kmsiCheckBox.isChecked());
        }
        loadingPanel.setVisibility(View.VISIBLE);
        setStatus(getString(R.string.empty));
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(R.drawable.loading_anim_white);
            ((AnimationDrawable) statusIcon.getBackground()).start();
        }
        loginButton.setEnabled(false);
        loginController.login(username, password, "password");
    }

    public void hideLoading() {
        if (loadingPanel != null) {
            loadingPanel.setVisibility(View.GONE);
        }
        refreshState();
    }

    public void setStatus(String text) {
        if (loginButton != null) {
            loginButton.setText(text);
        }
    }

    /**
     * A changed user name starts over: the password and any error are cleared.
     */
    public void resetState() {
        if (passwordField != null && passwordField.length() > 0) {
            passwordField.setText("");
        }
        clearError();
        refreshState();
    }

    public void clearError() {
        if (passwordField != null) {
            passwordField.setError(null);
        }
    }

    /**
     * The login button is usable only while both fields hold text.
     */
    public void refreshState() {
        if (loginButton != null && usernameField != null && passwordField != null) {
            loginButton.setEnabled(usernameField.length() > 0 && passwordField.length() > 0);
        }
    }
}
