/*
 * Runs the talk session that sends microphone audio from the camera viewer to a doorbell camera.
 * initCameraSession builds the session control, the three buttons and the keep-alive manager.
 * After that, player audio status, permission results and upload errors call setSessionState.
 * setSessionState stores the level on the session and hands it to the listener's
 * changeSessionState. That method is a switch over states 0 to 9 (named in describeState), and it
 * drives the buttons, the connecting and toast fragments, release and init requests, and the
 * upload. The states share the session's released, disabled and hasAudio flags with the
 * upstreamFailed and upstreamPrimer fields, and upload errors start a retry thread whose delayed
 * tasks either re-initialise the session or give up.
 */
package app.device.drawer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.camera.audio.CameraAudioFragment;
import b.a.a.d.analytics.AnalyticsManager;
import b.a.a.d.analytics.CameraTypes;
import app.dashboard.model.DeviceItem;
import app.doorbell.control.AbstractDoorbellControl;
import app.doorbell.control.ControlCallback;
import app.doorbell.control.ControlHost;
import app.doorbell.control.DoorbellAudioController;
import app.doorbell.control.DoorbellControl;
import app.doorbell.control.DoorbellControlFactory;
import app.doorbell.control.ConnectingControl;
import app.core.ui.doorbell.controls.ButtonController;
import app.core.ui.doorbell.controls.PanelController;
import app.core.ui.doorbell.controls.StatusController;
import app.camera.controls.AudioButtonControl;
import app.camera.controls.ButtonControl;
import app.camera.controls.MicButtonControl;
import app.camera.controls.TalkButtonControl;
import app.ui.link.audio.AudioStatusThread;
import app.ui.link.audio.DelayedTask;
import app.ui.link.audio.TaskChain;
import app.doorbell.ui.ProgressFragment;
import app.doorbell.ui.ToastFragment;

import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;
import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import timber.log.Timber;

/**
 * Implements the host and listener interfaces so that the session, the buttons and the progress
 * and toast fragments report back to one object. Until initCameraSession runs, sessionControl is
 * null and setSessionState does nothing.
 */
public class DoorbellController implements ControlHost, ControlCallback, ProgressFragment.ProgressListener, ToastFragment.ToastListener, ButtonControl.ButtonListener {
    /**
     * Fragment tags let each show method find an existing fragment, so at most one connecting
     * fragment and one toast is added at a time.
     */
    public static final String FRAG_CONNECTING = "fragmentConnecting";
    public static final String FRAG_TOAST = "fragmentToast";

    public final FragmentActivity activity;
    public final SessionHost target;
    public AudioButtonControl audioControl;
    public TalkButtonControl talkControl;
    public MicButtonControl micControl;
    public Handler handler;
    public DeviceItem cameraItem;
    public final VideoPlayerModule videoPlayer;
    /**
     * Null while no retry chain runs; onAudioUploadError builds a new thread only when this is
     * null.
     */
    public AudioStatusThread retryThread;
    public DoorbellAudioController keepAliveManager;
    public DoorbellControl sessionControl;
    public ConnectingControl connectingControl;
    public PanelController panelController;
    public ButtonController buttonController;
    public StatusController statusController;
    /**
     * Last state taken by changeSessionState, 0 to 9 as named by describeState. It is written
     * before the state's actions run.
     */
    public int controlState;
    /**
     * When false, or when upstreamFailed is set, setUpstreamEnabled(true) starts a new upload
     * instead of only unmuting. stopAudioUpload clears it.
     */
    public boolean upstreamPrimer;
    /**
     * Set by onAudioUploadError. It turns an unmute into a fresh upload start and a mute into a
     * full stop of the upload.
     */
    public boolean upstreamFailed;
    public boolean keepAliveReleased;

    public DoorbellController(FragmentActivity activity, VideoPlayerModule videoPlayerModule, SessionHost sessionTarget) {
        this.activity = activity;
        videoPlayer = videoPlayerModule;
        target = sessionTarget;
    }

