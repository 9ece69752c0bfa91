package com.elnotra.module.vpm.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.token.ClockConfig;
import com.elnotra.module.vpm.token.SignedToken;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.InjectorInterface;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;

import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.ERROR_PLAYING;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.INVALID_TOKEN;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.INVALID_URL;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.NO_INTERNET;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.UNKNOWN;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode.USER_SESSION_TIMEOUT;
import static com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode.PLAYING;

/**
 * Parent class for all video platforms.  Implements common video playback methods, stores and restores parameters from saved state.
 */
public abstract class VideoPlayerFragment extends Fragment implements InjectorInterface {
    /**
     * Delay between connection retries
     */
    public static final long RETRY_DELAY_MS = 30 * 1000L;



    /**
     * Maximum number of allowed connection retries
     */
    public static final int MAX_RETRIES = 3;


    /**
     * Log output tag
     */
    public static final String LOG_TAG = RtspVideoFragment.class.getName();
    /**
     * Time after which a stopped session is considered expired.
     */
    public static final long SESSION_TIMEOUT_MS = ClockConfig.TIMEOUT_MS;
    /**
     * These are named aliases for true and false, used for the boolean flags below.
     */
    public static final boolean ENABLED_FLAG = true;
    public static final boolean DISABLED_FLAG = false;
    public static final String
            KEY_CAMERA_URL = "camera_url",
            KEY_CAMERA_USER = "camera_user",
            KEY_CAMERA_PWD = "camera_pwd",
            KEY_DIRECT_PLAY = "direct_play",
            KEY_LOGIN_USER = "login_user",
            KEY_APP_KEY = "app_key";


    /**
     * True if we are in debug mode
     */
    public boolean debuggable = false;
    /**
     * System connection manager, to determine whether the internet is connected.
     */
    public ConnectivityManager connectivityManager;
    /**
     * This is set by the first handled error so that repeat errors are ignored. It is cleared on
     * start, on stop, and when a connection failure during playback only triggers a network check.
     */
    public volatile boolean errorHandled = false;
    public long lastFrameTime = System.currentTimeMillis();
    /**
     * Last time playback started.
     */
    public long lastStartTime = System.currentTimeMillis();
    /**
     * Last time playback stopped.
     */
    public long lastStopTime = System.currentTimeMillis();


    /**
     * Camera URL
     */
    public String cameraUrl;
    /**
     * Camera username and camera password.  They are separate from the login credentials.
     */
    public String cameraUser, cameraPassword;
    /**
     * App key and login user of the viewer.
     */
    public SignedToken credentials;
    /**
     * Number of times we have tried to reconnect to the camera.
     */
    public int retryCount = 0;

    /**
     * Field indicating whether we have successfully established a connection (and the surface has initialized)
     * If so, streaming source updates (WiFi drop off, etc.) may be handled gracefully (reinitializing player instead of fatal error).
     */
    public boolean wasPlaying = false;


    /**
     * Whether direct play is enabled ("Y" in the direct play argument).
     */
    public boolean directPlayEnabled = false;
    public String directPlay;


    /**
     * Port and host of the camera, taken from the camera URL.
     */
    public String cameraHost, cameraPort;
    /**
     * Whether the audio output is muted when playback starts.
     */
    public volatile boolean muteAudio = true;
    /**
     * Use a texture view instead of a surface view
     */
    public boolean useTextureView;
    /**
     * Callback for when the aspect ratio changes
     */
    public AspectRatioListener aspectRatioListener;
    /**
     * Preferences stored before the state is restored.
     */
    public Bundle preferences = new Bundle();
    /**
     * Interface to capture touches on the Surface.  Conveys the touch events to a callback.
     */
    public SurfaceTouchListener surfaceTouchListener;
    /**
     * Math for zooming
     */
    public AbstractZoomMath zoomMath;

