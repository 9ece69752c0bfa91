/*
 * Adds two-way doorbell audio to the base camera fragment. When the stream is ready, it puts the
 * device audio into communication mode, registers a receiver for wired-headset and Bluetooth
 * connection broadcasts, and creates a DoorbellController that owns the audio session. Video
 * player status callbacks drive the controller's connecting, audio and mic controls; on PLAYING
 * they show viewer UI and either set the session idle or enable microphone upload. Audio status
 * and upload errors from the player are forwarded to the controller, and startAudioUpload streams
 * the microphone using credentials from the controller's keep-alive manager. onStop undoes all of
 * this: it resets the session, restores normal audio, unregisters the receiver, closes dialogs and
 * releases the keep-alive stream after a delay.
 */
package app.camera.audio;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.ui.CameraFragment;
import app.device.ui.DBCOfflineDialog;
import app.device.ui.OfflineCameraDialog;
import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.CameraTypes;
import app.device.drawer.CameraHelper;
import app.device.drawer.DoorbellController;
import app.doorbell.control.DoorbellAudioController;
import app.net.ApiClient;
import app.net.AppHolder;
import app.dashboard.model.AudioInitResponse;
import app.dashboard.model.DeviceItem;

import com.pelderix.pulse.OfflineCameraErrorView;
import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;
import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioErrorListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioStatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioStatusListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import timber.log.Timber;

/**
 * Acts as the controller's session host, the player's audio status and error listener, and the
 * viewer activity's fragment and content host, so most methods here are callbacks from those
 * parties.
 */
public final class CameraAudioFragment extends CameraFragment implements DoorbellController.SessionHost, AudioStatusListener, AudioErrorListener, CameraViewerActivity.CameraFragmentHost, CameraViewerActivity.ContentHost {

    public DoorbellController doorbellController;
    public AudioManager audioManager;
    public HeadsetReceiver headsetReceiver;
    public OfflineCameraDialog connectionErrorDialog;
    public DBCOfflineDialog offlineDialog;
    public OfflineCameraErrorView overlayErrorView;
    /**
     * Retry budget for dropCurrentStream. It counts down on each retry and is refilled to 15 on a
     * CONNECTED audio status, on any video error other than CONNECTION_FAIL, and after a stream is
     * dropped from the queue.
     */
    public int connectionRetryCount = 15;
    /**
     * Re-read from AudioManager in setAudioCommunicationMode and restoreInitialAudioState, and
     * overwritten by HeadsetReceiver on Bluetooth ACL broadcasts. When true it overrides a wired
     * route in applyAudioRoute.
     */
    public boolean bluetoothA2dpOn;
    // 0 = speakerphone, 1 = wired headset, 2 = bluetooth
    public int audioRoute;
    /**
     * Remembered so a Bluetooth disconnect can fall back to the wired route (1) instead of the
     * speaker (0).
     */
    public boolean headsetPlugged;
    /** Set while a talk session is being set up or runs. */
    public boolean talkActive;

    /**
     * The camera must be non-null, since its id and name are logged before the bundle is built; it
     * is stored under "device" with zooming enabled.
     */
    public static CameraAudioFragment newInstance(DeviceItem camera) {
        Timber.d("newInstance()  " + camera.id + " " + camera.name);
        CameraAudioFragment audioFragment = new CameraAudioFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("device", camera);
        arguments.putBoolean("zoom_enabled", true);
        audioFragment.setArguments(arguments);
        return audioFragment;
    }

    @Override
    public void setDevice(DeviceItem camera) {
        super.setDevice(camera);
        // Re-evaluates the stream for the new device, either notifying the controller or retrying
        // playback after a connection error.
        onCameraItemChange();
    }