    /**
     * Starts the doorbell session for the stream the camera plays on the given channel: the
     * control mode comes from DoorbellControlFactory, the audio, talk and mic buttons are bound to
     * the viewer's panel, the keep-alive manager is created, and the controls are checked against
     * what the camera offers.
     */
    public void initCameraSession(DeviceItem camera, Integer channel) {
        cameraItem = camera;
        // The handler is made here, before the early return, so resetSession and the retry tasks
        // have one to use or clear.
        handler = new Handler();
        // A null channel is taken as channel 0. The factory also receives this as the session's
        // host.
        sessionControl = DoorbellControlFactory.create(camera, channel == null ? 0 : channel, this);
        // Without a session or an activity the method returns before any button or manager is
        // made, so those fields stay null.
        if (sessionControl == null || activity == null) {
            return;
        }
        sessionControl.showControlPanel(activity);
        panelController = new PanelController(activity);
        panelController.state = View.VISIBLE;
        buttonController = new ButtonController(this);
        statusController = new StatusController(this);
        audioControl = new AudioButtonControl(activity, videoPlayer, this, this, 105, camera, sessionControl.controlType);
        talkControl = new TalkButtonControl(activity, camera, videoPlayer, this, this, 100);
        micControl = new MicButtonControl(activity, videoPlayer, this, this);
        // The keep-alive manager sends the init and release requests for this camera id and
        // session, and reports back to this controller through sessionListener.
        keepAliveManager = new DoorbellAudioController(camera.id, sessionControl);
        keepAliveManager.sessionListener = this;
        connectingControl = new ConnectingControl(this);
        // The session stays NONE until the player reports PLAYING, which brings it to IDLE.
        validateControls();
    }

    /** The site data brought a new state of the camera: the controls follow it. */
    public void onCameraItemChange(DeviceItem camera) {
        cameraItem = camera;
        // Keeps the session's copy of the camera equal to cameraItem, so both the session and
        // validateControls judge the same item.
        if (sessionControl != null) {
            sessionControl.camera = camera;
        }
        validateControls();
    }

    /** The microphone may be used now: the talk session that asked for it starts. */
    public void onPermissionGranted(String permission) {
        // Other permissions are ignored. RECORD_AUDIO moves the session to INITIALIZING (2), which
        // sends the init request.
        if ("android.permission.RECORD_AUDIO".equals(permission)) {
            setSessionState(2);
        }
    }

    /** The microphone was refused: the session goes back to idle, with a hint when Android allows one. */
    public void onPermissionDenied(String permission) {
        boolean explain = activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        onPermissionRationale(permission, explain);
        setSessionState(1);
    }

    /**
     * Status of the audio sent to the doorbell: the camera took the upload (INITIALIZED, a session
     * with audio), the upload ended (RELEASED), or the connection dropped while talking.
     */
    public void onStatusChange(VideoPlayerInterfaces.AudioStatusCode statusCode) {
        Timber.d("DBC: audio status %s", statusCode);
        // CONNECTED marks the session as having had audio. RELEASED and the mute path of
        // setUpstreamEnabled later read that flag. UPLOADED counts only in RELEASING (5), and
        // DISCONNECTED only in INITIALIZED (4).
        if (statusCode == VideoPlayerInterfaces.AudioStatusCode.CONNECTED && sessionControl != null) {
            sessionControl.hasAudio = true;
            setSessionState(4);
        } else if (statusCode == VideoPlayerInterfaces.AudioStatusCode.UPLOADED && controlState == 5) {
            setSessionState(6);
        } else if (statusCode == VideoPlayerInterfaces.AudioStatusCode.DISCONNECTED && controlState == 4) {
            handleError(3);
        }
    }

