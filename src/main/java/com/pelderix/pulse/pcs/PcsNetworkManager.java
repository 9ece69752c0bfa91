package com.pelderix.pulse.pcs;

import android.text.TextUtils;

import app.dashboard.model.PulseApiError;
import app.net.AppHolder;
import app.net.NetworkClient;
import app.parcel.PulseUserObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PCS calls shared by the App Flip screens: holds the PCS client and the signed-in user and tells
 * the registered listeners how the delegated authorization ({@code oauth/delegated/authcode}) ended.
 */
public final class PcsNetworkManager {

    public interface AcsDelegatedAuthListener {

        void onAcsDelegatedAuthSuccess(String authCode);

        void onAcsDelegatedAuthFail(PulseApiError error);

        void onAcsDelegatedAuthFail(int errorType, int errorCode, String errorDescription);
    }

    private static PcsNetworkManager instance;

    public final List<AcsDelegatedAuthListener> acsDelegatedAuthListeners = new CopyOnWriteArrayList<>();

    public final PulseUserObject pulseUser = PulseUserObject.getInstance();

    public NetworkClient networkClient;

    /** Whether the user holds a PCS token; refreshed on every {@link #obtain()}. */
    public boolean hasCredentials;

    public static synchronized PcsNetworkManager obtain() {
        if (instance == null) {
            instance = new PcsNetworkManager();
        }
        instance.networkClient = AppHolder.instance.networkConfig;
        instance.hasCredentials = instance.networkClient != null && instance.pulseUser.state.pcsToken != null
                && !TextUtils.isEmpty(instance.pulseUser.state.pcsToken.token);
        return instance;
    }

    public void onDelegatedAuthTokenResponse(TokenEnvelope envelope) {
        if (envelope == null || TextUtils.isEmpty(envelope.authCode)) {
            onError(1, 5, "");
            return;
        }
        for (AcsDelegatedAuthListener listener : acsDelegatedAuthListeners) {
            listener.onAcsDelegatedAuthSuccess(envelope.authCode);
        }
    }

    public void onDelegatedAuthTokenError(PulseApiError error) {
        for (AcsDelegatedAuthListener listener : acsDelegatedAuthListeners) {
            listener.onAcsDelegatedAuthFail(error);
        }
    }

    public void onError(int errorType, int errorCode, String errorDescription) {
        for (AcsDelegatedAuthListener listener : acsDelegatedAuthListeners) {
            listener.onAcsDelegatedAuthFail(errorType, errorCode, errorDescription);
        }
    }
}
