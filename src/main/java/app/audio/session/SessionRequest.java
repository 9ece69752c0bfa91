/*
 * Base for the audio session requests: it keeps the device, transport and callback given by the
 * subclass and takes its ApiClient from AppHolder.instance.serviceConfig at construction.
 * Subclasses add onSuccess. The onFailure here only writes a debug log, and the init and release
 * requests call it before their own analytics.
 */
package app.audio.session;

import app.net.ApiClient;
import app.net.AppHolder;
import app.command.parameter.ActionCommand;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.DeviceItem;

import java.util.HashMap;
import timber.log.Timber;

public abstract class SessionRequest {
    public RequestCallback callback;
    public ApiClient apiClient;
    public ActionCommand transport;
    public HashMap<String, String> params = new HashMap<>();
    public DeviceItem session;

    public SessionRequest(DeviceItem session, ActionCommand transport, RequestCallback callback) {
        this.session = session;
        this.transport = transport;
        this.apiClient = AppHolder.instance.serviceConfig;
        this.callback = callback;
    }

    public SessionRequest(DeviceItem session, RequestCallback callback) {
        this.session = session;
        this.apiClient = AppHolder.instance.serviceConfig;
        this.callback = callback;
    }

    public void onFailure(PulseApiError error){
        Timber.d("DBC: onFailure() - error: " + error);
    }

    /**
     * Empty marker type; AudioInitRequest casts it to the concrete controller it expects.
     */
    public interface RequestCallback {}
}
