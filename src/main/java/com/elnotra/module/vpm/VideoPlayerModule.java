/*
 * A FrameLayout that hosts one live video fragment in its own container and relays playback and
 * microphone events to listeners set by its user. playLiveVideo picks an RTSP or MJPEG fragment by
 * URL scheme through FragmentFactory, hands it the shared params bundle, and swaps it into the
 * container named by this view's ID. The injector setters later find that fragment by the same ID.
 * Audio upload runs through the AudioUploadThread controller, which calls back into this module,
 * and audio callbacks are posted to the UI thread. onClose, run on window detach, drops all four
 * listeners and the fragment reference.
 */
package com.elnotra.module.vpm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elnotra.module.vpm.audio.AudioUploadThread;
import com.elnotra.module.vpm.token.ClockConfig;
import com.elnotra.module.vpm.token.SignedToken;
import com.elnotra.module.vpm.ui.fragment.MjpegVideoFragment;
import com.elnotra.module.vpm.ui.fragment.RtspVideoFragment;
import com.elnotra.module.vpm.ui.fragment.VideoPlayerFragment;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.SnapshotFetcher;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPlayerModule extends FrameLayout implements VideoPlayerInterfaces.AudioErrorListener, VideoPlayerInterfaces.AudioStatusListener, VideoPlayerInterfaces.ErrorListener, VideoPlayerInterfaces.InjectorInterface, VideoPlayerInterfaces.StatusListener {
    public static final boolean ENABLED = true;

    public static final String PARAM_USE_TEXTURE_VIEW = "use_texture_view";

    /**
     * Key for the downstream-audio mute flag in params; ensureParams seeds it as true, so output
     * audio starts muted unless initialize or setOutputAudioMuteStatus changes it.
     */
    public static final String PARAM_MUTE_AUDIO_DOWNSTREAM = "MuteAudioOutputOnStartPlayback";
    public static final String TAG = VideoPlayerModule.class.getName();
    /**
     * Options bundle handed to each fragment playLiveVideo creates, so values merged here take
     * effect on the next playback, not the current one.
     */
    public Bundle params;
    /**
     * Shared by every instance; stays -1 until setCertificate is called.
     */
    public static int certificateResId = -1;
    public static String certificatePwd = null;
    /**
     * Obtained lazily from AudioUploadThread.getInstance by the audio methods, so it is null until
     * one of them runs.
     */
    public AudioUploadThread micController = null;


    /**
     * Counter for generated view IDs; it starts at 1, so IDs run from 1 to 0x00FFFFFF.
     */
    public static final AtomicInteger viewIdCounter = new AtomicInteger(1);;

    /**
     * Returns the current counter value and advances it with compare-and-set, retrying when
     * another thread got there first. At 0x00FFFFFF the next value would be 0x01000000, which
     * exceeds the limit, so that call returns 0x00FFFFFF and resets the counter to 1.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = viewIdCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static class FragmentFactory {
        public static Fragment createFragment(Bundle playerParams, String... params) {
            Fragment fragment = null;

            if (params[0].startsWith("rtsps://") || params[0].startsWith("rtsp://")) {
                fragment = RtspVideoFragment.newInstance(playerParams, params[0], params[1], params[2], params[3], params[4], params[5]);
            } else if (params[0].startsWith("http")) {
                fragment = MjpegVideoFragment.newInstance(playerParams, params[0], params[1], params[2], params[3], params[4], params[5]);
            }

            return fragment;
        }
    }

    /**
     * Weak, so this view does not keep a removed fragment alive. Only playLiveVideo sets it, and
     * onClose clears it.
     */
    public WeakReference<Fragment> fragmentRef;
    /**
     * True only when the context is an Activity of a debuggable app; it stays false for any other
     * context.
     */
    public boolean debuggable;

    public VideoPlayerInterfaces.ErrorListener errorListener;
    public VideoPlayerInterfaces.StatusListener statusListener;
    public VideoPlayerInterfaces.AudioErrorListener audioErrorListener;
    public VideoPlayerInterfaces.AudioStatusListener audioStatusListener;
    /**
     * Overrides the manager taken from the host FragmentActivity. Without it the context must be a
     * FragmentActivity, or the cast in each fragment method fails.
     */
    public FragmentManager fragmentManager;

    public VideoPlayerModule(Context context) {
        super(context);
        init();
    }

    public VideoPlayerModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        // Fragment transactions use getId() as the container ID, so a view without an ID gets a
        // generated one.
        if (getId() == View.NO_ID) {
            setId(generateViewId());
        }

        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            ApplicationInfo appInfo = activity.getApplicationInfo();
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }

        ensureParams();
    }

    /**
     * putAll overwrites keys already present, including the seeded mute default.
     */
    private void mergeParams(Bundle params) {
        ensureParams();
        this.params.putAll(params);
    }

    private boolean getBooleanParam(String key, boolean defaultValue) {
        ensureParams();
        return this.params.getBoolean(key, defaultValue);
    }

    private void putBooleanParam(String key, boolean value) {
        ensureParams();
        this.params.putBoolean(key, value);
    }

    private void ensureParams() {
        // params is assigned before putBooleanParam runs, so the nested ensureParams call sees a
        // non-null bundle and does not recurse.
        if (this.params == null) {
            this.params = new Bundle();
            putBooleanParam(PARAM_MUTE_AUDIO_DOWNSTREAM, true);
        }
    }

    public static String getVersion() {
        return BuildInfo.MODULE_VERSION;
    }

    public static String getCertificatePwd() {
        return certificatePwd;
    }

    public static int getCertificateResId() {
        return certificateResId;
    }

    public void setStatusListener(VideoPlayerInterfaces.StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    public void setErrorListener(VideoPlayerInterfaces.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }


    public void setAudioStatusListener(VideoPlayerInterfaces.AudioStatusListener audioStatusListener) {
        this.audioStatusListener = audioStatusListener;
    }

    public void setAudioErrorListener(VideoPlayerInterfaces.AudioErrorListener audioErrorListener) {
        this.audioErrorListener = audioErrorListener;
    }


    /**
     * Builds a signed MJPEG session URL. The login and app key both get "-m" appended and are
     * signed at the current time plus ClockConfig.timeOffset. For appKey "k" and login "u" the
     * token reads app=k-m;login=u-m;ts=<ts>;sig=<sig>, which is URL-encoded and appended as
     * &X-videoToken=, so base must already carry a query string.
     */
    public static String getMjpegSessionUrl(String appKey, String base, String loginName) {

        long ts = System.currentTimeMillis() + ClockConfig.timeOffset;
        String mjpegLogin = loginName + "-m";
        String mjpegAppKey = appKey + "-m";
        String token = new SignedToken(mjpegAppKey, mjpegLogin).buildToken(ts);
        String vt = "app=" + mjpegAppKey + ";login=" + mjpegLogin + ";ts=" + ts + ";sig=" + token;
        String sessionUrl = "";
        try {
            // Java always supports UTF-8, so the empty-string fallback is not reached in practice.
            sessionUrl = base + "&X-videoToken=" + URLEncoder.encode(vt, "utf-8");
        } catch (UnsupportedEncodingException e) {}
        return sessionUrl;
    }

    /**
     * A null bundle is ignored, so earlier params and the mute default stay as they are.
     */
    public void initialize(Bundle args) {
        if (args == null) {
            return;
        }
        mergeParams(args);
    }


    public static void setCertificate(int resId, String pwd) {
        certificateResId = resId;
        certificatePwd = pwd;
    }



    @Override
    public void onError(final VideoPlayerInterfaces.AudioErrorCode error) {
        // Posted to this view's message queue so the listener runs on the UI thread. The listener
        // is read when the runnable runs, so a later onClose suppresses a pending callback.
        post(new Runnable() {
            @Override
            public void run() {
                if (audioErrorListener != null) {
                    audioErrorListener.onError(error);
                }
            }
        });
    }

    @Override
    public void onError(VideoPlayerInterfaces.ErrorCode error) {
        if (errorListener != null)  {
            this.errorListener.onError(error);
        }
    }


    @Override
    public void onStatusChange(final VideoPlayerInterfaces.AudioStatusCode statusCode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (audioStatusListener != null) {
                    audioStatusListener.onStatusChange(statusCode);
                }
            }
        });
    }

    @Override
    public void onStatusChange(VideoPlayerInterfaces.StatusCode statusCode) {
        if (statusListener != null) this.statusListener.onStatusChange(statusCode);
    }


    /**
     * Listeners are set first, so the INVALID_URL raised below reaches the new error listener. Any
     * fragment already in this view's container is removed in the same transaction that adds the
     * new one. A null or empty appKey sets the guest flag to "Y". Any exception, such as a
     * non-FragmentActivity context, is also reported as INVALID_URL.
     */
    public void playLiveVideo(String appKey, String url, String originalA, String loginName, String authToken, VideoPlayerInterfaces.ErrorListener errorListener, VideoPlayerInterfaces.StatusListener statusListener) {
        try {
            setErrorListener(errorListener);
            setStatusListener(statusListener);

            FragmentManager fragmentManager = (this.fragmentManager != null) ? this.fragmentManager : ((FragmentActivity) getContext()).getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentById(getId()) != null) {
                transaction.remove(fragmentManager.findFragmentById(getId()));
            }
            String allowGuestAccess = "N";
            if (appKey == null || appKey.isEmpty()) {
                allowGuestAccess = "Y";
            }
            Fragment fragment = FragmentFactory.createFragment(params, url, appKey, originalA, loginName, authToken, allowGuestAccess);
            if (fragment != null) {
                fragmentRef = new WeakReference<Fragment>(fragment);
                transaction.add(getId(), fragment, null);
            } else {
                onError(VideoPlayerInterfaces.ErrorCode.INVALID_URL);
            }

            // commit is asynchronous, so an injector setter called right after this, before the
            // transaction runs, finds no fragment and does nothing.
            transaction.commit();


        } catch (Exception e) {
            boolean isDebuggable = debuggable;
            onError(VideoPlayerInterfaces.ErrorCode.INVALID_URL);
        }
    }

    @Override
    public void setZoomMath(AbstractZoomMath zoomMath) {
        FragmentManager fragmentManager = (this.fragmentManager != null) ? this.fragmentManager : ((FragmentActivity) getContext()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(getId());

        if (fragment != null && (fragment instanceof VideoPlayerInterfaces.InjectorInterface)) {
            VideoPlayerInterfaces.InjectorInterface injectorInterface = (VideoPlayerInterfaces.InjectorInterface) fragment;
            injectorInterface.setZoomMath(zoomMath);
        }
    }

    @Override
    public void setSurfaceTouchListener(VideoPlayerInterfaces.SurfaceTouchListener touchListener) {
        FragmentManager fragmentManager = (this.fragmentManager != null) ? this.fragmentManager : ((FragmentActivity) getContext()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(getId());

        if (fragment != null && (fragment instanceof VideoPlayerInterfaces.InjectorInterface)) {
            VideoPlayerInterfaces.InjectorInterface injectorInterface = (VideoPlayerInterfaces.InjectorInterface) fragment;
            injectorInterface.setSurfaceTouchListener(touchListener);
        }
    }

    @Override
    public void setAspectRatioListener(VideoPlayerInterfaces.AspectRatioListener aspectRatioListener) {
        FragmentManager fragmentManager = (this.fragmentManager != null) ? this.fragmentManager : ((FragmentActivity) getContext()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(getId());

        if (fragment != null && (fragment instanceof VideoPlayerInterfaces.InjectorInterface)) {
            VideoPlayerInterfaces.InjectorInterface injectorInterface = (VideoPlayerInterfaces.InjectorInterface) fragment;
            injectorInterface.setAspectRatioListener(aspectRatioListener);
        }
    }

    public void stopLiveVideo() {
        try {
            // Listeners are cleared before teardown so nothing is reported while the fragment is
            // removed.
            statusListener = null;
            errorListener = null;

            FragmentManager fragmentManager = (this.fragmentManager != null) ? this.fragmentManager : ((FragmentActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentById(getId()) != null) {
                transaction.remove(fragmentManager.findFragmentById(getId()));
            }
            // commitAllowingStateLoss lets this run after the activity has saved its state, and
            // executePendingTransactions makes the removal happen before this method returns.
            // Exceptions are swallowed.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            boolean isDebuggable = debuggable;
        }
    }


    /**
     * Drops listener references but does not stop audio upload or remove the fragment.
     */
    public void onClose() {
        if (micController != null) {
            micController.clearListeners();
        }
        errorListener = null;
        statusListener = null;
        audioErrorListener=null;
        audioStatusListener = null;
        fragmentRef = null;
    }

    @Override
    public void onDetachedFromWindow() {
        onClose();
        super.onDetachedFromWindow();
    }


    public static class Snapshot {
        public Context context;

        public Snapshot(Context context) {
            // Keeps only the application context, so a Snapshot does not hold an Activity.
            this.context = context.getApplicationContext();
        }

        /**
         * Exceptions from SnapshotFetcher.fetchImage propagate to the caller.
         */
        public byte[] getCameraSnapshot(String appUid, String baseUrl, String loginName, String authToken, String sessionId) throws Exception {

            return new SnapshotFetcher(context.getApplicationContext()).fetchImage(appUid, baseUrl, loginName, authToken, sessionId);
        }
    }

    /**
     * The controller is initialized with the application context and systemId on every call. Null
     * listener arguments keep the earlier listeners. The module passes itself as both callback
     * targets, so controller events reach the listeners through the posted onError and
     * onStatusChange. The token is signed with systemId and id as login name.
     */
    public void startSendingAudio(final String systemId, String request, String id, String sessionId, String op, VideoPlayerInterfaces.AudioErrorListener audioErrorListener, VideoPlayerInterfaces.AudioStatusListener audioStatusListener) {
        if (micController == null) {
            micController = AudioUploadThread.getInstance();
        }
        micController.initialize(getContext().getApplicationContext(), systemId);
        if (audioErrorListener != null) this.audioErrorListener = audioErrorListener;
        if (audioStatusListener != null) this.audioStatusListener = audioStatusListener;
        String loginName = id;
        String encodedToken = new SignedToken(systemId, loginName).buildCurrentToken();

        micController.startUpload(request, sessionId, op, encodedToken, this, this);
    }

    public void stopSendingAudio() {
        if (micController == null) {
            micController = AudioUploadThread.getInstance();
        }
        micController.stopUpload();
    }

    public void setMicMuteStatus(boolean muteStatus) {
        if (micController == null) {
            micController = AudioUploadThread.getInstance();
        }
        // Forwards the flag unchanged to the controller's setEncodeUlaw; isMicMute reads back the
        // same controller flag.
        micController.setEncodeUlaw(muteStatus);
    }

    public boolean isMicMute() {
        if (micController == null) {
            micController = AudioUploadThread.getInstance();
        }
        return micController.isEncodeUlaw();
    }

    public void setOutputAudioMuteStatus(boolean muteStatus) {
        // Stored in params so later fragments inherit it, then applied to the current fragment if
        // it is still alive and is a VideoPlayerFragment.
        putBooleanParam(PARAM_MUTE_AUDIO_DOWNSTREAM, muteStatus);
        Fragment fragment;
        if (fragmentRef != null && (fragment = (Fragment) fragmentRef.get()) != null)
        {
            if (fragment instanceof VideoPlayerFragment)
            {
                ((VideoPlayerFragment) fragment).setMuteAudio(muteStatus);
            }
        }
    }

    public boolean isOutputAudioMute()
    {
        // The default of true matches the value ensureParams seeds.
        return getBooleanParam(PARAM_MUTE_AUDIO_DOWNSTREAM, true);
    }
}
