/*
 * Handles the server's reply to an audio session init call for one camera. Each outcome is logged
 * to analytics under the camera's type as no_data, success or fail. A non-null reply is parsed
 * with Gson and stored on the DoorbellAudioController that the callback must be. Its audio stream
 * id is then saved encrypted in that controller's SecurePrefs, and the session listener is moved
 * to state 3. A reply that parses to null moves the listener to state 5 instead.
 */
package app.audio.session;

import android.util.Base64;

import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.CameraTypes;
import app.doorbell.control.DoorbellAudioController;
import app.prefs.SecurePrefs;
import app.command.parameter.ActionCommand;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.AudioInitResponse;
import app.dashboard.model.DeviceItem;
import com.google.gson.Gson;
import timber.log.Timber;

public class AudioInitRequest extends SessionRequest {
    public final DeviceItem camera;

    public AudioInitRequest(DeviceItem session, ActionCommand transport, RequestCallback callback) {
        super(session, transport, callback);
        camera = session;
    }

    public void onSuccess(String success) {
        if (success == null) {
            Timber.d("DBC: onSuccess() - but Server response is null");
        }

        // A null reply is counted as no_data and returns before parsing, so the listener's state
        // is not changed.
        if (success == null) {
            AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_init", "no_data", 1L);
            return;
        } else {
            AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_init", "success", 1L);
        }
        AudioInitResponse responseJson = new Gson().fromJson(success, AudioInitResponse.class);
        String message = "DBC: onAudioInitSuccess() - AudioInitResponse responseJson = " + responseJson;
        if (callback != null) {
            // The callback is cast without a check, so it must be a DoorbellAudioController.
            DoorbellAudioController controller = (DoorbellAudioController) callback;
            // With no session listener, nothing is stored or signalled.
            if (controller.sessionListener != null) {
                // The response is set on the controller before the state change, so a listener
                // reacting to that change can read it.
                controller.audioInitResponse = responseJson;
                Timber.d("onAudioInitResponse() - response = %s", responseJson);
                if (responseJson == null) {
                    controller.sessionListener.changeSessionState(5);
                } else {
                    SecurePrefs securePrefs = controller.sessionStore;
                    String streamId = responseJson.audioStreamId;
                    // Store the stream id encrypted; an empty value if encryption fails.
                    if (!SecurePrefs.storageDisabled) {
                        byte[] encrypted = securePrefs.encrypt(streamId.getBytes());
                        if (encrypted == null) {
                            securePrefs.prefsStore.editor.putString("AUDIO_SESSION_STREAM_ID", "").apply();
                        } else {
                            String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
                            securePrefs.prefsStore.editor.putString("AUDIO_SESSION_STREAM_ID", encoded).apply();
                        }
                    }
                    // State 3 is set even when storage is disabled and the stream id was not
                    // written.
                    controller.sessionListener.changeSessionState(3);
                }
            }
        }
    }

    @Override
    public void onFailure(PulseApiError error) {
        super.onFailure(error);
        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(camera), "audio_session_init", "fail", 1L);
    }

}
