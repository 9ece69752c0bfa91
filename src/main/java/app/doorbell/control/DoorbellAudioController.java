/*
 * Drives a camera's audio stream through API commands: initialization, a repeating keep-alive, and
 * release. Each request step looks up the camera by cameraId through CameraHelper, finds the named
 * action command, builds a request object that reports back to this instance as its
 * RequestCallback, and posts it through that request's ApiClient. The shared state is
 * audioInitResponse. The keep-alive loop reads the stream id and its delay from it and keeps
 * running only while it is set. sendAudioReleaseRequest clears it after posting the release. When
 * no release command is available, abortRunnable sets the control's level to 9 after 500 ms
 * instead.
 */
package app.doorbell.control;

import app.device.drawer.DoorbellController;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import app.net.ApiClient;
import app.net.AuthenticatedJsonRequest;
import app.command.parameter.ActionCommand;
import app.command.parameter.UpstreamAudioCodecOption;
import app.dashboard.model.PulseApiError;
import app.dashboard.model.AudioInitResponse;
import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;
import app.audio.session.AudioInitRequest;
import app.audio.session.KeepAliveRequest;
import app.audio.session.ReleaseRequest;
import app.audio.session.SessionRequest;
import app.prefs.SecurePrefs;
import com.android.volley.Response;
import rx.functions.Action1;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import timber.log.Timber;

public class DoorbellAudioController implements SessionRequest.RequestCallback {

    /**
     * Control whose level abortRunnable sets; DoorbellControl forwards that level to its listener.
     */
    public DoorbellControl mController;
    public String cameraId;
    public Handler handler;
    /**
     * Null until an init response is stored; keepAliveWindow, the keep-alive tick and
     * sendAudioReleaseRequest all read it, and the release path clears it.
     */
    public AudioInitResponse audioInitResponse;

    /**
     * Singleton store from which releaseAudioStream reads the encrypted stream id.
     */
    public SecurePrefs sessionStore;
    /** The doorbell session told of the audio session's state; set when the session starts. */
    public DoorbellController sessionListener;


    /**
     * Posted only by sendAudioReleaseRequest when the release cannot be sent; level 9 goes through
     * setLevel to the listener's changeSessionState.
     */
    public Runnable abortRunnable = new Runnable() {
        @Override
        public void run() {
            mController.setLevel(9);
        }
    };

