/*
 * Plays a camera stream in a fragment, either through an RTSP session for H.264 or through
 * Android's MediaPlayer for any other format. onCreateView builds the session parameters,
 * including a URL carrying a URL-encoded token. reportIfNoInternet starts a ConnectTask that
 * launches a BridgeManager in the background under a 30-second timeout. The incoming callbacks
 * then drive playback: onProperties picks the player, onMessage supplies the play URL, and onData
 * feeds packets to the RTSP session. usingMediaPlayer, mediaPlayer, rtspSession and session are
 * shared between callbacks. cancelTimeout, which holds the same lock as ConnectTask's handover,
 * passes the bridge and session to a single-thread executor for release.
 */
package com.elnotra.module.vpm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnotra.module.vpm.bridge.BridgeCallback;
import com.elnotra.module.vpm.bridge.BridgeManager;
import com.elnotra.module.vpm.bridge.BridgeSSLSocket;
import com.elnotra.module.vpm.display.BaseVideoView;
import com.elnotra.module.vpm.display.VideoDisplay;
import com.elnotra.module.vpm.player.SizeListener;
import com.elnotra.module.vpm.rtsp.RtspSession;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.SurfaceTouchListener;
import com.normetro.network.Socket;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RtspVideoFragment extends VideoPlayerFragment implements AudioManager.OnAudioFocusChangeListener, BridgeCallback, SizeListener, VideoPlayerFragment.MediaPlayerListener {
  public static final String TAG = RtspVideoFragment.class.getName();
  /**
   * Filled in onCreateView and passed unchanged to every BridgeManager that ConnectTask creates.
   */
  public HashMap<String, String> sessionParams = new HashMap<>();
  /**
   * Only the most recent task is kept: reportIfNoInternet cancels and replaces it, and
   * cancelTimeout cancels and clears it.
   */
  public ConnectTask connectTask;

  public RtspSession rtspSession;
  /**
   * Written only inside the synchronized handover in ConnectTask and cleared in cancelTimeout,
   * which holds the same lock.
   */
  public BridgeManager session;
  /**
   * Set by startMediaPlayer and cleared by setupRtspSession, so it follows whichever player was
   * chosen last; startPlayback, onDisplaySizeChanged and cancelTimeout branch on it.
   */
  public boolean usingMediaPlayer;
  public MediaPlayer mediaPlayer = null;
  /**
   * A single thread, so release tasks run one at a time in submission order; it exists only
   * between onAttach and onDetach.
   */
  public ExecutorService executor;
  /**
   * cancelTimeout submits a new release only when this is null or done, so two releases never
   * overlap.
   */
  public Future<?> releaseFuture;
  public AudioManager audioManager;
  public AudioFocusHandler audioFocusHandler;
  public VideoDisplay videoView;

  public RtspVideoFragment() {
    super();
  }

  /**
   * Copies two flags from args into the arguments bundle that setCameraArguments created, giving
   * readBoolean true for muting and false for the texture view; if that bundle is null, both are
   * skipped.
   */
  public static RtspVideoFragment newInstance(Bundle args, String... params) {
    RtspVideoFragment fragment = new RtspVideoFragment();
    fragment.setCameraArguments(params);
    Bundle fragmentArgs = fragment.getArguments();
    if (fragmentArgs != null) {
      fragmentArgs.putBoolean("MuteAudioOutputOnStartPlayback", readBoolean("MuteAudioOutputOnStartPlayback", args, true));
      fragmentArgs.putBoolean("use_texture_view", readBoolean("use_texture_view", args, false));
    }
    return fragment;
  }

  /**
   * On a closed connection the MediaPlayer is reset so that it can take a new data source, or
   * created if the MediaPlayer path was chosen but none exists yet. A close within
   * SESSION_TIMEOUT_MS of the last start counts as a quick failure: from zero, three quick closes
   * report RECONNECTING, RECONNECTING and then CONNECTION_FAIL, while a close after a longer run
   * sets the count back to zero.
   */
  @Override
  public void onClose() {
    if (!lifecycleFlags.isActive()) {
      return;
    }
    if (usingMediaPlayer && mediaPlayer != null) {
      mediaPlayer.reset();
    }
    if (usingMediaPlayer && mediaPlayer == null) {
      startMediaPlayer();
    }
    lastFrameTime = System.currentTimeMillis();
    if (lastFrameTime - lastStartTime < SESSION_TIMEOUT_MS) {
      if (++retryCount == 3) {
        handleError(ErrorCode.CONNECTION_FAIL);
      } else {
        handleStatus(StatusCode.RECONNECTING);
      }
    } else {
      retryCount = 0;
    }
  }

  /**
   * Reached through the SizeListener registered in setupRtspSession, so only the RTSP path arrives
   * here.
   */
  @Override
  public void onVideoSizeChanged(int width, int height) {
    handleStatus(StatusCode.PLAYING);
    onDisplaySizeChanged(width, height);
  }

  @Override
  public void onData(Socket socket, ByteBuffer data, InetSocketAddress address) {
    // Packets that arrive before the H.264 path is set up, or after the session was handed off for
    // release, are dropped.
    if (rtspSession == null) {
      return;
    }
    if (lifecycleFlags.isActive())
      rtspSession.dispatchData(data);
  }

  /**
   * The message is taken as the URL to play, and it is checked only after the fragment is active
   * and the surface is ready.
   */
  @Override
  public void onMessage(String message) {
    if (!lifecycleFlags.isActive()) {
      return;
    }
    if (!lifecycleFlags.isSurfaceReady()) {
      handleError(ErrorCode.SURFACE_NOT_READY);
      return;
    }

    try {
      // The throw only jumps to the empty catch, so a null or empty message ends the call without
      // any status or error.
      if (message == null || TextUtils.isEmpty(message) || !lifecycleFlags.isActive()) {
        throw new Exception("mMediaPlayer not found");
      }
      handleStatus(StatusCode.CONNECTED);
      handleStatus(StatusCode.BUFFERING);
      startPlayback(message);

    } catch (Exception e) {
      // ignored
    }

  }

  @Override
  public void onProperties(Properties properties) {
    // Any format containing "h264" in any case tears down an earlier RTSP session and builds a new
    // one; any other format goes to MediaPlayer, and startMediaPlayer returns at once if a player
    // already exists.
    String format = (String) properties.get("video_format");
    switch (detectCodec(format)) {
      case H264:
        releaseRtspSession();
        setupRtspSession(properties);
        break;
      case MPEG:
        startMediaPlayer();
        break;
      default:
        break;
    }
  }

  /**
   * The display and size listener are attached before configure, and a new focus handler bound to
   * this session replaces any earlier one and is applied with the current mute setting.
   */
  private void setupRtspSession(Properties properties) {
    usingMediaPlayer = false;
    RtspSession.StreamType streamType = RtspSession.StreamType.RTSP_H264;
    rtspSession = RtspSession.create(streamType);
    rtspSession.setDebug(debuggable);
    rtspSession.setVideoDisplay(videoView);
    rtspSession.setSizeListener(this);
    rtspSession.configure(properties);
    audioFocusHandler = new RtspAudioFocus(audioManager, rtspSession);
    audioFocusHandler.applyAudioFocus(muteAudio, this);
    audioFocusHandler.debugEnabled = debuggable;
  }

  /**
   * On the RTSP path the connect timeout is cancelled here; on the MediaPlayer path that happens
   * in onPrepared once prepareAsync finishes. Any exception from either path is reported as
   * ERROR_PLAYING.
   */
  private void startPlayback(String url) {
    if (TextUtils.isEmpty(url)) {
      handleError(ErrorCode.ERROR_PLAYING);
      return;
    }
    try {
      if (!usingMediaPlayer) {
        handler.removeCallbacks(timeoutTask);
        rtspSession.setSessionId(url);
        rtspSession.play();
      } else {
        // The stream type has to be set before preparing, so that playback goes to the voice-call
        // stream on which the focus handlers request focus.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
      }

    } catch (Exception e) {
      handleError(ErrorCode.ERROR_PLAYING);
    }
  }

  /**
   * For example, "video/H264" gives H264, while "mjpeg" or any other string gives MPEG.
   */
  private VideoCodec detectCodec(String format) {
    if (format.toLowerCase(Locale.ROOT).contains("h264"))
      return VideoCodec.H264;
    return VideoCodec.MPEG;
  }

  /**
   * The handler belongs to whichever player was set up last, so only that player has its focus
   * updated.
   */
  @Override
  public void setMuteAudio(boolean muteAudioOnStartPlayback) {
    super.setMuteAudio(muteAudioOnStartPlayback);
    if (audioFocusHandler != null) {
      audioFocusHandler.applyAudioFocus(muteAudio, this);
    }
  }

  @Override
  public void reportIfNoInternet() {
    super.reportIfNoInternet();
    // An AsyncTask runs only once, so each retry needs a fresh ConnectTask after any previous one
    // is cancelled.
    if (errorHandled) return;
    if (connectTask != null)
      connectTask.cancel(true);
    connectTask = new ConnectTask();
    connectTask.execute();
  }

  /**
   * The size is read from the active player rather than taken from the arguments. If the video is
   * wider than zoomMath's ratio, the ratio is clamped and the view is squeezed horizontally:
   * 1920x1080 gives 1.78, and against a ratio of 1.5 the scale becomes 1.5 / 1.78 ≈ 0.84. A
   * narrower video keeps a scale of 1.
   */
  @Override
  public void onDisplaySizeChanged(int width, int height) {
    super.onDisplaySizeChanged(width, height);
    int videoHeight;
    int videoWidth;
    if (usingMediaPlayer) {
      if (mediaPlayer == null)
        return;
      videoHeight = mediaPlayer.getVideoHeight();
      videoWidth = mediaPlayer.getVideoWidth();
    } else {
      if (rtspSession == null)
        return;
      videoWidth = rtspSession.getVideoWidth();
      videoHeight = rtspSession.getVideoHeight();
    }
    // A zero side would make the ratio NaN or infinite, so nothing is scaled until both sides are
    // known.
    if (videoHeight != 0 && videoWidth != 0) {
      float videoRatio = (float) videoWidth / (float) videoHeight;
      float scaleX = 1.0f;
      if (videoRatio > zoomMath.getRatio()) {
        scaleX = zoomMath.getRatio() / videoRatio;
        videoRatio = zoomMath.getRatio();
      }
      videoView.setScale(videoRatio, scaleX);
      zoomMath.setHDVideo(videoHeight >= AbstractZoomMath.HD_MIN_HEIGHT);
    }
  }

  @Override
  public void onError(String message) {
    // While the fragment is active, an error before deadlineMs is ignored; an error after it
    // reports USER_SESSION_TIMEOUT.
    if (!lifecycleFlags.isActive()) return;
    if (System.currentTimeMillis() > deadlineMs) {
      handleError(ErrorCode.USER_SESSION_TIMEOUT);
    }
  }

  @Override
  public void onStatus(String status) {
    // Every status becomes an error: one containing "401" gives UNAUTHORIZED, and any other gives
    // CONNECTION_FAIL.
    handleError(status.contains("401")
        ? ErrorCode.UNAUTHORIZED
        : ErrorCode.CONNECTION_FAIL);
  }

  /**
   * Only MediaPlayer volume is changed, so focus changes that mute or unmute have no effect on the
   * RTSP path.
   */
  public synchronized void setMuted(boolean muted) {
    if (mediaPlayer != null) mediaPlayer.setVolume(muted ? 0.f : 1.0f, muted ? 0.f : 1.0f);
  }

  /**
   * Synchronized on the fragment, as is ConnectTask's handover block, so a bridge launched
   * concurrently is either already in session and released here, or its task is seen as cancelled
   * and stops the bridge itself. Exceptions are swallowed so that teardown does not throw.
   */
  @Override
  public synchronized void cancelTimeout() {
    super.cancelTimeout();
    try {

      if (connectTask != null) {
        connectTask.cancel(true);
        connectTask = null;
      }
      // While an earlier release is still running, the fields are kept rather than cleared, and a
      // later call can release them.
      if (executor != null && (releaseFuture == null || releaseFuture.isDone())) {
        releaseFuture = executor.submit(new ReleaseTask(session, rtspSession));
        session = null;
        rtspSession = null;
      }
      detachViewListeners();
      if (usingMediaPlayer) {
        releaseMediaPlayer();
      }
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * A null display means onViewCreated did not create one, and the failure is reported instead of
   * binding.
   */
  public void bindMediaPlayer() {
    if (videoView != null)
      videoView.attachPlayer(mediaPlayer);
    else
      handleError(ErrorCode.SURFACE_NOT_READY);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // These are created here, before any view exists, because both the connect and release paths
    // use them.
    executor = Executors.newSingleThreadExecutor();
    BridgeSSLSocket.init(context.getApplicationContext());
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Any loss gives up focus for good, ducking mutes MediaPlayer, and either kind of gain unmutes
   * it.
   */
  @Override
  public void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        audioManager.abandonAudioFocus(this);
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        setMuted(true);
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        audioManager.abandonAudioFocus(this);
        break;
      case AudioManager.AUDIOFOCUS_GAIN:
        setMuted(false);
        break;
      case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        setMuted(false);
        break;
    }
  }

  /**
   * Buffering percentages are not used.
   */
  @Override
  public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    // Reaching the end of the stream is reported as a playback error.
    handleError(ErrorCode.ERROR_PLAYING);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = super.onCreateView(inflater, container, savedInstanceState);
    result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // With no URL, no session parameters are built, so a later ConnectTask launches its bridge
    // with an empty map.
    if (TextUtils.isEmpty(cameraUrl)) {
      handleError(ErrorCode.INVALID_URL);
      return result;
    }

    try {
      // The token is URL-encoded because it is spliced straight into the query string.
      String stream = URLEncoder.encode(credentials.buildCurrentToken(), "utf-8");
      String rfcurl;

      // For example, "…?a=1&X-videoToken=old&b=2" becomes "…?a=1&X-videoToken=NEW&b=2". A URL
      // without the token just has "&X-videoToken=NEW" appended, and no "?" is added.
      if (cameraUrl.contains("X-videoToken")) {
        // replace the existing token value, keeping any parameters after it
        Integer secondAmpersand = cameraUrl.indexOf("&", cameraUrl.indexOf("X-videoToken"));
        rfcurl = cameraUrl.substring(0, cameraUrl.indexOf("X-videoToken")) + "X-videoToken" + "=" + stream
            + (secondAmpersand < 0 ? "" : cameraUrl.substring(secondAmpersand));
      } else {
        rfcurl = cameraUrl + "&X-videoToken=" + stream;
      }
      // When directPlay is "Y", the URL is used as given, without the token; if encoding fails,
      // "url" is never set.
      if (directPlay.equals("Y")) {
        sessionParams.put("url", cameraUrl);
      } else {
        sessionParams.put("url", rfcurl);
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    sessionParams.put("session_id", "foo");
    sessionParams.put("auth_user", cameraUser);
    sessionParams.put("auth_password", cameraPassword);
    sessionParams.put("server_ip", cameraHost);
    sessionParams.put("server_port", cameraPort);
    sessionParams.put("logging", "on");
    session = null;
    return result;
  }

  /**
   * shutdown lets release tasks that were already submitted run to the end, and clearing executor
   * stops cancelTimeout from submitting new ones.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    if (executor != null) {
      executor.shutdown();
      executor = null;
      releaseFuture = null;
    }
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    // -1010 is MediaPlayer's unsupported-media code. Returning false makes MediaPlayer call
    // onCompletion next, which reports ERROR_PLAYING again.
    ErrorCode errorCode = extra == -1010
        ? ErrorCode.UNSUPPORTED_FORMAT
        : ErrorCode.ERROR_PLAYING;
    handleError(errorCode);
    return false;
  }

  @Override
  public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
    // No info events are handled.
    return false;
  }

  /**
   * Clears errorHandled and stamps lastStartTime, which sets the start of onClose's quick-failure
   * window, before cancelling the connect timeout and starting.
   */
  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    try {
      errorHandled = false;
      lastStartTime = System.currentTimeMillis();
      handler.removeCallbacks(timeoutTask);
      mediaPlayer.start();

    } catch (Exception e) {
      // ignored
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Restores the display callbacks that cancelTimeout removed through detachViewListeners.
    attachViewListeners();
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    // MediaPlayer reports zero sizes until the video size is known, and these are skipped.
    if (height == 0 || width == 0) {
      return;
    }

    // Size events from a MediaPlayer are ignored once the RTSP path is active.
    if (!usingMediaPlayer)
      return;
    handleStatus(StatusCode.PLAYING);
    onDisplaySizeChanged(width, height);
  }

  /**
   * Any failure while creating the display is swallowed and leaves videoView null; bindMediaPlayer
   * later reports that as SURFACE_NOT_READY.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    handleStatus(StatusCode.PREPARED);
    try {
      // A DummyZoomMath fills in when no zoomMath was provided, because onDisplaySizeChanged and
      // the display both depend on one.
      if (zoomMath == null)
        zoomMath = new DummyZoomMath();
      zoomMath.setInverseX(false);

      VideoDisplay.ViewType viewType = useTextureView ? VideoDisplay.ViewType.TEXTURE_VIEW : VideoDisplay.ViewType.SURFACE_VIEW;
      videoView = BaseVideoView.createView(viewType, view.getContext(), zoomMath, videoViewCallback);
      if (videoView != null) {
        FrameLayout.LayoutParams surfaceLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(surfaceLayout);
        ((ViewGroup) view).addView(videoView.getView());
      }
    } catch (Exception e) {
      // ignored
    }
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View view, MotionEvent motionEvent) {
        SurfaceTouchListener touchListener = RtspVideoFragment.this.surfaceTouchListener;
        if (touchListener != null) {
          touchListener.onSurfaceTouchEvent(motionEvent);
        }
        // Returning true consumes each event, so the view keeps receiving the rest of the gesture
        // even when no listener is set.
        return true;
      }
    });
  }

  /**
   * Does nothing if a player exists. Otherwise it registers this fragment for every MediaPlayer
   * callback, replaces the focus handler with one for this player, and binds the player to the
   * display.
   */
  private void startMediaPlayer() {
    if (mediaPlayer != null) {
      return;
    }
    usingMediaPlayer = true;
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setScreenOnWhilePlaying(true);
    mediaPlayer.setOnInfoListener(this);
    mediaPlayer.setOnVideoSizeChangedListener(this);
    audioFocusHandler = new PlayerAudioFocus(audioManager, mediaPlayer);
    audioFocusHandler.applyAudioFocus(muteAudio, this);
    audioFocusHandler.debugEnabled = debuggable;
    bindMediaPlayer();
  }

  private void releaseMediaPlayer() {
    if (mediaPlayer != null) {
      try {
        // Pausing and stopping come before reset and release; when the player never started, these
        // calls throw and are skipped.
        mediaPlayer.pause();
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        // not started, so there is nothing to pause or stop
      }
      mediaPlayer.reset();
      mediaPlayer.release();
      // Clearing the field lets startMediaPlayer build a new player later.
      mediaPlayer = null;
    }
  }

  /**
   * Tears down on the calling thread, unlike ReleaseTask, which runs on the executor.
   */
  private void releaseRtspSession() {
    if (rtspSession != null) {
      rtspSession.teardown();
      rtspSession = null;
    }
  }

  private void attachViewListeners() {
    if (videoView != null) {
      // The display is released before the callbacks are attached again.
      videoView.release();
      videoView.setCallback(videoViewCallback);
      videoView.setAspectRatioListener(aspectRatioListener);
      videoView.setSurfaceListener(surfaceCallback);
    }
  }

  private void detachViewListeners() {
    if (videoView != null) {
      // The display is reset before its callbacks are removed.
      videoView.reset();
      videoView.setSurfaceListener((VideoPlayerFragment.SurfaceCallback) null);
      videoView.setAspectRatioListener(null);
      videoView.setCallback(null);
    }
  }

  /**
   * Holds its own references so that cancelTimeout can clear the fragment's fields at once; it
   * stops the bridge before tearing down the session.
   */
  public static class ReleaseTask implements Runnable {
    public RtspSession rtspSession;
    public BridgeManager session;

    public ReleaseTask(BridgeManager session, RtspSession rtspSession) {
      this.session = session;
      this.rtspSession = rtspSession;
    }

    @Override
    public void run() {
      if (session != null) {
        session.stop();
        session = null;
      }
      if (rtspSession != null) {
        rtspSession.teardown();
        rtspSession = null;
      }
    }
  }

  /**
   * onPreExecute runs on the main thread and sets a 30000 ms timeout that startPlayback or
   * onPrepared cancels once playback begins; doInBackground launches the bridge off the main
   * thread.
   */
  public class ConnectTask extends AsyncTask<Void, Void, Void> {

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      handleStatus(StatusCode.CONNECTING);
      handler.removeCallbacks(timeoutTask);
      handler.postDelayed(timeoutTask, 30000L);
    }

    @Override
    public Void doInBackground(Void... params) {

      try {
        // If the fragment is inactive, the task is cancelled or an error was already handled, the
        // task reports UNKNOWN and does not launch.
        if (!lifecycleFlags.isActive() || isCancelled() || errorHandled) {
          handleError(ErrorCode.UNKNOWN);
          return null;
        }
        // These label keys and their values are passed to BridgeManager with the session
        // parameters.
        HashMap<String, String> string = new HashMap<>();
        string.put("strBuffering", "buffering");
        string.put("strWaitingForCamera", "waiting");
        string.put("strConnectingSecurely", "connectingSecurely");
        string.put("strCannotConnectToCameraPlain", "cannotConnectToCameraPlain");
        string.put("strVideoPaused", "videopaused");
        if (lifecycleFlags.isActive() && !isCancelled()) {
          BridgeManager bridge = new BridgeManager(RtspVideoFragment.this,
              sessionParams, (HashMap<String, String>) string);
          bridge.launch();
          // Handed over under cancelTimeout's lock, so a teardown either gets this bridge or has
          // cancelled the task; launch runs outside it, as its errors reach cancelTimeout.
          synchronized (RtspVideoFragment.this) {
            if (!isCancelled()) {
              session = bridge;
              bridge = null;
            }
          }
          // A bridge that was not handed over because the task was cancelled meanwhile is stopped
          // here, since nothing else holds it.
          if (bridge != null) {
            bridge.stop();
          }
        }
      } catch (Exception e) {
        // ignored
      }
      return null;
    }
  }

  /**
   * One handler exists per player. Each subclass requests voice-call focus when unmuted and gives
   * it up when muted.
   */
  public abstract static class AudioFocusHandler {
    public final AudioManager audioManager;
    public boolean debugEnabled;

    public AudioFocusHandler(AudioManager audioManager) {
      this.audioManager = audioManager;
    }

    public abstract void applyAudioFocus(boolean muteAudio, AudioManager.OnAudioFocusChangeListener audioFocusListener);

  }

  /**
   * Also sets the session's started flag, to true when muted and false when unmuted, and does
   * nothing at all when the listener is null.
   */
  public static class RtspAudioFocus extends AudioFocusHandler {
    public final RtspSession rtspSession;

    public RtspAudioFocus(AudioManager audioManager, RtspSession rtspSession) {
      super(audioManager);
      this.rtspSession = rtspSession;
    }

    @Override
    public void applyAudioFocus(boolean muteAudio, AudioManager.OnAudioFocusChangeListener audioFocusListener) {
      if (audioFocusListener != null) {
        if (muteAudio) {
          rtspSession.setStarted(true);
          audioManager.abandonAudioFocus(audioFocusListener);
        } else {
          audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
          rtspSession.setStarted(false);
        }
      }
    }

  }

  /**
   * Guards on the audio manager rather than the listener, and leaves the player untouched.
   */
  public static class PlayerAudioFocus extends AudioFocusHandler {
    public final MediaPlayer mediaPlayer;

    public PlayerAudioFocus(AudioManager audioManager, MediaPlayer mediaPlayer) {
      super(audioManager);
      this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void applyAudioFocus(boolean muteAudio, AudioManager.OnAudioFocusChangeListener audioFocusListener) {
      if (audioManager != null) {
        if (muteAudio) {
          audioManager.abandonAudioFocus(audioFocusListener);
        } else {
          audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
      }
    }

  }

  /**
   * Used both when the display is created and in attachViewListeners; when it fires, ERROR_PLAYING
   * is passed to handleError.
   */
  public final VideoDisplay.ReadyCallback videoViewCallback = new VideoDisplay.ReadyCallback() {
    @Override
    public void onReady() {
      handleError(ErrorCode.ERROR_PLAYING);
    }
  };

}