    /**
     * Callback to notify the status of the loading.
     */
    public SurfaceCallback surfaceCallback = new SurfaceCallback() {
        @Override
        public void onSurfaceReady() {
            // This may be called off the UI thread. The connectivity check is therefore posted to
            // the UI thread, where handleError may reach the view hierarchy.
            lifecycleFlags.setSurfaceReady(ENABLED_FLAG);
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reportIfNoInternet();
                        } catch (Exception e) {
                            // nothing more to report
                        }
                    }
                });
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            onDisplaySizeChanged(width, height);
            if (zoomMath != null) {
                // The current scale is applied again so the zoom is recomputed for the new surface
                // size.
                zoomMath.setScale(zoomMath.getScale());
            }
        }

        @Override
        public void onSurfaceLost() {
            lifecycleFlags.setSurfaceReady(DISABLED_FLAG);
        }
    };

    /**
     * Handler to control the timeout task.
     */
    public Handler handler = new Handler();
    /**
     * Time by which the connection is expected to be established.
     */
    public long deadlineMs;
    /**
     * Reports a connection failure when the connection takes too long.
     */
    public Runnable timeoutTask = new ConnectionTimeoutTask(this);
    /**
     * Life cycle flags to determine when it is safe to initialize a video
     */
    public LifecycleFlags lifecycleFlags;

    /**
     * Extract the camera host and port from the camera URL.
     */
    private void onClose() {
        // A URL with no explicit port gives getPort() == -1, which is stored as an empty
        // cameraPort. A null cameraUrl throws here, and restoreState's catch handles that.
        final Uri uri = Uri.parse(cameraUrl);
        cameraHost = uri.getHost();
        cameraPort = (uri.getPort() != -1) ? String.valueOf(uri.getPort()) : "";
    }

    /**
     * Record a boolean preference into the Bundle
     *
     * @param key   Key into the bundle.
     * @param value Value to insert into the bundle.
     */
    private void storePreference(final String key, final boolean value) {
        // Values stored here outrank the restored bundle in restoreState. This lets a setting made
        // before restoration win.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            preferences.putBoolean(key, value);
        }
    }

    /**
     * Helper method to read a boolean preference from a Bundle.
     *
     * @param key          Key from the bundle.
     * @param bundle       First bundle to read from.
     * @param fallbackBundle      If not found in bundle, second bundle to read from.
     * @param defaultValue Default value if the key is not found in either bundle.
     * @return The boolean value of the bundle.
     */
    public static boolean readBooleanPreference(final String key, final Bundle bundle,
                                                final Bundle fallbackBundle, final boolean defaultValue) {
        // Check the bundle.
        if (bundle != null) {
            // If the first bundle has the key, it wins even when its value is false. Otherwise the
            // second bundle or the default is used.
            if (bundle.containsKey(key)) {
                return bundle.getBoolean(key);
            }
            // Not in the bundle, check the second bundle if possible.
            if (fallbackBundle != null) {
                return fallbackBundle.getBoolean(key, defaultValue);
            }
        } else if (fallbackBundle != null) {
            return fallbackBundle.getBoolean(key, defaultValue);

        }
        // Bundles not found; return default.
        return defaultValue;
    }

    /**
     * Helper method to read a boolean value from a bundle
     *
     * @param key          String key into bundle.
     * @param bundle       Bundle to scan.
     * @param defaultValue Default value if the key is not found.
     * @return The boolean value corresponding to the key from the bundle.
     */
    public static boolean readBoolean(final String key, final Bundle bundle, final boolean defaultValue) {
        final boolean booleanValue;
        // A null bundle or an empty key falls back to the default without touching the bundle.
        if (bundle != null && !TextUtils.isEmpty(key)) {
            booleanValue = bundle.getBoolean(key, defaultValue);
        } else {
            booleanValue = defaultValue;
        }
        return booleanValue;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Save the camera parameters so that they may be restored in case
     * the activity is recreated.
     *
     * @param savedInstanceState Bundle to store parameters.
     */
    public void saveState(final Bundle savedInstanceState) {
        savedInstanceState.putString(KEY_CAMERA_URL, cameraUrl);
        savedInstanceState.putString(KEY_CAMERA_USER, cameraUser);
        savedInstanceState.putString(KEY_CAMERA_PWD, cameraPassword);
        savedInstanceState.putString(KEY_DIRECT_PLAY, directPlay);
        // credentials is set by a successful restoreState; without it no token values are saved.
        if (credentials != null) {
            savedInstanceState.putString(KEY_APP_KEY, credentials.getAppId());
            savedInstanceState.putString(KEY_LOGIN_USER, credentials.getLogin());
        }
        savedInstanceState.putBoolean("MuteAudioOutputOnStartPlayback", muteAudio);
        savedInstanceState.putBoolean("use_texture_view", useTextureView);
    }

    /**
     * Handle connection errors.  If video was playing, only checks the network;
     * otherwise reports the error to the hosting container.
     *
     * @param errorCode Error code to report.
     */
    public void handleError(final ErrorCode errorCode) {
        // If this is a repeat error, ignore it.
        if (errorHandled) {
            // Only the first error is handled until errorHandled is cleared. For example,
            // INVALID_URL followed by INVALID_TOKEN in onCreateView reports only INVALID_URL.
            return;
        }
        errorHandled = ENABLED_FLAG;
        cancelTimeout();
        // If we were playing video and the connection failed, only report a missing network.
        try {
            // If a connection drops after playback has started, it is not reported. The flag is
            // cleared and only a missing network is checked for.
            if (wasPlaying == true && (errorCode == CONNECTION_FAIL
                    || errorCode == ERROR_PLAYING)) {
                // Both flags are cleared first. A NO_INTERNET from reportIfNoInternet then passes
                // the guard above and reaches the else branch, which reports it to the container.
                errorHandled = DISABLED_FLAG;
                wasPlaying = DISABLED_FLAG;
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                reportIfNoInternet();
                            } catch (Exception e) {
                                // nothing more to report
                            }
                        }
                    });
                }
            } else {
                wasPlaying = DISABLED_FLAG;
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View parent = getView();
                            if (parent != null) {
                                VideoPlayerModule videoPlayerContainer =
                                        (VideoPlayerModule) parent.getParent();
                                // The parent must be a VideoPlayerModule. onCreateView enforces
                                // this with its container check.
                                videoPlayerContainer.onError(errorCode);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // the error could not be reported
        }
    }

    /**
     * Handle video status change
     *
     * @param status The new status code, forwarded to the hosting container.
     */
    public void handleStatus(final StatusCode status) {
        // Status updates are suppressed after an error until onStart or onStop clears the flag.
        if (errorHandled) {
            return;
        }
        // Once PLAYING is seen, wasPlaying stays true. Other statuses never clear it; only errors
        // and onStart do.
        wasPlaying = (status == PLAYING) ? ENABLED_FLAG : wasPlaying;
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getView() != null) {
                                if (getView().getParent() == null) {
                                    return;
                                }
                                VideoPlayerModule container =
                                        (VideoPlayerModule) getView().getParent();
                                container.onStatusChange(status);
                            }
                        } catch (Exception e) {
                            // the status could not be changed
                        }
                    }
                });
            }
        } catch (Exception e) {
            // the status could not be reported
        }
    }

    /**
     * Set whether the audio output is muted when playback starts.
     *
     * @param muteAudio Whether audio is muted.
     */
    public void setMuteAudio(final boolean muteAudio) {
        storePreference("MuteAudioOutputOnStartPlayback", muteAudio);
        this.muteAudio = muteAudio;
    }

    /**
     * Set parameters manually.
     *
     * @param parameters Camera URL, app key, login name, camera username,
     *                   camera password and direct play.
     *                   Must always have 6 arguments.  In order, this is
     *                   "camera_url", then
     *                   "app_key", then
     *                   "login_user", then
     *                   "camera_user", then
     *                   "camera_pwd", then
     *                   "direct_play".
     */
    public void setCameraArguments(final String... parameters) {
        final Bundle savedState = new Bundle();
        // Any count other than 6 leaves the bundle empty. restoreState then fails on the missing
        // direct-play value, and the resulting null URL is reported as INVALID_URL in
        // onCreateView.
        if (parameters != null && parameters.length == 6) {
            savedState.putString(KEY_CAMERA_URL, parameters[0]);
            savedState.putString(KEY_APP_KEY, parameters[1]);
            savedState.putString(KEY_LOGIN_USER, parameters[2]);
            savedState.putString(KEY_CAMERA_USER, parameters[3]);
            savedState.putString(KEY_CAMERA_PWD, parameters[4]);
            savedState.putString(KEY_DIRECT_PLAY, parameters[5]);
        }
        // setArguments takes effect only when the fragment is created, because onCreate reads the
        // arguments and only when there is no saved state.
        setArguments(savedState);
    }

    /**
     * Tells the user if we cannot connect because the network is not available, rather than an error
     */
    public void reportIfNoInternet() {
        // This is silent when connected. isNetworkConnected() returns false before onAttach,
        // because the connectivity manager is still null.
        if (!isNetworkConnected()) {
            handleError(NO_INTERNET);
        }
    }

    /**
     * Called when the surface size changes; override if useful.
     *
     * @param width  Width of video.
     * @param height Height of video.
     */
    public void onDisplaySizeChanged(int width, int height) {
        // Do nothing.  Override if useful.
    }

    /**
     * Hook to restore state from more derived classes
     *
     * @param restoredBundle Bundle to restore.
     */
    public void restoreState(final Bundle restoredBundle) {
        if (restoredBundle != null) {
            try {
                cameraUrl = restoredBundle.getString(KEY_CAMERA_URL);
                cameraUser = restoredBundle.getString(KEY_CAMERA_USER);
                cameraPassword = restoredBundle.getString(KEY_CAMERA_PWD);
                directPlay = restoredBundle.getString(KEY_DIRECT_PLAY);
                final String key = restoredBundle.getString(KEY_APP_KEY);
                final String user = restoredBundle.getString(KEY_LOGIN_USER);
                credentials = new SignedToken(key, user);
                // A missing direct-play value throws here. The catch then clears cameraUrl and
                // credentials, while fields assigned above keep their restored values.
                directPlayEnabled = directPlay.equals("Y");
                // A mute setting stored via setMuteAudio before restoration wins over the bundle.
                // The value defaults to muted when neither has it.
                muteAudio = readBooleanPreference("MuteAudioOutputOnStartPlayback", preferences,
                        restoredBundle, ENABLED_FLAG);
                useTextureView = restoredBundle.getBoolean("use_texture_view");
                onClose();
                // Pending preferences are applied only once. A later restore reads the bundle
                // unless setMuteAudio stores a new value.
                preferences.clear();
            } catch (Exception e) {
                cameraUrl = null;
                credentials = null;
            }
        }
    }

    /**
     * Cancel the pending connection timeout.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Restore state from the fragment arguments
     *
     * @param restoredBundle Bundle to restore.
     */
    public void restoreArguments(final Bundle restoredBundle) {
        restoreState(restoredBundle);
    }

    @Override
    public void setAspectRatioListener(final AspectRatioListener aspectRatioListener) {
        this.aspectRatioListener = aspectRatioListener;
    }

    @Override
    public void setSurfaceTouchListener(final SurfaceTouchListener touchListener) {
        this.surfaceTouchListener = touchListener;
    }

    /**
     * Set the zoom math class.  This is used to handle double tap zooms.
     *
     * @param zoomMath Math for zooming.
     */
    @Override
    public void setZoomMath(final AbstractZoomMath zoomMath) {
        this.zoomMath = zoomMath;
    }

    /**
     * Indicate if we have internet connectivity
     *
     * @return true if we are connected to the internet, false if we are not.
     */
    public boolean isNetworkConnected() {
        final NetworkInfo networkInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This reflects the app's debuggable manifest flag, not the build variant of this module.
        debuggable = (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence. Arguments are read only on a fresh creation.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            restoreState(savedInstanceState);
        } else {
            final Bundle arguments = getArguments();
            if (arguments != null) {
                restoreArguments(arguments);
            }
        }
        // The observer is registered here, so appStarted first becomes true on the following
        // ON_START.
        lifecycleFlags = new LifecycleFlags();
        getLifecycle().addObserver(lifecycleFlags);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Matcher UrlMatcher = null;
        if (!TextUtils.isEmpty(cameraUrl)) {
            UrlMatcher = Patterns.WEB_URL.matcher(cameraUrl);
        }
        // An invalid URL is reported but the view is still created. A blank host also fails, which
        // includes a URL with no host.
        if (TextUtils.isEmpty(cameraUrl) || TextUtils.isEmpty(cameraHost)
                || UrlMatcher == null || !UrlMatcher.find()) {
            handleError(INVALID_URL);
        }
        // A missing token is acceptable only when direct play is enabled.
        if (credentials == null && directPlayEnabled != ENABLED_FLAG) {
            handleError(INVALID_TOKEN);
        }
        if (!(container instanceof VideoPlayerModule)) {
            // handleError and handleStatus cast the view's parent to VideoPlayerModule, so any
            // other container is rejected here.
            throw new IllegalStateException("Video fragment must be hosted by VideoPlayerContainer");
        }
        // The connection is expected within ClockConfig.TIMEOUT_MS of view creation.
        deadlineMs = System.currentTimeMillis() + ClockConfig.TIMEOUT_MS;
        return new RelativeLayout(getActivity());
    }

    @Override
    public void onLowMemory() {
        handleError(UNKNOWN);
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start begins a new session state, so errors can be reported again and the earlier
        // playing state is forgotten.
        wasPlaying = DISABLED_FLAG;
        errorHandled = DISABLED_FLAG;
        // lastStopTime is set at construction, so the first start compares against the fragment's
        // creation time.
        if (System.currentTimeMillis() - lastStopTime > SESSION_TIMEOUT_MS) {
            handleError(USER_SESSION_TIMEOUT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing the flag lets errors reported after the next start reach the container.
            errorHandled = DISABLED_FLAG;
            lastStopTime = System.currentTimeMillis();
            // Any posted timeout is removed so it cannot report a failure while stopped.
            cancelTimeout();
        } catch (Exception e) {
            // the fragment could not be stopped properly
        }
    }

    /**
     * Runnable that displays connection timeout error
     */
    public static class ConnectionTimeoutTask implements Runnable {
        /**
         * The handler queue holds this task. The weak reference keeps a pending timeout from
         * keeping a destroyed fragment alive.
         */
        public WeakReference<VideoPlayerFragment> fragmentRef;

        public ConnectionTimeoutTask(VideoPlayerFragment videoPlayerFragment) {
            this.fragmentRef = new WeakReference<>(videoPlayerFragment);
        }

        @Override
        public void run() {
            VideoPlayerFragment video = fragmentRef.get();
            if (video != null) {
                // The error is ignored by handleError's guard if another error was already
                // handled.
                video.handleError(CONNECTION_FAIL);
            }
        }
    }

    /**
     * Surface holder to notify other objects of dimension changes.  Implementations
     * of the VideoPlayerFragment should use this abstract surface callback to relay notifications
     * from their lower level implementation.
     */
    public interface SurfaceCallback {
        /**
         * Called when the surface is ready for video playback.
         */
        void onSurfaceReady();

        /**
         * Respond to a change in the surface display size or aspect ratio
         *
         * @param width  Player width.
         * @param height Player height.
         */
        void onSurfaceSizeChanged(int width, int height);

        /**
         * Called when the surface is no longer available.
         */
        void onSurfaceLost();
    }


    /**
     * Listener for MediaPlayer status changes, completion,
     * errors, video info, readiness, and dimension changes.
     */
    public interface MediaPlayerListener extends
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnVideoSizeChangedListener {
        // No methods unique to overridden interface.
    }
}
