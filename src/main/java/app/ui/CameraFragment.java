package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.command.parameter.ActionCommand;
import app.command.parameter.ChannelOption;
import app.command.parameter.CommandParameter;
import app.dashboard.model.CameraObject;
import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;
import app.device.ui.OfflineCameraDialog;
import app.net.ApiClient;
import app.net.AppHolder;
import app.parcel.PulseUserObject;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusListener;
import com.google.gson.Gson;
import com.pelderix.pulse.OfflineCameraErrorView;
import com.pelderix.pulse.R;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Plays the live stream of one camera (the "device" argument) in a VideoPlayerModule. The camera's
 * "getLiveVideoURL" command offers several streams; they are tried from the largest picture down:
 * the stream URL of the first one is asked from the server and handed to
 * VideoPlayerModule.playLiveVideo, and a stream that cannot be played is dropped for the next.
 * Streaming runs while the fragment is resumed.
 */
public class CameraFragment extends Fragment implements StatusListener, ErrorListener {

    /** The camera shown. */
    public DeviceItem device;
    public boolean zoomEnabled;
    public VideoPlayerModule videoPlayer;
    public OfflineCameraErrorView offlineErrorView;
    /** Stream URL and credentials of the stream being played. */
    public CameraObject cameraObject;
    /** Streams still to try, the one being played first. Null until the first start. */
    public Queue<ChannelOption> streamQueue;
    public boolean isLoading;
    public boolean isPlaying;
    public boolean isResumed;
    /** 0 when the last failure was a missing network. */
    public int connectionType = 1;
    public int statusResId;
    /** True while a clip recording request waits for its answer. */
    public boolean isCallbackPending;

    public final Action1 snapshotSuccessAction = result -> showToast(R.string.camera_snapshot_taken);
    public final Action1 snapshotErrorAction = error -> showToast(R.string.camera_snapshot_take_failed);
    public final Action1 recordSuccessAction = result -> onRecordResult(true);
    public final Action1 recordErrorAction = error -> onRecordResult(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            device = arguments.getParcelable("device");
            zoomEnabled = arguments.getBoolean("zoom_enabled", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RelativeLayout root = new RelativeLayout(context);
        root.setId(R.id.pcContainer_FC);
        videoPlayer = new VideoPlayerModule(context);
        videoPlayer.setFragmentManager(getChildFragmentManager());
        Bundle playerParams = new Bundle();
        playerParams.putBoolean("zoom_enabled", zoomEnabled);
        videoPlayer.initialize(playerParams);
        root.addView(videoPlayer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        offlineErrorView = new OfflineCameraErrorView(context);
        offlineErrorView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        root.addView(offlineErrorView, errorParams);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeStreaming();
    }

    @Override
    public void onPause() {
        pauseStreaming();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (videoPlayer != null) {
            videoPlayer.onClose();
        }
        videoPlayer = null;
        offlineErrorView = null;
        super.onDestroyView();
    }

    /** Shows another camera; a resumed fragment switches its stream to it. */
    public void setDevice(DeviceItem camera) {
        boolean changed = camera == null || device == null || !camera.id.equals(device.id);
        device = camera;
        if (changed) {
            streamQueue = null;
            cameraObject = null;
            if (isResumed) {
                restartStream();
            }
        }
    }

    /** The camera's command that takes a snapshot. */
    public static boolean isSnapshotCapability(ActionCommand command) {
        return "captureSnapshot".equals(command.name);
    }

    /** The camera's command that records a clip. */
    public static boolean isRecordCapability(ActionCommand command) {
        return "recordClip".equals(command.name);
    }

    public String getCameraId() {
        return device == null ? null : device.id;
    }

    /** Takes the camera's current state from the site data, where the updates keep it. */
    public void refreshSession() {
        DeviceItem current = CameraHelper.findCameraById(getCameraId());
        if (current != null) {
            device = current;
        }
    }

    public void resumeStreaming() {
        isResumed = true;
        restartStream();
    }

    public void pauseStreaming() {
        isResumed = false;
        stopCameraSession();
        if (videoPlayer != null) {
            videoPlayer.stopLiveVideo();
        }
        isPlaying = false;
        isLoading = false;
    }

    /** Starts over with every stream the camera offers, the largest picture first. */
    public void restartStream() {
        if (streamQueue == null || streamQueue.isEmpty()) {
            List<ChannelOption> streams = CameraHelper.getStreams(device, "getLiveVideoURL");
            List<ChannelOption> ordered = streams == null ? new ArrayList<>() : new ArrayList<>(streams);
            Collections.sort(ordered, (left, right) -> Integer.compare(right.maxWidth, left.maxWidth));
            streamQueue = new LinkedList<>(ordered);
        }
        retryPlayback();
    }

    /** Plays the first stream of the queue: asks the server for its URL, then starts the player. */
    public void retryPlayback() {
        if (!isResumed || videoPlayer == null || device == null) {
            return;
        }
        ChannelOption stream = streamQueue == null ? null : streamQueue.peek();
        ActionCommand command = CameraHelper.findSection(device, "getLiveVideoURL");
        ApiClient apiClient = AppHolder.instance.serviceConfig;
        if (stream == null || command == null || apiClient == null) {
            showConnectionError();
            return;
        }
        isLoading = true;
        isPlaying = false;
        setOverlayVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        List<CommandParameter> parameters = command.commandParameterList;
        String parameterName = parameters == null || parameters.isEmpty() ? "channel" : parameters.get(0).getName();
        params.put(parameterName, String.valueOf(stream.value));
        final ChannelOption requested = stream;
        apiClient.postCommand(command, params, response -> {
            if (!isResumed || streamQueue == null || streamQueue.peek() != requested) {
                return;
            }
            CameraObject camera = response == null ? null : new Gson().fromJson(response, CameraObject.class);
            if (camera == null || camera.url == null) {
                onError(ErrorCode.INVALID_URL);
                return;
            }
            cameraObject = camera;
            playStream(camera);
        }, error -> {
            if (isResumed && streamQueue != null && streamQueue.peek() == requested) {
                onError(ErrorCode.CONNECTION_FAIL);
            }
        });
    }

    private void playStream(CameraObject camera) {
        if (videoPlayer == null) {
            return;
        }
        PulseUserObject user = PulseUserObject.getInstance();
        Object sessionKey = AppHolder.instance.sessionKey;
        videoPlayer.playLiveVideo(sessionKey == null ? null : sessionKey.toString(), camera.url,
                user.state.username, camera.username, camera.password, this, this);
        onStreamReady();
    }

    /** The player was given a stream. */
    public void onStreamReady() {
        isLoading = true;
    }

    /** The stream plays again after a pause or a stall. */
    public void onStreamResumed() {
        setOverlayVisibility(View.GONE);
    }

    /** Ends what the camera session started besides the player: the pending stream request. */
    public void stopCameraSession() {
        cameraObject = null;
    }

    /** Gives up the stream being played and tries the next one. */
    public void dropCurrentStream() {
        if (streamQueue != null) {
            streamQueue.poll();
        }
        retryPlayback();
    }

    public void setOverlayVisibility(int visibility) {
        if (offlineErrorView != null) {
            offlineErrorView.setVisibility(visibility);
        }
    }

    public void showErrorDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new OfflineCameraDialog(activity).show();
        }
    }

