/*
 * Reports the outcome of an audio session keep-alive call to analytics under the camera's type;
 * neither success nor failure touches the callback or any session state.
 */
package app.audio.session;

import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.CameraTypes;
import app.command.parameter.ActionCommand;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.DeviceItem;

public class KeepAliveRequest extends SessionRequest {
    public final String sessionId;
    public final DeviceItem camera;

    public KeepAliveRequest(DeviceItem session, ActionCommand transport, String sessionId, RequestCallback callback) {
        super(session, transport, callback);
        this.sessionId = sessionId;
        camera = session;
    }

    public void onSuccess(String success) {
        // Only records that the Keep Alive request succeeded, not the response
        // from the server.
        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_keep_alive", "success", 1L);

    }

    @Override
    public void onFailure(PulseApiError error) {
        error.formatDetails();
        // Unlike the init and release requests, this does not call super.onFailure, so no debug
        // log line is written.
        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_keep_alive", "fail", 1L);

    }
}
