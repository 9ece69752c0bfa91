/*
 * Binds the login section of the settings screen: four tappable rows forward taps to a
 * LoginListener, and a label shows the current sign-in method read from per-account preferences.
 * The constructor finds the views, attaches click handlers, captures the current account prefs
 * from AccountPrefsRegistry and then calls updateLoginMethod, which needs settingsState to be set
 * already. A stored fingerprint method is shown as password when the device lacks fingerprint
 * hardware or enrolled fingerprints, and the change-PIN row is shown only for the PIN method.
 */
package app.settings;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dashboard.model.User;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.R;

public final class LoginMethodView implements LoginSection {
    public final View rootView;
    public final LoginListener listener;
    public final LinearLayout methodLayout;
    public final TextView securityQuestionText;
    public TextView changePasswordText;
    public final TextView methodText;
    public final TextView changePinText;
    /**
     * Account prefs captured once in the constructor; every later updateLoginMethod call reads
     * this same object rather than looking it up in the registry again.
     */
    public AccountPrefs settingsState;

    /**
     * Each callback fires only while listener is non-null, and the security question and change
     * password callbacks also need a signed-in user.
     */
    public interface LoginListener {
        void onLoginMethod();
        void onChangePin();
        void onSecurityQuestion();
        void onChangePassword();
    }

    public LoginMethodView(View view, LoginListener loginListener) {
        rootView = view;
        listener = loginListener;
        methodLayout = (LinearLayout) view.findViewById(R.id.grp_login_method_layout);
        securityQuestionText = (TextView) rootView.findViewById(R.id.grp_login_sec_qn);
        methodText = (TextView) rootView.findViewById(R.id.grp_login_method);
        changePinText = (TextView) rootView.findViewById(R.id.grp_login_change_pin);
        changePasswordText = (TextView) rootView.findViewById(R.id.grp_profile_change_pwd);
        methodLayout.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onLoginMethod();
            }
        });
        // Security question and change password taps are dropped while PulseUserObject holds no
        // user.
        securityQuestionText.setOnClickListener(clicked -> {
            User user = PulseUserObject.getInstance().state.user;
            if (listener != null && user != null) {
                listener.onSecurityQuestion();
            }
        });
        changePinText.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onChangePin();
            }
        });
        changePasswordText.setOnClickListener(clicked -> {
            User user = PulseUserObject.getInstance().state.user;
            if (listener != null && user != null) {
                listener.onChangePassword();
            }
        });
        // Must come before updateLoginMethod, which dereferences settingsState.
        settingsState = AccountPrefsRegistry.getInstance().getCurrentAccountPrefs();
        updateLoginMethod();
    }

    public void clearSelection() {
        methodLayout.setSelected(false);
        securityQuestionText.setSelected(false);
        changePasswordText.setSelected(false);
    }

    public void updateLoginMethod() {
        // Reads the stored method name and defaults to PASSWORD; valueOf throws
        // IllegalArgumentException if the stored string names no AuthMethod constant.
        AuthMethod method = AuthMethod.valueOf(settingsState.prefs.resolveValue(settingsState.buildKey("EASY_SIGN_IN_METHOD"), "PASSWORD"));
        // Fingerprint sign-in counts only if hardware is detected and at least one fingerprint is
        // enrolled; a null FingerprintManager counts as unavailable.
        if (method == AuthMethod.TOUCH_ID) {
            boolean isTouchIDAvailable;
            Context context = rootView.getContext();
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            boolean hardwareDetected = manager != null && manager.isHardwareDetected();
            if (hardwareDetected) {
                FingerprintManager enrolledManager = context.getSystemService(FingerprintManager.class);
                isTouchIDAvailable = enrolledManager != null && enrolledManager.hasEnrolledFingerprints();
            } else {
                isTouchIDAvailable = false;
            }
            if (!isTouchIDAvailable) {
                // The fallback is for display only and leaves the stored preference unchanged.
                // Example: a stored TOUCH_ID on a device without a sensor shows the PASSWORD label
                // and hides the change-PIN row.
                method = AuthMethod.PASSWORD;
            }
        }
        String labelString = methodText.getResources().getString(method.getLabelRes());
        methodText.setText(labelString);
        // The change-PIN row is visible only for PIN and is removed from layout (GONE) otherwise.
        boolean hasPin = method == AuthMethod.PIN;
        changePinText.setVisibility(hasPin ? View.VISIBLE : View.GONE);
    }
}