    public void setStatusText(int resId) {
        statusResId = resId;
        CameraViewerActivity activity = getActivity() instanceof CameraViewerActivity
                ? (CameraViewerActivity) getActivity() : null;
        if (activity != null && activity.cameraStatusView != null) {
            activity.cameraStatusView.setText(resId);
        }
    }

    @Override
    public void onStatusChange(StatusCode code) {
        boolean wasPlaying = isPlaying;
        isPlaying = code == StatusCode.PLAYING;
        isLoading = !isPlaying;
        connectionType = 1;
        if (isPlaying) {
            setStatusText(R.string.camera_status_live);
            if (!wasPlaying) {
                onStreamResumed();
            }
        }
        onStatusReceived(code);
    }

    /** Hears each player status after the fragment has taken it in. */
    public void onStatusReceived(StatusCode statusCode) {
        Timber.d("onStatusReceived: %s", statusCode);
    }

    @Override
    public void onError(ErrorCode errorCode) {
        Timber.d("onError: %s", errorCode);
        isPlaying = false;
        isLoading = false;
        switch (errorCode) {
            case NO_INTERNET:
                connectionType = 0;
                setStatusText(R.string.camera_status_no_internet_error);
                setOverlayVisibility(View.VISIBLE);
                break;
            case CONNECTION_FAIL:
            case INVALID_URL:
            case UNSUPPORTED_FORMAT:
            case ERROR_PLAYING:
                dropCurrentStream();
                break;
            default:
                showConnectionError();
                break;
        }
    }

    private void showConnectionError() {
        isLoading = false;
        setStatusText(R.string.camera_status_connection_error);
        setOverlayVisibility(View.VISIBLE);
        if (isResumed) {
            showErrorDialog();
        }
    }

    private void showToast(int resId) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    private void onRecordResult(boolean recorded) {
        isCallbackPending = false;
        if (getActivity() instanceof CameraViewerActivity) {
            CameraViewerActivity activity = (CameraViewerActivity) getActivity();
            activity.dismissSubject.onNext(recorded ? activity::showRecordedToast : activity::showRecordFailedToast);
        }
    }
}
