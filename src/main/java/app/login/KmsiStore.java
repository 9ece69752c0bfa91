package app.login;

import android.text.TextUtils;

import app.device.ui.DeviceState;
import app.prefs.SecurePrefs;

/**
 * Helper to allow fragments access to shared preferences about "keep me signed in" (KMSI) behavior.
 */
public final class KmsiStore {

    // Device state, used to decide whether KMSI is offered
    public final DeviceState session = DeviceState.getInstance();

    // Storage for KMSI settings
    public final SecurePrefs kmsiStorage = SecurePrefs.getInstance();

    public boolean isSignedIn() {
        return session.isDeviceSecure();
    }

    /**
     * A null or empty user name is never enabled; otherwise the result is whether storage holds
     * any entry under that name.
     */
    public boolean isKmsiEnabledFor(String userName) {
        return !TextUtils.isEmpty(userName) && kmsiStorage.hasKey(userName);
    }

    public void setKmsiEnabled(String userName, boolean value) {
        if (!SecurePrefs.storageDisabled) {
            // Does nothing while SecurePrefs.storageDisabled is set, so the choice is then not
            // saved.
            String key = kmsiStorage.buildKey("00101010", userName);
            kmsiStorage.prefsStore.editor.putBoolean(key, value).apply();
        }
    }

    /**
     * A null or empty name short-circuits to false before storage is read.
     */
    public boolean getKmsiEnabled(String userName) {
        return !TextUtils.isEmpty(userName) && kmsiStorage.readBoolean(userName);
    }
}
