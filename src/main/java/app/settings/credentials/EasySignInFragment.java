package app.settings.credentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;
import app.settings.AccountPrefs;
import app.settings.AccountPrefsRegistry;
import app.settings.AuthMethod;

import com.pelderix.pulse.R;

import java.util.Objects;

/**
 * Fragment to configure easy sign in settings.
 */

public final class EasySignInFragment extends Fragment {

    public static final String TAG = EasySignInFragment.class.getSimpleName();

    /** Event listener, must implemented by host. */
    public SignInModeListener listener;

    /** User account settings object. */
    public AccountPrefs settings;

    /** Stores easy sign-in settings. */
    public SecurePrefs preferenceManager;

    /** Initialized radio button group. */
    public RadioGroup modeGroup;
    public RadioButton touchButton;
    public RadioButton pinButton;
    public RadioButton passwordButton;

    /** Handles the result of the device authentication request. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if (requestCode == 4001) {

            // Reset the stored value unless PIN sign-in is configured
            final String storedValue = settings.getEasySignInMethod(AuthMethod.PASSWORD.toString());
            // A stored PIN mode keeps its value; every other mode overwrites the value kept for
            // the current login.
            if (!Objects.equals(storedValue, AuthMethod.PIN.toString())) {
                saveSignInMode();
            }

            // Restore the selection from the stored mode if the request was not successful
            if (resultCode != Activity.RESULT_OK) {
                // On failure or cancel, the radio selection goes back to the stored mode.
                selectCheckedButton();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SignInModeListener) {
            // A host that does not implement SignInModeListener leaves the listener null and gets
            // no callbacks.
            listener = (SignInModeListener) context;
        }
        preferenceManager = SecurePrefs.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are read here. onStart and onActivityResult use them without a null check.
        settings = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_settings_easy_sign_in, container, false);
        modeGroup = layout.findViewById(R.id.radioGroup_settings_ui);
        touchButton = layout.findViewById(R.id.rb_easy_signin_touch);
        pinButton = layout.findViewById(R.id.rb_easy_signin_pin);
        passwordButton = layout.findViewById(R.id.rb_easy_signin_password);
        final int done = R.drawable.custom_radiobutton_done;
        passwordButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, done, 0);
        touchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, done, 0);
        pinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, done, 0);

        // Runs before any group listener is attached, so restoring the selection stores nothing.
        selectCheckedButton();

        return layout;
    }

    @Override
    public void onDestroyView() {
        modeGroup = null;
        touchButton = null;
        pinButton = null;
        passwordButton = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        final String storedEasySignIn = settings.getEasySignInMethod(AuthMethod.PASSWORD.toString());
        // valueOf needs the stored string to be an AuthMethod constant name. A missing value falls
        // back to PASSWORD; any other name throws IllegalArgumentException.
        final AuthMethod authMethod = AuthMethod.valueOf(storedEasySignIn);

        boolean hasEnrolledFingerprints = false;
        final Context context = getContext();

        final FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
            final FingerprintManager fm = context.getSystemService(FingerprintManager.class);
            if (fm != null && fm.hasEnrolledFingerprints()) {
                hasEnrolledFingerprints = true;
            }
        }

        if (hasEnrolledFingerprints) {
            // offer touch ID only when fingerprints are enrolled
            touchButton.setVisibility(View.VISIBLE);
        } else {
            touchButton.setVisibility(View.GONE);
            // if fingerprints are not available and user's stored mode is touch ID, fall back to password
            if (authMethod == AuthMethod.TOUCH_ID) {
                // Only the visible selection falls back. The group listener is attached below, so
                // this check does not rewrite the stored mode.
                passwordButton.setChecked(true);
            }
        }

        modeGroup.setOnCheckedChangeListener((radioGroup, checkedButtonId) -> {
            switch (checkedButtonId) {

                // on PIN selected, notify the listener
                case R.id.rb_easy_signin_pin:
                    // PIN is not stored here; the host is told and handles it.
                    if (listener != null) {
                        listener.onPinSelected();
                    }
                    break;

                // on touch ID selected, store the mode and notify the listener
                case R.id.rb_easy_signin_touch:
                    settings.setEasySignInMethod(AuthMethod.TOUCH_ID.toString());
                    saveSignInMode();

                    if (listener != null) {
                        listener.onModeSelected(AuthMethod.TOUCH_ID);
                    }
                    break;

                // default password and update stored user preference
                default:
                    // Also reached for the password button and for any other ID, such as -1 when
                    // the group is cleared.
                    settings.setEasySignInMethod(AuthMethod.PASSWORD.toString());
                    saveSignInMode();

                    if (listener != null) {
                        listener.onModeSelected(AuthMethod.PASSWORD);
                    }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed while stopped, so selection changes made then, for example by
        // selectCheckedButton, store no mode. onStart attaches a new listener.
        modeGroup.setOnCheckedChangeListener(null);
    }

    /**
     * Resets the encrypted value stored for the current login.
     */
    public final void saveSignInMode() {
        final PulseUserObject app = PulseUserObject.getInstance();
        final String login = app.state.username;
        // Overwrites the encrypted value stored under the current login ID.
        preferenceManager.setEncryptedValue(login, "");
    }

    /**
     * Helper function to preselect the checked button based on the current sign in mode.
     */
    public final void selectCheckedButton() {
        final String storedEasySignIn = settings.getEasySignInMethod(AuthMethod.PASSWORD.toString());
        // A missing or unknown stored value selects the password button.
        if (AuthMethod.TOUCH_ID.toString().equals(storedEasySignIn)) {
            touchButton.setChecked(true);
        } else if (AuthMethod.PIN.toString().equals(storedEasySignIn)) {
            pinButton.setChecked(true);
        } else {
            passwordButton.setChecked(true);
        }
    }

    /**
     * Implemented by the host to be notified of the selected easy sign-in mode.
     */
    public interface SignInModeListener {
        void onModeSelected(AuthMethod mode);
        void onPinSelected();
    }
}