    @Override
    public void onStatusReceived(StatusCode statusCode) {
        Timber.d("DBC: cameraSessionOnVideoPlayerStatusChange - statusCode = %s", statusCode);
        // Nothing is done until onStreamReady has built the controller and the controller has a
        // session control, so early statuses are dropped.
        if (doorbellController == null || doorbellController.sessionControl == null) {
            return;
        }
        if (doorbellController.connectingControl != null) {
            // Ordinals 1 and 4 turn off the connecting indicator; which StatusCode constants these
            // are depends on the enum's declaration order.
            switch (statusCode.ordinal()) {
                case 1:
                case 4:
                    doorbellController.connectingControl.setActive(false);
                    break;
            }
        }
        if (doorbellController.audioControl != null) {
            boolean doorbellOnly = doorbellController.sessionControl.isDoorbellOnly();
            statusCode.toString();
            switch (statusCode.ordinal()) {
                // For ordinal 5 the audio control is shown. Doorbell-only sessions get state 100
                // and reapply their current mute flag. Other sessions are unmuted, set to state
                // 105, and an "audio unavailable" analytics event is logged.
                case 5:
                    doorbellController.audioControl.setAudioVisible(true);
                    if (doorbellOnly) {
                        doorbellController.audioControl.updateAudioState(true, 100);
                        doorbellController.audioControl.setMuted(doorbellController.audioControl.muted);
                    } else {
                        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                        doorbellController.audioControl.setMuted(false);
                        doorbellController.audioControl.updateAudioState(false, 105);
                        analyticsManager.logEvent(CameraTypes.getCameraType(doorbellController.audioControl.session), "audio_downstream_start", "audio_unavailable", 1);
                    }
                    break;
                case 0:
                case 1:
                case 4:
                    // Ordinals 0, 1 and 4 write state 105 directly. Visibility then depends only
                    // on whether CameraHelper.hasStream finds a stream for the session and its
                    // flags.
                    doorbellController.audioControl.state = 105;
                    doorbellController.audioControl.setAudioVisible(CameraHelper.hasStream(doorbellController.audioControl.session, doorbellController.audioControl.sessionFlags));
                    break;
            }
        }
        if (doorbellController.micControl != null) {
            // Upload is enabled only while PLAYING; every other status disables it, so a stall
            // stops microphone upload.
            if (statusCode == StatusCode.PLAYING) {
                doorbellController.setUploadEnabled(true);
            } else {
                doorbellController.setUploadEnabled(false);
            }
        }
        // The remaining UI and session-state work happens only on PLAYING.
        if (statusCode != StatusCode.PLAYING) {
            return;
        }
        Timber.d("DBC: Camera - PLAYING");
        // Marks the keep-alive stream as held again after playback starts.
        doorbellController.keepAliveReleased = false;
        // The cast requires the controller's target to be a CameraAudioFragment; any other type
        // throws ClassCastException.
        CameraAudioFragment cameraFragment = (CameraAudioFragment) doorbellController.target;
        CameraViewerActivity cameraViewerActivity = cameraFragment.getCameraViewerActivity();
        if (cameraViewerActivity != null) {
            cameraViewerActivity.showTopContainer();
            cameraViewerActivity.showControlPanel();
            cameraViewerActivity.updateCaptureState();
            if (CameraHelper.isDoorbell(cameraFragment.device)) {
                cameraViewerActivity.showDeviceDrawerIfAny();
            }
        }
        // Defaults to 0 when the controller has no camera item, and 0 counts as "no streams" in
        // the upload check below.
        int availableStreams = doorbellController.cameraItem != null ? doorbellController.cameraItem.audioStreamsAvailable : 0;
        Timber.d("DBC: #onStatusChange: audioStreamsAvailable=%s", availableStreams);
        // Sessions that are not doorbell-only always go idle (state 1) and log an "unavailable"
        // event. Doorbell-only sessions branch on the session level.
        if (!doorbellController.sessionControl.isDoorbellOnly()) {
            doorbellController.setSessionState(1);
            AnalyticsManager.getInstance().logEvent(
                    CameraTypes.getCameraType(doorbellController.cameraItem), "audio_vpm_start", "unavailable", 1);
        } else {
            // Level 0 goes idle, levels 4 and 7 may enable upload, and any other level leaves the
            // session state unchanged.
            switch (doorbellController.sessionControl.level) {
                case 0:
                    doorbellController.setSessionState(1);
                    break;
                case 7:
                case 4:
                    Timber.d("DBC: audioStreamsAvailable: %s", availableStreams);
                    // Upload is enabled when there are no streams or no "audioInitialize" section,
                    // the activity exists, and RECORD_AUDIO is granted. For example,
                    // availableStreams=2 with that section present takes the else branch and sets
                    // state 1.
                    if ((availableStreams <= 0 || CameraHelper.findSection(doorbellController.cameraItem, "audioInitialize") == null)
                            && doorbellController.activity != null
                            && ContextCompat.checkSelfPermission(doorbellController.activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        doorbellController.enableUploadControl();
                    } else {
                        Timber.d("DBC: Setting IDLE state");
                        doorbellController.setSessionState(1);
                    }
                    break;
            }
        }
    }

    /**
     * Clears the loading flag and recording state, then picks the status text: live when playing,
     * a no-internet error when connectionType is 0, otherwise an empty string resource.
     */
    public void onCameraStatusUpdated() {
        isLoading = false;
        CameraViewerActivity cameraViewerActivity = getCameraViewerActivity();
        if (cameraViewerActivity != null) {
            cameraViewerActivity.setRecording(false);
        }
        if (this.isPlaying) {
            setStatusText(R.string.camera_status_live);
        } else {
            if (this.connectionType == 0) {
                setStatusText(R.string.camera_status_no_internet_error);
            } else {
                setStatusText(R.string.empty);
            }
        }
    }

    /**
     * Returns null while detached or when hosted by another activity, so every caller null-checks
     * the result.
     */
    public final CameraViewerActivity getCameraViewerActivity() {
        Activity activity = getActivity();
        if (activity instanceof CameraViewerActivity) {
            return (CameraViewerActivity) activity;
        }
        return null;
    }

    /**
     * If a stream exists for the current channel, the controller is told about the new item.
     * Otherwise, if the last status was a connection error, the stream queue is cleared and
     * playback restarted. In all other cases nothing happens.
     */
    public final void onCameraItemChange() {
        DeviceItem camera = this.device;
        if (camera == null) {
            return;
        }
        if (cameraObject != null && CameraHelper.hasStream(camera, Integer.valueOf(cameraObject.channel))) {
            Timber.d("DBC: onCameraItemChange()");
            if (doorbellController != null) {
                doorbellController.onCameraItemChange(camera);
            }
        } else if (statusResId == R.string.camera_status_connection_error) {
            Timber.w("onCameraItemChange: Retry playback");
            streamQueue = null;
            restartStream();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (doorbellController == null) {
            return;
        }
        // Only request code 2 is handled, and only the first permission and its result are looked
        // at; empty arrays are ignored.
        if (requestCode == 2 && grantResults.length > 0 && permissions.length > 0) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    doorbellController.onPermissionGranted(permissions[0]);
                    if (device != null) {
                        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(device), "audio_mic_permission_request", "permission_granted", 1);
                    }
                    break;
                case PackageManager.PERMISSION_DENIED:
                    doorbellController.onPermissionDenied(permissions[0]);
                    if (device != null) {
                        AnalyticsManager.getInstance().logEvent(CameraTypes.getCameraType(device), "audio_mic_permission_request", "permission_denied", 1);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStatusChange(AudioStatusCode statusCode) {
        Timber.d("DBC: onStatusChange() - statusCode = %s", statusCode);
        if (statusCode == AudioStatusCode.CONNECTED) {
            // A successful audio connection refills the retry budget used by dropCurrentStream.
            connectionRetryCount = 15;
        }
        if (doorbellController != null) {
            doorbellController.onStatusChange(statusCode);
        }
    }

    @Override
    public void onStreamResumed() {
        CameraViewerActivity cameraViewerActivity = getCameraViewerActivity();
        if (cameraViewerActivity != null) {
            // Doorbells get the device drawer shown; for other cameras any existing drawer is
            // hidden.
            if (CameraHelper.isDoorbell(device)) {
                cameraViewerActivity.showDeviceDrawerIfAny();
            } else if (cameraViewerActivity.deviceDrawer != null) {
                cameraViewerActivity.deviceDrawer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setOverlayVisibility(int visibility) {
        if (overlayErrorView != null) {
            overlayErrorView.setVisibility(visibility);
        }
    }

    @Override
    public void showErrorDialog() {
        // At most one of the two dialogs is shown at a time. The context check keeps
        // requireActivity from throwing when the fragment is detached.
        if ((connectionErrorDialog == null || !connectionErrorDialog.isShowing()) && (offlineDialog == null || !offlineDialog.isShowing())) {
            if (getContext() == null) {
                return;
            }
            if (CameraHelper.isDoorbell(device)) {
                offlineDialog = new DBCOfflineDialog(requireActivity());
                offlineDialog.show();
            } else {
                connectionErrorDialog = new OfflineCameraDialog(requireActivity());
                connectionErrorDialog.show();
            }
        }
    }

    @Override
    public void onStreamReady() {
        // Requires the fragment to be attached and a camera object to exist, since its channel is
        // needed for the session below.
        if (!isAdded() || cameraObject == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && (audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)) != null) {
            // Makes the hardware volume keys adjust the voice-call stream that communication mode
            // uses.
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            // The receiver is registered only once; onStop unregisters it and nulls the field, so
            // the next onStreamReady registers it again.
            if (headsetReceiver == null) {
                headsetReceiver = new HeadsetReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                activity.registerReceiver(headsetReceiver, intentFilter);
            }
            setAudioCommunicationMode();
        }

        // A new controller is created on every stream-ready call, replacing any previous one, and
        // its session is started for the current device and channel.
        doorbellController = new DoorbellController(getActivity(), videoPlayer, this);
        if (doorbellController != null) {
            doorbellController.initCameraSession(device, Integer.valueOf(cameraObject.channel));
        }
        CameraViewerActivity cameraViewerActivity = getCameraViewerActivity();
        if (cameraViewerActivity != null) {
            // Gives the activity a back-reference to this fragment.
            cameraViewerActivity.cameraFragmentHost = this;
        }
    }

    @Override
    public void stopCameraSession() {
        if (doorbellController != null) {
            doorbellController.resetSession();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop()");
        // The session is reset before audio routing is returned to normal mode.
        resetCameraSession();
        restoreInitialAudioState();
        Context context = getContext();
        if (context != null) {
            // The receiver is unregistered only when a context is still available. Nulling the
            // field lets onStreamReady register a fresh one.
            if (headsetReceiver != null) {
                context.unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
        }
        if (connectionErrorDialog != null) {
            connectionErrorDialog.dismiss();
            connectionErrorDialog = null;
        }
        if (offlineDialog != null) {
            offlineDialog.dismiss();
            offlineDialog = null;
        }
        if (doorbellController == null) {
            return;
        }
        DoorbellAudioController keepAlive = doorbellController.keepAliveManager;
        if (keepAlive == null) {
            return;
        }

        // The no-argument Handler posts to the current thread's looper; the keep-alive manager
        // captured here releases its audio stream 2500 ms later, after the fragment has stopped.
        Handler handler = new Handler();
        handler.postDelayed(keepAlive::releaseAudioStream, 2500);
    }

    /**
     * Retries playback; after repeated failures drops the current stream from the queue
     * and resets the retry counter.
     */
    @Override
    public void dropCurrentStream() {
        Timber.d("DBC: doRetry() - connectionRetryCount = %s", connectionRetryCount);
        // Worked example: starting at 15, calls 1 to 14 retry and count down to 1. Call 15 sees 1,
        // removes the head of streamQueue, retries, and resets the count to 15.
        if (connectionRetryCount > 1) {
            retryPlayback();
            connectionRetryCount--;
        } else {
            if (streamQueue != null) {
                streamQueue.poll();
            }
            retryPlayback();
            connectionRetryCount = 15;
        }
    }

    @Override
    public void onError(ErrorCode errorCode) {
        if (doorbellController != null) {
            doorbellController.resetSession();
        }
        // Connection failures keep using the retry budget; any other error refills it before the
        // base class handles the error.
        if (ErrorCode.CONNECTION_FAIL != errorCode) {
            connectionRetryCount = 15;
        }
        super.onError(errorCode);
    }

    @Override
    public void resumeStreaming() {
        super.resumeStreaming();
        CameraViewerActivity cameraViewerActivity = getCameraViewerActivity();
        if (cameraViewerActivity != null && this.device != null) {
            cameraViewerActivity.updateDeviceDrawer(this.device.id);
        }
    }

    /**
     * Same effect as stopCameraSession; used from onStop and pauseStreaming.
     */
    public void resetCameraSession() {
        Timber.d("DBC: resetCameraSession()");
        if (doorbellController != null) {
            doorbellController.resetSession();
        }
    }

    @Override
    public void onError(AudioErrorCode errorCode) {
        Timber.d("DBC: onError() - %s", errorCode.toString());
        if (doorbellController != null) {
            // Upload errors from startSendingAudio arrive here because this fragment is passed as
            // the error listener.
            doorbellController.onAudioUploadError(errorCode);
        }
    }

    /**
     * Starts sending microphone audio to the upstream URL of the current audio session.
     */
    public void startAudioUpload() {
        if (doorbellController == null) {
            return;
        }
        DoorbellAudioController keepAlive = doorbellController.keepAliveManager;
        if (keepAlive == null) {
            return;
        }
        AudioInitResponse audioInitResponse = keepAlive.audioInitResponse;
        if (audioInitResponse == null) {
            return;
        }
        // Set as soon as an init response exists, even if the session key, client config or player
        // checks below return without starting upload.
        doorbellController.upstreamPrimer = true;
        Timber.d("startAudioUpload()");
        AppHolder appHolder = AppHolder.instance;
        // The session key is cast to String; an empty or null key stops here.
        String sessionId = (String) appHolder.sessionKey;
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        ApiClient serviceConfig = appHolder.serviceConfig;
        if (serviceConfig == null) {
            return;
        }
        String clientId = serviceConfig.clientId;
        VideoPlayerModule player = this.videoPlayer;
        if (player == null) {
            return;
        }
        // This fragment is both status and error listener, so results come back through
        // onStatusChange and onError(AudioErrorCode).
        player.startSendingAudio(sessionId, audioInitResponse.upstreamUrl, clientId, audioInitResponse.username, audioInitResponse.password, this, this);
    }

    /**
     * Called from onStop, it leaves audio in MODE_NORMAL with speakerphone and SCO both off.
     */
    private void restoreInitialAudioState() {
        Timber.d("DBC: restoreInitialAudioState() ");
        // The A2DP state is re-read, then the forced routes and the communication mode are cleared.
        bluetoothA2dpOn = audioManager != null && audioManager.isBluetoothA2dpOn();
        if (audioManager != null) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void pauseStreaming() {
        // The session is reset only if the fragment was resumed; the drawer is cleared and the
        // base pause runs either way.
        if (isResumed) {
            Timber.d("DBC: I was visible ");
            resetCameraSession();
        } else {
            Timber.d("DBC: I was invisible ");
        }
        CameraViewerActivity cameraViewerActivity = getCameraViewerActivity();
        if (cameraViewerActivity != null) {
            cameraViewerActivity.updateDeviceDrawer(null);
        }
        super.pauseStreaming();
    }

    private void setAudioCommunicationMode() {
        Timber.d("DBC: setAudioCommunicationMode() ");
        // Reads the current A2DP state before routing, so a Bluetooth device that was already
        // connected wins over the stored route.
        bluetoothA2dpOn = audioManager != null && audioManager.isBluetoothA2dpOn();
        applyAudioRoute();
    }

    /**
     * Every branch sets MODE_IN_COMMUNICATION. Bluetooth A2DP overrides a wired route: audioRoute
     * 1 with bluetoothA2dpOn true goes to the SCO branch. Any route other than 1 or 2 without
     * A2DP, such as 0, falls through to the speakerphone.
     */
    public final void applyAudioRoute() {
        if (audioRoute == 1 && !bluetoothA2dpOn) {
            Timber.d("DBC: setEarPhoneOn");
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(false);
            }
        } else if (audioRoute == 2 || bluetoothA2dpOn) {
            Timber.d("DBC: setBluetoothOn");
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                audioManager.setSpeakerphoneOn(false);
            }
        } else {
            Timber.d("DBC: setSpeakerphoneOn");
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class's offline error view is centered and its text resized before
        // super.onViewCreated. The cast requires that view to sit in a RelativeLayout.
        overlayErrorView = offlineErrorView;
        if (overlayErrorView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayErrorView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            overlayErrorView.setLayoutParams(params);

            overlayErrorView.setTitleTextSize(18f);
            overlayErrorView.setDescriptionTextSize(16f);
            overlayErrorView.setResolveBtnTextSize(16f);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Updates the shared route fields from each broadcast and then reapplies routing immediately.
     */
    public class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // A "state" extra of 1 means plugged in; a missing extra (-1) counts as
                    // unplugged. Bluetooth keeps priority in both cases.
                    if (1 == intent.getIntExtra("state", -1)) {
                        headsetPlugged = true;
                        audioRoute = bluetoothA2dpOn ? 2 : 1;
                    } else {
                        headsetPlugged = false;
                        audioRoute = bluetoothA2dpOn ? 2 : 0;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    BluetoothClass deviceClass = connectedDevice != null ? connectedDevice.getBluetoothClass() : null;
                    // Only audio/video class devices switch to Bluetooth; other devices leave the
                    // fields unchanged, but routing is still reapplied below.
                    if (deviceClass == null || deviceClass.getMajorDeviceClass() != BluetoothClass.Device.Major.AUDIO_VIDEO) {
                        break;
                    }
                    bluetoothA2dpOn = true;
                    audioRoute = 2;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // Any ACL disconnect clears the A2DP flag, whatever the device class, and
                    // falls back to the wired route or the speaker.
                    bluetoothA2dpOn = false;
                    audioRoute = headsetPlugged ? 1 : 0;
                    break;
            }
            // Runs after every non-null action, including ones that changed no field.
            applyAudioRoute();
        }
    }

}