    /**
     * One keep-alive tick: sends a keep-alive for the current stream when possible, then
     * reschedules itself while an init response exists.
     */
    public Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {

            Timber.d("DBC: mKeepAliveRunnable() - mHandler = %s", handler);

            if (handler != null) {
                // Drops any other queued copy of this runnable, so rescheduling below leaves a
                // single pending tick even if it had been posted twice.
                handler.removeCallbacks(this);

                Timber.d("DBC: sendAudioKeepAliveRequest() - mAudioInitResponse = %s", audioInitResponse);

                if (audioInitResponse != null) {
                    String audioStreamId = audioInitResponse.audioStreamId;

                    // The camera is looked up again on every tick; if it is gone, nothing is sent,
                    // but the loop still reschedules.
                    DeviceItem nextCameraItem = CameraHelper.findCameraById(cameraId);

                    if (nextCameraItem == null) {
                        Timber.d("DBC: Could not get camera with id: %s", cameraId);
                    } else {
                        ActionCommand nextActionCommand = CameraHelper.findSection(nextCameraItem, "audioKeepalive");

                        Timber.d("DBC: sendAudioKeepAliveRequest() - actionCommand = "+nextActionCommand+", audioStreamId = "+audioStreamId);

                        // Both the audioKeepalive command and a non-empty stream id are needed;
                        // otherwise this tick sends nothing and only reschedules.
                        if (nextActionCommand != null && !TextUtils.isEmpty(audioStreamId)) {

                            KeepAliveRequest keepAliver = new KeepAliveRequest(nextCameraItem, nextActionCommand, audioStreamId, DoorbellAudioController.this);
                            String executeMessage = "DBC: execute() - mAudioStream = "+keepAliver.sessionId+", mActionCommand = "+keepAliver.transport;

                            keepAliver.params.put("audioStreamId", keepAliver.sessionId);
                            ApiClient apiClient = keepAliver.apiClient;
                            if (apiClient != null) {
                                // Posts the keep-alive; the result comes back through the
                                // request's onSuccess or onFailure.
                                apiClient.postCommand(keepAliver.transport, keepAliver.params, keepAliver::onSuccess, keepAliver::onFailure);
                            }
                        }
                    }
                }

                // The loop repeats only while an init response exists; clearing it in
                // sendAudioReleaseRequest ends the loop after the current tick.
                if (audioInitResponse != null) {
                    // The delay comes from keepAliveWindow; for example, timeoutSeconds 30 gives a
                    // tick every 25000 ms, while a window of 0 reposts with no delay.
                    handler.postDelayed(this, keepAliveWindow());
                } else {
                    Timber.e("DBC: The Audio Init is not set, but the keep alive mechanism was started. Inconsistent state, not posting any keep alive requests");
                }

            }

        }
    };

    /**
     * A Handler created without arguments binds to the calling thread's Looper, so this
     * constructor must run on such a thread, and every runnable here then executes there.
     */
    public DoorbellAudioController(String cameraId, DoorbellControl controller) {

        this.cameraId = cameraId;
        this.mController = controller;
        handler = new Handler();

        sessionStore = SecurePrefs.getInstance();
    }

    /**
     * Picks a delay shorter than the server timeout: above 6 seconds it subtracts 5, otherwise it
     * subtracts 1 if the result stays positive, else 0. Examples: 30 gives 25000 ms, 5 gives 4000
     * ms, 1 gives 0. With no init response it returns 0.
     */
    public final long keepAliveWindow() {
        if (audioInitResponse == null)
            return 0;

        long keepAliveWindow = audioInitResponse.timeoutSeconds > 6 ? audioInitResponse.timeoutSeconds - 5 :

                audioInitResponse.timeoutSeconds - 1 > 0 ? audioInitResponse.timeoutSeconds - 1 : 0;

        keepAliveWindow *= 1000; //convert to Ms

        Timber.d("generateKeepAliveWindow() - keepAliveWindow = "+keepAliveWindow+"ms");

        return keepAliveWindow;
    }

    /**
     * Sends an API command to release the audio stream at the end of the session.
     */
    public void releaseAudioStream() {
        // Returns without sending anything when the camera is not found.
        DeviceItem nextCameraItem = CameraHelper.findCameraById(cameraId);

        if (nextCameraItem == null) {
            return;
        }

        // stream id stored encrypted and Base64-encoded
        String audioSessionStreamId = "";
        // When SecurePrefs storage is disabled or nothing is stored, no stored id is read.
        if (!SecurePrefs.storageDisabled) {
            String storedStreamId = sessionStore.prefsStore.preferences.getString("AUDIO_SESSION_STREAM_ID", "");
            if (!storedStreamId.isEmpty()) {
                // The stored value is Base64-decoded first and then decrypted by sessionStore; the
                // String is built with the platform default charset.
                byte[] decrypted = sessionStore.decrypt(Base64.decode(storedStreamId, Base64.DEFAULT));
                audioSessionStreamId = new String(decrypted);
            }
        }

        // This release uses the persisted id rather than audioInitResponse, so it works without an
        // init response in memory.
        ReleaseRequest audioReleaser = new ReleaseRequest(nextCameraItem, audioSessionStreamId, this);

        if (audioReleaser.apiClient != null) {
            audioReleaser.params.put("audioStreamId", audioReleaser.sessionId);
            String path = "rest/vendor/ui/client/camera/" + audioReleaser.session.id + "/" + "audioRelease";

            ApiClient apiClient = audioReleaser.apiClient;
            HashMap<String, String> params = audioReleaser.params;
            Action1<String> success = audioReleaser::onSuccess;
            Action1<PulseApiError> failure = audioReleaser::onFailure;
            // The URL is built by hand here, as apiClient.baseUrl + "/ng/" + path, rather than
            // going through postCommand.
            String url = apiClient.baseUrl + "/ng/" + path;

            Response.Listener<String> listener = success::call;
            // Volley errors are routed through ApiClient.deliverError to the request's onFailure.
            Response.ErrorListener errorListener = error -> ApiClient.deliverError(failure, error);
            Gson gson = new Gson();
            // Method code 1 is Volley's POST.
            AuthenticatedJsonRequest<String> request = new AuthenticatedJsonRequest<>(1, url, String.class, gson, listener, errorListener, null);
            if (params != null) {
                // Here the parameter map, including audioStreamId, is assigned to the request's
                // headers field.
                request.headers = params;
            }

            // Queued under the tag "audioRelease".
            apiClient.addToRequestQueue(request, "audioRelease");
        }

    }

    /**
     * Returns silently when the camera, the audioInitialize command or its codec options are
     * missing; a response arrives later through the request's callbacks.
     */
    public void sendAudioInitRequest() {

        Timber.d("sendAudioInitRequest()");

        DeviceItem nextCameraItem = CameraHelper.findCameraById(cameraId);

        if (nextCameraItem == null) {
            return;
        }

        ActionCommand nextActionCommand = CameraHelper.findSection(nextCameraItem, "audioInitialize");

        if (nextActionCommand == null) {
            return;
        }

        AudioInitRequest audioInitRequester = new AudioInitRequest(nextCameraItem, nextActionCommand, this);

        List<UpstreamAudioCodecOption> options = CameraHelper.getLinks(audioInitRequester.session, "audioInitialize");

        if (options == null) {
            return;
        }

        for (UpstreamAudioCodecOption option : options) {

            // The first option whose value contains "G.711" is chosen; if none matches, the
            // request is sent without an upstreamAudioCodec.
            if (option.value.contains("G.711")) {
                audioInitRequester.params.put("upstreamAudioCodec", option.value);
                break;
            }
        }

        ApiClient apiClient = audioInitRequester.apiClient;
        if (apiClient != null) {
            apiClient.postCommand(audioInitRequester.transport, audioInitRequester.params, audioInitRequester::onSuccess, audioInitRequester::onFailure);
        }

    }

    public void sendAudioReleaseRequest() {

        // Without an init response there is no stream id, so nothing is released and abortRunnable
        // is not scheduled either.
        if (audioInitResponse == null)
            return;

        String audioStreamId = audioInitResponse.audioStreamId;

        DeviceItem nextCameraItem = CameraHelper.findCameraById(cameraId);

        if (nextCameraItem == null) {
            return;
        }

        ActionCommand nextActionCommand = CameraHelper.findSection(nextCameraItem, "audioRelease");

        Timber.d("sendAudioReleaseRequest() - actionCommand = "+nextActionCommand+", audioStreamId = "+audioStreamId);

        if (nextActionCommand != null && !TextUtils.isEmpty(audioStreamId)) {

            ReleaseRequest audioReleaser = new ReleaseRequest(nextCameraItem, nextActionCommand, audioStreamId, this);
            Timber.d("DBC: execute() - mAudioStream = "+audioReleaser.sessionId+", mActionCommand = "+audioReleaser.transport);

            audioReleaser.params.put("audioStreamId", audioReleaser.sessionId);
            // The following posts the command. If unsuccessful, onFailure() gets called. Otherwise, onSuccess() gets called.
            ApiClient apiClient = audioReleaser.apiClient;
            if (apiClient != null) {
                apiClient.postCommand(audioReleaser.transport, audioReleaser.params, audioReleaser::onSuccess, audioReleaser::onFailure);
            }

            // Cleared even when apiClient is null; this ends the keep-alive loop at its next tick
            // and makes later calls here return early.
            this.audioInitResponse = null;

        } else {
            Timber.w("sendAudioReleaseRequest() no audioRelease cmd available yet - audioStreamId = %s",  audioStreamId);

            // no release command yet: end the session shortly
            if (handler != null) {
                // A call made when the release command is missing keeps audioInitResponse, so the
                // keep-alive loop continues until abortRunnable runs.
                handler.postDelayed(abortRunnable, 500 );
            }
        }

    }

}
