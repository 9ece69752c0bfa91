/*
 * Reports the outcome of an audio session release call: the reply is logged for debugging, and
 * success or failure is counted in analytics under the camera's type. Nothing is passed to the
 * callback.
 */
package app.audio.session;

import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.CameraTypes;
import app.command.parameter.ActionCommand;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.DeviceItem;
import timber.log.Timber;

public class ReleaseRequest extends SessionRequest {
    public final String sessionId;
    public final DeviceItem camera;

    public ReleaseRequest(DeviceItem session, ActionCommand transport, String sessionId, RequestCallback callback) {
        super(session, transport, callback);
        this.sessionId = sessionId;
        camera = session;
    }

    /**
     * Built without a transport, so the inherited transport field stays null.
     */
    public ReleaseRequest(DeviceItem session, String sessionId, RequestCallback callback) {
        super(session, callback);
        this.sessionId = sessionId;
        camera = session;
    }

    public void onSuccess(String success) {
        // A null reply is only logged; it is still counted as a success.
        if (success == null) {
            Timber.d("DBC: onSuccess() - but Server response is null");
        }
        Timber.d("DBC: onSuccess() - response: %s", success);
        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_release", "success", 1L);
    }

    @Override
    public void onFailure(PulseApiError error) {
        super.onFailure(error);
        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_release", "fail", 1L);
    }
}
