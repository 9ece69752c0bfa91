/*
 * Scopes preference keys to one account by prefixing every key with keyPrefix and an underscore.
 * Each getter and setter passes the scoped key to the shared DialogCallback. The per-device keys
 * also append a serial number with no separator, giving one entry per device.
 */
package app.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.ui.DialogCallback;

public final class AccountPrefs {

    @NonNull
    public final String keyPrefix;

    @NonNull
    public final DialogCallback prefs;

    public AccountPrefs(@NonNull String keyPrefix, @NonNull DialogCallback prefs) {
        this.keyPrefix = keyPrefix;
        this.prefs = prefs;
    }

    @NonNull
    public final String buildKey(@NonNull String key) {
        // Example: prefix "u1" with key "EASY_SIGN_IN_METHOD" gives "u1_EASY_SIGN_IN_METHOD". The
        // mobile-video key with serial "X1" gives "u1_STREAM_VIDEO_OVER_MOBILE_NETWORKX1".
        return String.format("%s_%s", keyPrefix, key);
    }

    public boolean isStreamVideoOverMobile(@NonNull String defaultSerialNumber) {
        return prefs.shouldRetry(buildKey("STREAM_VIDEO_OVER_MOBILE_NETWORK" + defaultSerialNumber), false);
    }

    @Nullable
    public String getEasySignInMethod(@NonNull String defaultValue) {
        return prefs.resolveValue(buildKey("EASY_SIGN_IN_METHOD"), defaultValue);
    }

    public void setEasySignInMethod(@NonNull String type) {
        prefs.onSave(buildKey("EASY_SIGN_IN_METHOD"), type);
    }

    public void clearEasySignInMethod() {
        prefs.onSelect(buildKey("EASY_SIGN_IN_METHOD"));
    }

    @Nullable
    public String getDefaultDashboardCamera(@NonNull String cameraSerialNumberForSite) {
        return prefs.resolveValue(buildKey("DEFAULT_DASHBOARD_CAMERA" + cameraSerialNumberForSite), null);
    }
}
