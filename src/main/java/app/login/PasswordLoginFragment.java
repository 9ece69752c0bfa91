/*
 * Runs the fingerprint step of sign-in, using a system BiometricPrompt on Android 9 and later or a
 * FingerprintDialog fragment on older releases, while attemptLogin signs in with the stored
 * username, token and mapped value through the login controller. Authentication starts when view
 * state is restored and again in onResume, and is cancelled in onPause, so it runs only while the
 * fragment is in the foreground. checkFingerprintState decides whether to keep going or give up,
 * using the failed-attempt count loaded in onAttach, lockout results from handleResult and the
 * device's secure-lock state. Giving up switches the account's easy sign-in method to PASSWORD,
 * tells the host through PasswordLoginListener and shows an explanatory dialog.
 */
package app.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.prefs.SecurePrefs;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.AuthMethod;
import app.ui.TileUtils;
import app.fingerprint.BiometricHelper;
import app.fingerprint.FingerprintDialog;
import app.fingerprint.FingerprintHelper;

import com.pelderix.pulse.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.fragment.app.FragmentManager;

/**
 * Login fragment that authenticates with a fingerprint and then signs in with the stored credentials.
 */
public final class PasswordLoginFragment extends LoginBaseFragment
    implements FingerprintDialog.Listener, FingerprintHelper.Listener
{
    public static final String TAG = PasswordLoginFragment.class.getSimpleName();

    /**
     * Created only on Android 9 and later, together with fingerprintManager; both stay null on
     * older releases, so every use sits behind an SDK check.
     */
    public BiometricPrompt biometricPrompt;
    public BiometricHelper fingerprintManager;
    public FingerprintDialog fingerprintDialog;
    public SecurePrefs credentials;
    public AccountPrefsRegistry userStore;
    /**
     * True until onViewStateRestored replaces it with whether the device has a secure lock.
     */
    public boolean fingerprintAvailable = true;

    /**
     * Loaded from stored preferences in onAttach; five or more means lockout, and handleResult
     * forces it to five on a lockout result.
     */
    public int failedAttempts;
    /**
     * Holds the stored auth token, not typed input; attemptLogin refuses to sign in when it is
     * empty.
     */
    public String savedPassword;
    public String storedUsername;
    public PasswordLoginListener listener;

    public TextInputEditText usernameInput;
    public Button loginButton;
    public ImageView loginButtonImage;
    public View loginButtonFrame;
    public FrameLayout loadingPanel;
    public TextView loadingPanelText;

    public interface PasswordLoginListener
    {
        void onFingerprintCancel();

        void onLoginResult(boolean success);
    }

    public PasswordLoginFragment()
    {

    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);

        // The host activity becomes the listener only if it implements the interface; otherwise it
        // stays null and notifyListener does nothing.
        if (activity instanceof PasswordLoginListener)
            listener = (PasswordLoginListener)activity;

        credentials = SecurePrefs.getInstance();
        userStore = AccountPrefsRegistry.getInstance();
        storedUsername = credentials.getUserName();
        savedPassword = credentials.getAuthToken();
        // When secure storage is disabled the count starts at zero instead of being read.
        failedAttempts = !SecurePrefs.storageDisabled
            ? credentials.prefsStore.preferences.getInt("1011101", 0)
            : 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            Context context = requireContext();
            biometricPrompt = new BiometricPrompt.Builder(context)
                .setTitle(context.getString(R.string.fingerprint_dialog_title))
                .setDescription(context.getString(R.string.fingerprint_description))
                .setNegativeButton(context.getString(R.string.cancel),
                    context.getMainExecutor(), (dialog, which) ->
                    {
                        // Pressing Cancel stops the running prompt and tells the host that
                        // fingerprint sign-in was abandoned.
                        cancelFingerprint();
                        notifyListener();
                    }
                )
                .build();

            fingerprintManager = new BiometricHelper(context);
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    )
    {
        View view = inflater.inflate(R.layout.login_password, container, false);

        usernameInput = view.findViewById(R.id.username);

        loginButton = view.findViewById(R.id.login_btn);
        loginButtonFrame = view.findViewById(R.id.login_button_frame);
        loginButtonFrame.setActivated(false);
        loginButtonImage = view.findViewById(R.id.login_btn_image);
        loadingPanel = view.findViewById(R.id.loadingPanel);
        loadingPanel.setBackgroundColor(Color.TRANSPARENT);
        loadingPanel.setVisibility(View.GONE);
        loadingPanelText = view.findViewById(R.id.loadingPanelText);
        loadingPanelText.setBackgroundResource(0);

        // An empty click handler makes the loading overlay consume taps, so controls beneath it
        // cannot be pressed while it is visible.
        loadingPanel.setOnClickListener(v -> {});

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // The dialog fragment is held by the fragment manager apart from this view, so its
        // listeners are detached to stop callbacks reaching a destroyed view.
        FingerprintDialog fragment = findFingerprintDialog();
        if (fragment != null)
        {
            fragment.listener = null;
            fragment.setHelperListener(null);
        }

        // clear ref to the dialog
        fingerprintDialog = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        cancelFingerprint();
        // Dropping the login callback while paused pairs with onResume installing a fresh one
        // bound to this fragment.
        loginController.loginCallback = null;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Installed before authentication restarts; below Android 9 the SDK test short-circuits so
        // the null fingerprintManager is never touched, and there startFingerprint reuses an
        // already shown dialog instead of adding one.
        loginController.loginCallback = new FingerprintLoginCallback(this);

        // Restart authentication that onPause cancelled, unless it is still running or sign-in
        // has been cleared.
        if (failedAttempts < 5 && fingerprintAvailable
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || fingerprintManager.cancellationSignal == null))
            startFingerprint();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (!TextUtils.isEmpty(storedUsername))
        {
            usernameInput.setText(storedUsername);
            updateKmsiCheckbox(storedUsername);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // Evaluated here, before checkFingerprintState, so a device whose secure lock was removed
        // takes the setup-failure path.
        fingerprintAvailable = TileUtils.hasSecureLock(requireContext());

        // if the max failed attempts has been reached, need to immediately clear stored credentials
        checkFingerprintState();
        if (failedAttempts < 5 && fingerprintAvailable)
            startFingerprint();
    }

    public final void clearStoredPassword()
    {
        // Keeps stored credentials and only sets the account's easy sign-in method to PASSWORD;
        // with no stored username nothing changes.
        if (!TextUtils.isEmpty(storedUsername))
        {
            AccountPrefs accountPrefs = userStore.getAccountPrefs(storedUsername);
            AuthMethod method = AuthMethod.PASSWORD;
            accountPrefs.setEasySignInMethod("PASSWORD");
        }
    }

    public final void resetAttempts()
    {
        // Resets only the persisted counter; the failedAttempts field keeps its value.
        credentials.setCounter(0);
    }

    public final void startFingerprint()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            fingerprintManager.listener = this;
            // A fresh signal per attempt is kept on the helper so cancelFingerprint can stop it
            // and onResume can tell a prompt is already running.
            CancellationSignal signal = fingerprintManager.cancellationSignal = new CancellationSignal();
            fingerprintManager.cancelled = false;
            biometricPrompt.authenticate(signal, fingerprintManager.context.getMainExecutor(),
                fingerprintManager.callback);
        }
        else
        {
            // On older releases at most one dialog tagged FINGERPRINT_DIALOG is shown; an existing
            // one, such as one restored after recreation, is only re-pointed at this fragment and
            // its helper.
            FingerprintDialog fragment = findFingerprintDialog();
            if (fragment == null)
            {
                FingerprintDialog fingerprintDialog = new FingerprintDialog();
                fingerprintDialog.setCancelable(false);
                this.fingerprintDialog = fingerprintDialog;
                fingerprintDialog.listener = this;
                FingerprintHelper helper = fingerprintDialog.fingerprintHelper;
                if (helper != null)
                    helper.listener = this;

                final FragmentManager manager = getFragmentManager();
                // With no fragment manager the dialog is created and remembered but not shown.
                if (manager != null)
                    this.fingerprintDialog.show(manager, "FINGERPRINT_DIALOG");
            }
            else
            {
                fragment.listener = this;
                FingerprintHelper helper = fragment.fingerprintHelper;
                if (helper != null)
                    helper.listener = this;
            }
        }
    }

    public final void cancelFingerprint()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            CancellationSignal signal = fingerprintManager.cancellationSignal;
            if (signal != null)
            {
                // The helper is flagged cancelled before the signal fires, and the signal is then
                // cleared so the next onResume restarts authentication.
                fingerprintManager.cancelled = true;
                signal.cancel();
                fingerprintManager.cancellationSignal = null;
            }
        }
        else if (findFingerprintDialog() != null && fingerprintDialog != null)
        {
            fingerprintDialog.stopListening();
            fingerprintDialog.dismissAllowingStateLoss();
        }
        // Forgetting the cached dialog makes the next findFingerprintDialog ask the fragment
        // manager again.
        fingerprintDialog = null;
    }

    @Nullable
    public final FingerprintDialog findFingerprintDialog()
    {
        // Looks the dialog up by its tag only when no reference is cached, and caches what it
        // finds, which may be null.
        if (fingerprintDialog == null)
        {
            final FragmentManager manager = getFragmentManager();
            if (manager != null)
                fingerprintDialog = (FingerprintDialog)manager.findFragmentByTag("FINGERPRINT_DIALOG");
        }

        return fingerprintDialog;
    }

    public void attemptLogin()
    {
        cancelFingerprint();
        // The attempt counter is reset in memory and in storage before any check, so every call
        // starts from zero.
        failedAttempts = 0;
        credentials.setCounter(0);

        String key = credentials.getUserEmail();
        String password = credentials.getMappedString(key, storedUsername);

        // If any of the three values is missing the stored credentials cannot be used: the method
        // is switched to PASSWORD, the host is told, and showLoginDialog is called with the
        // invalid-credentials message instead of sending a login request.
        if (TextUtils.isEmpty(storedUsername) ||
            TextUtils.isEmpty(savedPassword) ||
            TextUtils.isEmpty(password))
        {
            clearStoredPassword();
            resetAttempts();
            notifyListener();

            showLoginDialog(
                getString(R.string.login_dialog_fingerprint_command),
                getString(R.string.login_dialog_invalid_credentials)
            );
            return;
        }

        if (loadingPanel != null && loadingPanelText != null)
        {
            loadingPanel.setVisibility(View.VISIBLE);
            // The button text is blanked while the animated loading drawable plays on the button
            // image.
            setButtonText(getString(R.string.empty));
            if (loginButtonImage != null)
            {
                loginButtonImage.setVisibility(View.VISIBLE);
                loginButtonImage.setBackgroundResource(R.drawable.loading_anim_white);
                ((AnimationDrawable) loginButtonImage.getBackground()).start();
            }
        }

        loginButtonFrame.setActivated(true);

        loginController.login(storedUsername, savedPassword, password);
    }

    @Override
    public void handleResult(final int result)
    {
        if (result == 7 || result == 9) // lockout errors
        {
            // Setting the count to five routes checkFingerprintState into its lockout branch.
            failedAttempts = 5;
            checkFingerprintState();
        }
        else if (result == 10)
        {
            // canceled by the user
            cancelFingerprint();
            notifyListener();
        }
    }

    public final void notifyListener()
    {
        if (listener != null)
            listener.onFingerprintCancel();
    }

    public final void setButtonText(String text)
    {
        if (loginButton != null)
            loginButton.setText(text);
    }

    public final void checkFingerprintState()
    {
        // Branches in priority order: lockout first, then a missing secure lock, then, below
        // Android 9 only, making sure the fingerprint dialog is shown and wired to this fragment.
        if (failedAttempts >= 5)
        {
            cancelFingerprint();
            clearStoredPassword();
            resetAttempts();

            // The lockout dialog waits 1.5 seconds and is skipped if the fragment was removed or
            // its state saved in the meantime, since showing a dialog after state is saved fails.
            usernameInput.postDelayed(() ->
            {
                if (isAdded() && !isStateSaved())
                {
                    notifyListener();

                    showLoginDialog(
                        getString(R.string.login_dialog_fingerprint_command),
                        getString(R.string.login_dialog_fingerprint_too_many_fails)
                    );
                }
            }, 1500L);
        }
        else if (!fingerprintAvailable)
        {
            cancelFingerprint();
            clearStoredPassword();
            resetAttempts();
            notifyListener();

            showLoginDialog(
                getString(R.string.login_dialog_fingerprint_command),
                getString(R.string.login_dialog_fingerprint_setup_fail)
            );
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            FingerprintDialog fingerprintDialog = findFingerprintDialog();
            if (fingerprintDialog == null)
            {
                final FragmentManager manager = getFragmentManager();
                // Any dialog tagged custom_alert_dialogs is dismissed before the fingerprint
                // dialog opens so the two do not stack.
                Fragment fragment = manager.findFragmentByTag("custom_alert_dialogs");

                // dismiss any alert dialogs first
                if (fragment instanceof androidx.fragment.app.DialogFragment)
                    ((androidx.fragment.app.DialogFragment)fragment).dismiss();

                startFingerprint();
            }
            else
            {
                fingerprintDialog.listener = this;
                final FingerprintHelper fingerprintHelper = fingerprintDialog.fingerprintHelper;
                if (fingerprintHelper != null)
                    fingerprintHelper.listener = this;
            }
        }
    }
}