    /**
     * Applies one state change. A request for the current state does nothing. controlState is
     * updated before the case runs, so a nested setSessionState (for example ABORTING going on to
     * RELEASING) is compared against the new state. Values outside 0 to 9 are stored but start no
     * action. An exception in any case is caught and logged after the switch.
     */
    @SuppressLint("SwitchIntDef")
    public void changeSessionState(int newState) {
        Timber.d("DBC: onSessionStateChanged() - to state = " + describeState(newState) + ", from state = " + describeState(controlState), new Object[0]);

        int current = controlState;
        if (current == newState) {
            return;
        } else {
            controlState = newState;
        }
        Exception failure;
        switch (newState) {
            default:
                return;
            case 0x0: // NONE
                try {
                    Timber.d("Doorbell state - NONE", new Object[0]);
                    // NONE clears both session flags, hides the talk button, quits any retry
                    // thread, turns the mic off and sends a release request through stopKeepAlive.
                    setAudioReleased(false);
                    setAudioDisabled(false);
                    TalkButtonControl control = talkControl;
                    if (control != null) {
                        control.setVisible(false);
                    }
                    stopUpstreamThread();
                    applyMicState(false);
                    stopKeepAlive();
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x1: // IDLE
                try {
                    Timber.d("Doorbell state - IDLE", new Object[0]);
                    // IDLE turns the audio button on, hides the mic button and shows the talk
                    // button at state 100. The toast is removed before validateControls runs, so a
                    // toast that validateControls shows stays up.
                    AudioButtonControl talk = audioControl;
                    if (talk != null) {
                        talk.setState(true);
                    }
                    disableKeepAlive();
                    enableUploadControl();
                    setUploadState(100);
                    removeToast();
                    validateControls();
                    hideConnectingCurtain();
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x2: // INITIALIZING
                try {
                    Timber.d("Doorbell state - INITIALIZING", new Object[0]);
                    // INITIALIZING puts the talk button at state 101, shows the audio control and
                    // the connecting curtain, and then asks the keep-alive manager for an audio
                    // init.
                    setUploadState(101);
                    setTalkControl(true);
                    showConnectingFragment();
                    DoorbellAudioController keepalive = keepAliveManager;
                    if (keepalive != null) {
                        keepalive.sendAudioInitRequest();
                    }
                    // The target must be a CameraAudioFragment here and in every other cast of
                    // target in this class.
                    CameraAudioFragment fragment = (CameraAudioFragment) target;
                    fragment.talkActive = true;
                    CameraViewerActivity viewer = fragment.getCameraViewerActivity();
                    if (viewer != null) {
                        viewer.setRecording(true);
                    }
                    fragment.setStatusText(R.string.doorbell_camera_status_recording);
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x3: // INITIALIZE_RESPONSE
                try {
                    Timber.d("Doorbell state - INITIALIZE_RESPONSE", new Object[0]);
                    // Coming back from RELEASING, RELEASED or ABORTING, a release request goes out
                    // first so the earlier session is closed before the new upload.
                    if (current == 5 || current == 6 || current == 9) {
                        stopKeepAlive();
                    }
                    DoorbellAudioController keepalive = keepAliveManager;
                    // Upload starts only when an init response exists and a session is present
                    // that is neither released nor disabled.
                    if (keepalive == null || keepalive.audioInitResponse == null) {
                        return;
                    } else if (sessionControl == null) {
                        Timber.e("DBCTESTDEBUG: No AudioInitResponse data");
                        return;
                    } else if (sessionControl.released || sessionControl.disabled) {
                        return;
                    } else {
                        if (videoPlayer != null) {
                            // The mic is muted before the upload starts; setUpstreamEnabled later
                            // unmutes it or restarts the upload.
                            videoPlayer.setMicMuteStatus(true);
                        }
                        ((CameraAudioFragment) target).startAudioUpload();
                        return;
                    }
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x4: // INITIALIZED
                try {
                    Timber.d("Doorbell state - INITIALIZED", new Object[0]);
                    // Only a change made without setSessionState can move on to RELEASING here.
                    // setSessionState sets level to 4 before it calls in, so on that path a
                    // released or disabled session only returns.
                    if (sessionControl != null && (sessionControl.released || sessionControl.disabled)) {
                        if (sessionControl.level != newState) {
                            setSessionState(5);
                        }
                        return;
                    }

                    DoorbellAudioController keepalive = keepAliveManager;
                    if (keepalive != null) {
                        Object[] args = new Object[] {keepalive.audioInitResponse};
                        Timber.d("DBC: startKeepAlive() - mAudioInitResponse = %s", args); //$NON-NLS-1$
                        // Keep-alive requests are posted on the manager's own handler after
                        // keepAliveWindow(), and only when an init response exists. Without one, a
                        // warning is logged and nothing is posted.
                        Handler keepAliveHandler = keepalive.handler;
                        if (keepAliveHandler != null) {
                            if (keepalive.audioInitResponse != null) {
                                keepAliveHandler.postDelayed(keepalive.keepAliveRunnable, keepalive.keepAliveWindow());
                            } else {
                                Timber.w("DBC: startKeepAlive() - The Audio Init is not set, but the keep alive mechanism was started. Inconsistent state, not posting any keep alive requests");
                            }
                        }
                    }
                    // Once initialised, the mic button is shown and enabled, and the talk and
                    // audio buttons are enabled at state 104. applyMicState(true) then opens the
                    // upstream.
                    MicButtonControl mic = micControl;
                    if (mic != null) {
                        mic.setVisible(true);
                    }
                    setTalkEnabled(true);
                    enableUploadControl();
                    setUploadEnabled(true);
                    setUploadState(104);
                    AudioButtonControl talk = audioControl;
                    if (talk != null) {
                        talk.enabled = true;
                        talk.setState(talk.enabled);
                        talk.state = 104;
                    }
                    applyMicState(true);
                    removeToast();
                    hideConnectingCurtain();
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x5: // RELEASING
                try {
                    Timber.d("Doorbell state - RELEASING", new Object[0]);
                    // RELEASING sends a release request, stops the upload and the retry thread,
                    // mutes, sets the talk button to 103, and hides the mic button and resets it
                    // to 100. The released flag is set last.
                    validateControls();
                    stopKeepAlive();
                    stopAudioUpload();
                    stopUpstreamThread();
                    applyMicState(false);
                    setUploadState(103);
                    disableKeepAlive();
                    MicButtonControl mic = micControl;
                    if (mic != null) {
                        mic.state = 100;
                        mic.setState(mic.enabled);
                    }
                    // A disabled session (set by ABORTING) skips the connecting curtain.
                    if (sessionControl != null && !sessionControl.disabled) {
                        showConnectingFragment();
                    }
                    setAudioReleased(true);
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x6: // RELEASED
                try {
                    Timber.d("Doorbell state - RELEASED", new Object[0]);
                    // RELEASED clears both flags. It restores the talk and mic buttons only when
                    // the session had audio and keepAliveReleased is false. When the session had
                    // audio, the mic button is hidden again right after that.
                    setAudioReleased(false);
                    setAudioDisabled(false);
                    stopUpstreamThread();
                    applyMicState(false);
                    DoorbellControl session = sessionControl;
                    if (session != null && session.hasAudio) {
                        if (!keepAliveReleased) {
                            validateControls();
                            enableUploadControl();
                            setUploadState(100);
                            MicButtonControl mic = micControl;
                            if (mic != null) {
                                mic.setVisible(true);
                            }
                        }
                        disableKeepAlive();
                    }
                    DoorbellAudioController keepalive = keepAliveManager;
                    // A release request is sent only if an init response is still held.
                    if (keepalive != null && keepalive.audioInitResponse != null) {
                        stopKeepAlive();
                    }
                    hideConnectingCurtain();
                    removeToast();
                    ((CameraAudioFragment) target).onCameraStatusUpdated();
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x7: // AUDIO_UPLOAD_RETRY
                try {
                    Timber.d("Doorbell state - AUDIO_UPLOAD_RETRY", new Object[0]);
                    // AUDIO_UPLOAD_RETRY only hides the mic button. The retry tasks in
                    // onAudioUploadError drive the rest.
                    disableKeepAlive();
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x8: // REQUEST_PERMISSION
                try {
                    Timber.d("Doorbell state - REQUEST_PERMISSION", new Object[0]);
                    if (activity != null) {
                        // The permission request below uses request code 2. onPermissionGranted
                        // and onPermissionDenied move the session on when they are called with the
                        // result.
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO");
                        Timber.d("show request permission", new Object[0]); //$NON-NLS-1$
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 2);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
            case 0x9: // ABORTING
                try {
                    Timber.d("Doorbell state - ABORTING", new Object[0]);
                    // ABORTING sets disabled before it moves to RELEASING, so RELEASING sees a
                    // disabled session and shows no curtain.
                    validateControls();
                    enableUploadControl();
                    setAudioDisabled(true);
                    setSessionState(5);
                    return;
                } catch (Exception e) {
                    failure = e;
                }
                break;
        }

        // Reached only when a case threw. Each case returns on success.
        Timber.tag("DBC: stateChangeError").e(failure);
    }

    /**
     * Records the level on the session and forwards the change to the session's listener, cast to
     * DoorbellController. With no session or no listener, nothing changes. Calling
     * changeSessionState directly leaves the session's level as it was.
     */
    public void setSessionState(int newState) {
        Timber.d("DBC: setSessionState() %s", Integer.valueOf(newState));
        DoorbellControl control = sessionControl;
        if (control != null) {
            control.level = newState;
            ControlHost host = control.listener;
            if (host != null) {
                ((DoorbellController) host).changeSessionState(newState);
            }
        }
    }

    /**
     * Tears the session down to NONE. Clearing the handler also drops any pending 8000 ms error
     * re-report from the retry chain. The NONE case then quits the retry thread, unless
     * controlState is already 0.
     */
    public void resetSession() {
        AbstractDoorbellControl session = sessionControl;
        if (session == null) {
            return;
        }
        session.hasAudio = false;
        Timber.d("DBC: reset()", new Object[0]);
        Handler sessionHandler = handler;
        if (sessionHandler != null) {
            sessionHandler.removeCallbacksAndMessages(null);
        }
        applyMicState(false);
        setTalkControl(false);
        disableKeepAlive();
        if (audioControl != null) {
            audioControl.setState(false);
        }
        setTalkEnabled(false);
        setUploadEnabled(false);
        // A release request is owed only while an init was requested, answered or completed
        // (levels 2, 3 and 4).
        int i = sessionControl.level;
        if (i == 2 || i == 3 || i == 4) {
            if (keepAliveManager != null) {
                keepAliveManager.sendAudioReleaseRequest();
            }
        }
        hideConnectingCurtain();
        removeToast();
        ((CameraAudioFragment) target).onCameraStatusUpdated();
        setSessionState(0x0);
    }

    /**
     * Used only for log text. Any value outside 0 to 9 gives UNKNOWN.
     */
    public static String describeState(int i) {
        switch (i) {
            case 0x0:
                return "NONE";
            case 0x1:
                return "IDLE";
            case 0x2:
                return "INITIALIZING";
            case 0x3:
                return "INITIALIZE_RESPONSE";
            case 0x4:
                return "INITIALIZED";
            case 0x5:
                return "RELEASING";
            case 0x6:
                return "RELEASED";
            case 0x7:
                return "AUDIO_UPLOAD_RETRY";
            case 0x8:
                return "REQUEST_PERMISSION";
            case 0x9:
                return "ABORTING";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Error codes are 0 UNAVAILABLE, 1 DBC_MAX_SESSIONS_REACHED, 2 AUDIO_UNAVAILABLE and 3
     * LOST_AUDIO_CONNECTION. Codes 0 and 1 disable the mic and talk buttons and show the
     * sessions-unavailable toast. Code 2 also hides the audio control, disables the audio button
     * at state 105 and mutes. Code 3 only shows the lost-connection toast. Any other code is only
     * logged.
     */
    public void handleError(int errorState) {
        Timber.d("DBC: onError() error = %s", (errorState != 0
                ? errorState != 1
                ? errorState != 2
                ? errorState != 3
                        ? "UNKNOWN"
                        : "LOST_AUDIO_CONNECTION"
                : "AUDIO_UNAVAILABLE"
                        : "DBC_MAX_SESSIONS_REACHED"
                : "UNAVAILABLE"));
        if (errorState != 0) {
            if (errorState != 1) {
                if (errorState != 2) {
                    if (errorState == 3) {
                        showToast(R.string.doorbell_error_lost_audio_connection);
                    }
                } else {
                    setTalkControl(false);
                    AudioButtonControl talk = audioControl;
                    if (talk != null) {
                        talk.enabled = false;
                        talk.setState(talk.enabled);
                        talk.state = 105;
                    }
                    applyMicState(false);
                    setTalkEnabled(false);
                    setUploadEnabled(false);
                    showToast(R.string.doorbell_error_talk_sessions_unavailable);
                }
            } else {
                showToast(R.string.doorbell_error_talk_sessions_unavailable);
                setTalkEnabled(false);
                setUploadEnabled(false);
            }
        } else {
            setTalkEnabled(false);
            setUploadEnabled(false);
            showToast(R.string.doorbell_error_talk_sessions_unavailable);
        }
    }

    /**
     * Decides whether talk can be offered. A session that is not doorbell-only gets error 2.
     * Otherwise the talk button is shown, and it is enabled only when the camera has a command
     * list, a getLiveVideoURL section and at least one audio stream, and the session exists and is
     * neither released nor disabled. Every other case gets error 0.
     */
    public final void validateControls() {
        Timber.d("DBC: validateControls()", new Object[0]);

        DoorbellControl session = sessionControl;
        if (session != null && !session.isDoorbellOnly()) {
            handleError(2);
            return;
        }

        enableUploadControl();

        DeviceItem item = cameraItem;
        if (item != null) {
            // live video and an audio stream are both needed to offer talk
            if (item.commandList != null && CameraHelper.findSection(item, "getLiveVideoURL") != null && cameraItem.audioStreamsAvailable > 0) {
                AbstractDoorbellControl activeSession = sessionControl;
                if (activeSession != null && !activeSession.released && !activeSession.disabled) {
                    TalkButtonControl control = talkControl;
                    control.enabled = true;
                    control.setState(control.enabled);
                    return;
                }
            }
            handleError(0);
        } else {
            handleError(0);
        }
    }

    /**
     * Opens or closes the audio sent to the doorbell. The mic button shows 104 when on and 100
     * when off. With no video player nothing happens, not even the button update.
     */
    public void setUpstreamEnabled(boolean enabled) {
        Timber.d("DBC: upstream enabled: %s", Boolean.valueOf(enabled)); //$NON-NLS-1$

        if (videoPlayer == null) {
            Timber.d("===>vpm is null Audio not initialized", new Object[0]);
            return;
        }

        MicButtonControl mic = micControl;
        if (mic != null) {
            mic.state = enabled ? 104 : 100;
            mic.setState(mic.enabled);
        }

        if (enabled) {
            // unmute
            AbstractDoorbellControl control = sessionControl;

            // No unmute or upload while there is no session or it is released or disabled.
            if (control == null) {
                return;
            }

            if (control.released || control.disabled) {
                return;
            }

            // After a failure, or with no primed upload, the upload starts again through the
            // fragment. Otherwise only the player's mic is unmuted.
            if (upstreamFailed || !upstreamPrimer) {
                ((CameraAudioFragment) target).startAudioUpload();
            } else {
                Timber.d("DBC: Un-muting mic (setMicMuteStatus)", new Object[0]);
                VideoPlayerModule module = videoPlayer;
                if (module != null) {
                    module.setMicMuteStatus(false);
                }
            }

        } else {
            // mute
            if (upstreamFailed) {
                stopAudioUpload();
                return;
            }

            AbstractDoorbellControl control = sessionControl;

            // A session that never got audio has its upload stopped. With hasAudio set, or with no
            // session, the mic is only muted.
            if (!(control == null ||
                    control.hasAudio)) {
                stopAudioUpload();
                return;
            }
            Timber.d("DBC: Muting mic (setMicMuteStatus)", new Object[0]);
            VideoPlayerModule module = videoPlayer;
            if (module != null) {
                module.setMicMuteStatus(true);
            }
        }
    }

    /**
     * Stops sending through the fragment's own player rather than the videoPlayer field, and mutes
     * it. Clearing upstreamPrimer makes the next unmute start a new upload.
     */
    public final void stopAudioUpload() {
        Timber.d("DBC: stopAudioUpload()", new Object[0]);
        CameraAudioFragment fragment = (CameraAudioFragment) target;
        Timber.d("DBC: stopAudioUpload", new Object[0]);
        VideoPlayerModule module = fragment.videoPlayer;
        if (module != null) {
            module.stopSendingAudio();
            fragment.videoPlayer.setMicMuteStatus(true);
        }
        upstreamPrimer = false;
    }

    public final void stopUpstreamThread() {
        AudioStatusThread thread = retryThread;
        if (thread != null) {
            thread.quit();
            // Nulling the field lets the next upload error build a fresh retry chain.
            retryThread = null;
        }
    }

    /**
     * Only sends a release request through the keep-alive manager. The callers in NONE, RELEASING
     * and RELEASED rely on it to end the camera-side audio session.
     */
    public final void stopKeepAlive() {
        Timber.d("DBC: stopKeepAlive()", new Object[0]);
        DoorbellAudioController keepalive = keepAliveManager;
        if (keepalive != null) {
            keepalive.sendAudioReleaseRequest();
        }
    }

    /**
     * When a mic button exists and its muted flag differs from on, the flag takes on and the
     * button's host receives setUpstreamEnabled(on). setUpstreamEnabled(on) then runs in every
     * case, so the mute or upload step runs even when the button already matched.
     */
    public final void applyMicState(boolean on) {
        boolean currentState = micControl != null && on != micControl.muted;
        if (currentState) {
            micControl.muted = on;
            ControlHost host = micControl.host;
            if (host != null) {
                ((DoorbellController) host).setUpstreamEnabled(on);
            }
        }
        setUpstreamEnabled(on);
    }

    /**
     * Only hides the mic button. The keep-alive manager is not touched here.
     */
    public final void disableKeepAlive() {
        MicButtonControl control = micControl;
        if (control != null) {
            control.setVisible(false);
        }
    }

    /**
     * Shows the talk button. Enabling it is left to setUploadEnabled and validateControls.
     */
    public final void enableUploadControl() {
        TalkButtonControl control = talkControl;
        if (control != null) {
            control.setVisible(true);
        }
    }

    /**
     * Stored in the session's disabled field, which the upload and retry checks read.
     */
    public final void setAudioDisabled(boolean disabled) {
        AbstractDoorbellControl control = sessionControl;
        if (control != null) {
            control.disabled = disabled;
        }
    }

    /**
     * Stored in the session's released field, which the upload and retry checks read.
     */
    public final void setAudioReleased(boolean released) {
        AbstractDoorbellControl control = sessionControl;
        if (control != null) {
            control.released = released;
        }
    }

    /**
     * Shows or hides the audio part of the audio button through setAudioVisible.
     */
    public final void setTalkControl(boolean enabled) {
        AudioButtonControl control = audioControl;
        if (control != null) {
            control.setAudioVisible(enabled);
        }
    }

    /**
     * A null or empty permission is ignored. The tip toast is shown only for RECORD_AUDIO when the
     * platform allows a rationale. A failure while showing the toast is logged and dropped.
     */
    public final void onPermissionRationale(String permission, boolean show) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        Timber.d("showRequestPermissionRationale()", new Object[0]);
        if ("android.permission.RECORD_AUDIO".equals(permission) && show) {
            try {
                showToast(R.string.toast_mic_permission_denial_tip);
            } catch (Exception e) {
                Timber.d("DBC: Context is null", new Object[0]);
            }
        }
    }

    /**
     * Also the target of the 8000 ms re-report that the first retry task posts.
     */
    public void onAudioError(VideoPlayerInterfaces.AudioErrorCode error) {
        onAudioUploadError(error);
    }

    public void onAudioUploadError(VideoPlayerInterfaces.AudioErrorCode error) {
        Timber.d("DBC: onError() -  Audio upload error: %s", error); //$NON-NLS-1$

        if (sessionControl == null) {
            return;
        }

        // Two analytics events with count 1 are logged for the camera type: one with "fail" and
        // one with the error's name.
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        DeviceItem item = cameraItem;
        if (item != null) {
            analyticsManager.logEvent(CameraTypes.getCameraType(item), "audio_vpm_start", "fail", 1L);
            analyticsManager.logEvent(CameraTypes.getCameraType(cameraItem), "audio_vpm_start", error.toString(), 1L);
        }

        upstreamFailed = true;
        // Any level not listed below, not only 2, 3, 4 and 7, takes the retry path.
        int i = sessionControl.level;
        // With no talk session under way (NONE, IDLE, RELEASING, RELEASED, REQUEST_PERMISSION or
        // ABORTING) the error is only logged. While one initialises, runs or retries (2, 3, 4 or
        // 7) the retry chain below runs.
        switch (i) {

            case 0:
            case 1:
            case 5:
            case 6:
            case 8:
            case 9:
                Timber.d("DBC: Audio upload ignored. Session state: %s", Integer.valueOf(i));
                break;
            default:
                Timber.d("DBC: Audio upload retry", new Object[0]); //$NON-NLS-1$
                applyMicState(false);
                // Only one retry chain runs at a time. Later errors skip the build and are only
                // forwarded at the onError call below.
                if (retryThread == null) {
                    // First task: unless the session is flagged released or disabled, it enters
                    // AUDIO_UPLOAD_RETRY, sends a release request, schedules this error to be
                    // reported again after 8000 ms, and turns the mic back on.
                    DelayedTask errorNotifier = new DelayedTask(100L) {
                        @Override
                        public void run() {
                            AbstractDoorbellControl control = DoorbellController.this.sessionControl;
                            if (!control.released && !control.disabled) {
                                Timber.d("===>DBC: Audio upload retry #1", new Object[0]); //$NON-NLS-1$
                                DoorbellController.this.changeSessionState(7);

                                DoorbellController controller = DoorbellController.this;
                                VideoPlayerInterfaces.AudioErrorCode errorCode = error;
                                Timber.d("releaseWithError()", new Object[0]);
                                AbstractDoorbellControl session = controller.sessionControl;
                                if (session != null && controller.handler != null) {
                                    if (!session.released || !session.disabled) {
                                        DoorbellAudioController keepAlive = controller.keepAliveManager;
                                        if (keepAlive != null) {
                                            keepAlive.sendAudioReleaseRequest();
                                        }
                                    }

                                    controller.handler.postDelayed(() -> controller.onAudioError(errorCode), 8000L);
                                }

                                DoorbellController.this.applyMicState(true);
                            }
                        }
                    };

                    // Second task, 500 ms: it enters AUDIO_UPLOAD_RETRY again. If the camera
                    // offers audioInitialize, it asks for INITIALIZING, which sends a new init
                    // request. If not, it reports the error again; with the thread already set,
                    // that only reaches onError. Each task calls changeSessionState directly, so
                    // the session's level is not updated to 7.
                    DelayedTask retryTask = new DelayedTask(500L) {
                        @Override
                        public void run() {
                            Timber.d("===>DBC: pre Audio upload retry #2", new Object[0]); //$NON-NLS-1$

                            DoorbellController controller = DoorbellController.this;
                            AbstractDoorbellControl control = controller.sessionControl;
                            if (!control.released && !control.disabled) {
                                controller.changeSessionState(7);

                                VideoPlayerInterfaces.AudioErrorCode errorCode = error;
                                DeviceItem item = controller.cameraItem;
                                if (item != null) {
                                    if (CameraHelper.findSection(item, "audioInitialize") != null) {
                                        Timber.d("DBC: audioRetry() - 'audioInit' command available on retry", new Object[0]);
                                        controller.setSessionState(2);
                                    } else {
                                        Timber.e("DBC: Can't init session on retry. No 'audioInit' command available");
                                        controller.onAudioUploadError(errorCode);
                                    }
                                } else {
                                    Timber.e("DBC: audioRetry() - Can't init session on retry. Camera Item is null");
                                }

                                DoorbellController.this.applyMicState(true);
                            }
                        }
                    };
                    // The tasks are linked first to second to third. The chain starts at the 100
                    // ms notifier.
                    errorNotifier.next = retryTask;
                    // Last task: gives up by moving to RELEASING and showing the lost-connection
                    // toast. The tasks run on the retry thread, so the toast is posted to the UI
                    // thread, where its fragment transaction must run.
                    retryTask.next = new DelayedTask() {
                        @Override
                        public void run() {
                            AbstractDoorbellControl control = DoorbellController.this.sessionControl;
                            if (!control.released && !control.disabled) {
                                Timber.d("DBC: Removing 'Connecting' screen", new Object[0]); //$NON-NLS-1$
                                DoorbellController.this.changeSessionState(5);

                                DoorbellController.this.handler.post(() -> DoorbellController.this.handleError(3));
                            }
                        }
                    };
                    // The thread runs the chain from its first task. The error is passed to the
                    // thread on this and every later failure.
                    retryThread = new AudioStatusThread(new TaskChain(errorNotifier));
                    retryThread.start();
                }
                retryThread.onError(error);
                break;
        }
    }

    /**
     * Enables or disables the talk button. Disabling also sets its state to 105; enabling keeps
     * the current state.
     */
    public final void setUploadEnabled(boolean enabled) {
        TalkButtonControl control = talkControl;
        if (control != null) {
            control.enabled = enabled;
            if (!enabled) {
                control.state = 105;
            }
            control.setState(control.enabled);
        }
    }

    /**
     * Changes the talk button's state code and reapplies it with the button's current enabled
     * flag.
     */
    public final void setUploadState(int newState) {
        TalkButtonControl control = talkControl;
        if (control != null) {
            control.state = newState;
            control.setState(control.enabled);
        }
    }

    /**
     * Enables or disables the mic button and reapplies its state.
     */
    public final void setTalkEnabled(boolean enabled) {
        MicButtonControl control = micControl;
        if (control != null) {
            control.enabled = enabled;
            control.setState(control.enabled);
        }
    }

    /**
     * Adds the connecting curtain once under FRAG_CONNECTING. It does nothing after the fragment
     * manager has saved state, since a commit then throws IllegalStateException. Hiding the footer
     * here is undone by hideConnectingCurtain.
     */
    public final void showConnectingFragment() {
        if (activity == null) {
            return;
        }

        if (activity.getSupportFragmentManager().findFragmentByTag(FRAG_CONNECTING) instanceof ProgressFragment) {
            Timber.d("DBC: 'Connecting fragment' exists", new Object[0]);
        }
        else {
            ProgressFragment fragment = new ProgressFragment();
            if (activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }
            fragment.progressListener = this;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.dialog_container, fragment, FRAG_CONNECTING);
            transaction.commit();
            Timber.d("DBC: Adding 'Connecting fragment'", new Object[0]);

            if (activity instanceof CameraViewerActivity) {
                CameraViewerActivity viewer = (CameraViewerActivity) activity;
                viewer.footerHidden = true;
            }
        }
    }

    /**
     * Removes the toast fragment if it is present and its state is not saved, and resets the
     * status controller's state to 0 so it no longer holds a message id.
     */
    public final void removeToast() {
        Fragment fragment;

        if (activity == null) {
            return;
        }
        if ((fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAG_TOAST)) instanceof ToastFragment && !fragment.isStateSaved()) {
            Timber.d("removeToastIfExist()", new Object[0]);
            if (statusController != null) {
                statusController.state = 0;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Shows one toast under FRAG_TOAST. While one is already showing, a new message is dropped.
     * commitNow adds the fragment before the method returns, so a removeToast later in the same
     * state change finds it. The status controller keeps the message id.
     */
    public final void showToast(int messageRes) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAG_TOAST);

        if (fragment instanceof ToastFragment) {
            Timber.d("DBC: 'TOAST fragment' exists", new Object[0]);
        }
        else {
            ToastFragment toast = new ToastFragment();

            Bundle xtras = new Bundle();
            xtras.putInt("xtra_message", messageRes);
            toast.setArguments(xtras);

            if (activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }
            toast.toastListener = this;
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.toast_container, toast, FRAG_TOAST);
            transaction.commitNow();
            Timber.d("DBC: Adding 'TOAST fragment'", new Object[0]);
            if (statusController != null) {
                statusController.state = messageRes;
            }
        }
    }

    /**
     * Removes the curtain with commitNow so that it is gone before the next step of the state
     * change. A curtain whose state is saved is left alone, and so are the footer and panel.
     */
    public final void hideConnectingCurtain() {
        Fragment fragment;
        if (activity == null) {
            return;
        }
        if ((fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAG_CONNECTING)) instanceof ProgressFragment) {
            if (fragment.isStateSaved()) {
                return;
            }
            Timber.d("DBC: hideProgressCurtain", new Object[0]);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitNow();
        }

        // The footer and panel are restored even when no curtain fragment was found.
        if (activity instanceof CameraViewerActivity) {
            CameraViewerActivity viewer = (CameraViewerActivity) activity;
            viewer.footerHidden = false;
            viewer.doorbellPanelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no members. Each use casts target to CameraAudioFragment, so any other implementation
     * fails with ClassCastException at the first such cast.
     */
    public interface SessionHost {
    }
}
