package com.pelderix.pulse.pcs;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;

import app.dashboard.model.PcsProviderDevice;
import app.dashboard.model.PulseApiError;
import app.data.rx.DeviceNetworkManager;
import app.data.store.dispatch.ResultCallbacks;
import app.model.api.envelope.PcsProviderDeviceHistoryList;
import app.model.api.envelope.PcsTokenObject;
import app.net.AppHolder;
import app.net.NetworkClient;
import app.parcel.PulseUserObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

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

    /** Whether the PCS token is still good: it expires later than now. */
    public boolean isTokenValid() {
        PcsTokenObject token = pulseUser.state.pcsToken;
        return token != null && token.expiresAtMilliseconds > System.currentTimeMillis();
    }

    /** Ring's events of the devices over the last spanDays days, at most limit of them. */
    public void requestRingDeviceHistory(List<PcsProviderDevice> devices, int limit, int spanDays, ResultCallbacks callbacks) {
        loadDeviceHistory("Ring", devices, limit, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(spanDays), callbacks);
    }

    /** Goes on with a Ring history request once the token refresh ended; a new token is kept first. */
    public void handleTokenRefresh(List<PcsProviderDevice> devices, int limit, int spanDays, ResultCallbacks callbacks, Object result) {
        if (result instanceof PcsTokenObject) {
            pulseUser.setPcsToken((PcsTokenObject) result);
        }
        requestRingDeviceHistory(devices, limit, spanDays, callbacks);
    }

    /** The provider's events of the devices since startTime, at most limit of them. */
    public void loadDeviceHistory(String provider, List<PcsProviderDevice> devices, int limit, long startTime,
                                  ResultCallbacks<PcsProviderDeviceHistoryList> callbacks) {
        StringBuilder ids = new StringBuilder();
        for (PcsProviderDevice device : devices) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(device.id);
        }
        DeviceNetworkManager pcs = DeviceNetworkManager.getInstance();
        String path = pcs.sitePath("providers/" + Uri.encode(provider) + "/history?deviceIds=" + Uri.encode(ids.toString())
                + "&limit=" + limit + "&startTime=" + startTime);
        pcs.<PcsProviderDeviceHistoryList>send(Request.Method.GET, path, PcsProviderDeviceHistoryList.class,
                history -> callbacks.onSuccess.invoke(history), message -> callbacks.fail(new Exception(message)));
    }
}
