package com.pelderix.pulse.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.editshare.ZoomTextureView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.video.VideoListener;

import com.pelderix.pulse.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;


import java.util.List;

/**
 * A view that shows a player's video, artwork, subtitles and playback controls.
 */
@SuppressWarnings({"all"})
public final class CustomPlayerView extends FrameLayout {

  public final ComponentListener componentListener;
  public final AspectRatioFrameLayout contentFrame;
  public final View shutterView;
  public final View videoSurfaceView;
  public final FrameLayout overlayFrameLayout;
  public final ImageView artworkView;
  public final SubtitleView subtitleView;
  public final ProgressBar bufferingView;
  public final View errorMessageView;
  public final PlaybackControlView controllerView;
  public Bitmap defaultArtwork;
  public SimpleExoPlayer player;
  public boolean useController;
  public int controllerShowTimeoutMs;
  public boolean controllerHideOnTouch;

  public CustomPlayerView(Context context) {
    this(context, null);
  }

  public CustomPlayerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  // The defaults below apply when no attributes are given; PlayerView styleable attributes from
  // XML override them.
  public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    int playerLayoutId = R.layout.exo_simple_player_view;
    boolean useArtwork = true;
    int defaultArtworkId = 0;
    boolean useController = true;
    // Default 1 falls into the SurfaceView branch below.
    int surfaceType = 1;
    int resizeMode = 0;
    // Controls hide after 5000 ms of no input unless an attribute says otherwise.
    int controllerShowTimeoutMs = 5000;
    boolean controllerHideOnTouch = true;
    if (attrs != null) {
      // Default style attribute and resource are both 0, so only the given attributes and theme
      // apply.
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
      try {
        // Indices into the PlayerView styleable.
        playerLayoutId =
            a.getResourceId(7, playerLayoutId);
        useArtwork = a.getBoolean(16, useArtwork);
        defaultArtworkId =
            a.getResourceId(2, defaultArtworkId);
        useController = a.getBoolean(17, useController);
        surfaceType = a.getInt(15, surfaceType);
        resizeMode = a.getInt(9, resizeMode);
        controllerShowTimeoutMs =
            a.getInt(13, controllerShowTimeoutMs);
        controllerHideOnTouch =
            a.getBoolean(5, controllerHideOnTouch);
      } finally {
        // Recycled in finally so the TypedArray is released even if a read throws.
        a.recycle();
      }
    }
    // Inflation must happen before any of the findViewById calls below.
    LayoutInflater.from(context).inflate(playerLayoutId, this);
    componentListener = new ComponentListener();
    // This view takes focus only when no child wants it, so the controls get focus first.
    setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

    // Content frame.
    contentFrame = findViewById(R.id.exo_content_frame);
    if (contentFrame != null) {
      contentFrame.setResizeMode(resizeMode);
    }

    // Shutter view.
    shutterView = findViewById(R.id.exo_shutter);

    // Create a surface view and insert it into the content frame, if there is one.
    // Surface type 0 means no surface, 2 a texture view, anything else a surface view.
    if (contentFrame != null && surfaceType != 0) {
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT);
      if (surfaceType == 2) {
        videoSurfaceView = new ZoomTextureView(context);
      } else {
        videoSurfaceView = new SurfaceView(context);
      }
      videoSurfaceView.setLayoutParams(params);
      // Index 0 places the video beneath the shutter and the other children of the content frame.
      contentFrame.addView(videoSurfaceView, 0);
    } else {
      videoSurfaceView = null;
    }

    // Overlay frame layout.
    overlayFrameLayout = findViewById(R.id.exo_overlay);
    // The layout must contain exo_overlay, exo_buffering and exo_error_message, because these are
    // used without null checks.
    overlayFrameLayout.setVisibility(View.INVISIBLE);

    // Artwork view.
    artworkView = findViewById(R.id.exo_artwork);
    // Artwork is turned off when the layout has no artwork view, whatever the attribute says.
    this.useArtwork = useArtwork && artworkView != null;
    // 0 means no default artwork, and defaultArtwork then stays null.
    if (defaultArtworkId != 0) {
      defaultArtwork = BitmapFactory.decodeResource(context.getResources(), defaultArtworkId);
    }

    // Subtitle view.
    subtitleView = findViewById(R.id.exo_subtitles);
    if (subtitleView != null) {
      subtitleView.setVisibility(View.INVISIBLE);
      subtitleView.setUserDefaultStyle();
      subtitleView.setUserDefaultTextSize();
    }

    // Buffering view.
    bufferingView = findViewById(R.id.exo_buffering);
    bufferingView.setVisibility(View.INVISIBLE);

    // Error message view.
    errorMessageView = findViewById(R.id.exo_error_message);
    errorMessageView.setVisibility(View.INVISIBLE);

    View placeholderView = findViewById(R.id.exo_controller_placeholder);
    if (placeholderView != null) {
      // The controller takes the placeholder's index and layout params, so it keeps the
      // placeholder's position and size.
      controllerView = new PlaybackControlView(context, attrs);
      controllerView.setLayoutParams(placeholderView.getLayoutParams());
      ViewGroup parent = ((ViewGroup) placeholderView.getParent());
      int controllerIndex = parent.indexOfChild(placeholderView);
      parent.removeView(placeholderView);
      parent.addView(controllerView, controllerIndex);
    } else {
      controllerView = null;
    }
    // Without a controller view the timeout is 0 and useController is forced to false.
    this.controllerShowTimeoutMs = controllerView == null ? 0 : controllerShowTimeoutMs;
    this.controllerHideOnTouch = controllerHideOnTouch;
    this.useController = useController && controllerView != null;
    PlayerControlView controller = controllerView;
    if (controller != null) {
      controller.hide();
    }
  }

  /**
   * Returns the player currently set on the view, or null if no player is set.
   */
  public SimpleExoPlayer getPlayer() {
    return player;
  }

  /**
   * Sets the player to use.
   *
   * @param player The player to use, or null to detach the current one.
   */
  public void setPlayer(SimpleExoPlayer player) {
    // Setting the same player again does nothing, so listeners are not registered twice.
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.removeTextOutput(componentListener);
      this.player.removeVideoListener(componentListener);
      this.player.removeListener(componentListener);
      // The previous player is given a null surface before the new one is stored.
      this.player.clearVideoSurface();
    }
    this.player = player;
    if (useController) {
      controllerView.setPlayer(player);
    }
    // Shown on every switch; ComponentListener.a() hides it again.
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    if (player != null) {
      // Only the view type chosen at construction matters; with surface type 0 neither branch
      // runs.
      if (videoSurfaceView instanceof TextureView) {
        TextureView textureView = (TextureView) videoSurfaceView;
        player.setVideoTextureView(textureView);
      } else if (videoSurfaceView instanceof SurfaceView) {
        SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
        player.setVideoSurfaceView(surfaceView);
      }

      player.addVideoListener(componentListener);
      player.addListener(componentListener);
      player.addTextOutput(componentListener);
      // Passing false shows the controls only when the state calls for indefinite display or they
      // were already shown that way.
      updateControllerVisibility(false);
      updateArtwork();
    } else {
      // Without a player, the artwork is cleared and hidden.
      if (controllerView != null) {
        controllerView.hide();
      }
      hideArtwork();
    }
  }


  /**
   *  Returns whether the playback controls are enabled.
   */
  public boolean getUseController() {
    return useController;
  }

  /**
   * Sets whether playback controls are enabled. If set to {@code false} the playback controls are
   * never visible and are disconnected from the player.
   *
   * @param useController True to enable playback controls, false to disable them.
   */
  public void setUseController(boolean useController) {
    // Enabling needs a controller view, because setPlayer below dereferences it.
    if (!(!useController || controllerView != null)) throw new IllegalStateException();
    if (this.useController == useController) {
      return;
    }
    this.useController = useController;
    if (useController) {
      // Hands over the current player, which may be null.
      controllerView.setPlayer(player);
    } else{
      PlayerControlView controller = controllerView;
      if (controller != null) {
        controller.hide();
        controllerView.setPlayer(null);
      }
    }
  }

  /**
   * Returns the default artwork to display.
   */
  public Bitmap getDefaultArtwork() {
    return defaultArtwork;
  }

  /**
   * Sets the default artwork to display if {@code useArtwork} is {@code true} and no artwork is
   * found in the media.
   *
   * @param defaultArtwork the default artwork to display
   */
  public void setDefaultArtwork(Bitmap defaultArtwork) {
    if (this.defaultArtwork != defaultArtwork) {
      this.defaultArtwork = defaultArtwork;
      updateArtwork();
    }
  }

  /**
   * Returns the {@link FrameLayout} that is the FrameLayout for the exo_overlay module.
   */
  public FrameLayout getOverlayFrameLayout() {
    return overlayFrameLayout;
  }

  /**
   * Gets the view onto which video is rendered. This is a:
   * <ul>
   * <li>{@link SurfaceView} by default, or if the {@code surface_type} attribute is set to
   * {@code surface_view}.</li>
   * <li>{@link TextureView} if {@code surface_type} is {@code texture_view}.</li>
   * <li>{@code null} if {@code surface_type} is {@code none}.</li>
   * </ul>
   *
   * @return The {@link SurfaceView}, {@link TextureView} or {@code null}.
   */
  public View getVideoSurfaceView() {
    return videoSurfaceView;
  }

  /**
   * Returns the {@link SubtitleView} being used, if present.
   */
  public SubtitleView getSubtitleView() {
    return subtitleView;
  }

  /**
   * Should artwork be shown if present in the media?
   */
  public boolean getUseArtwork() {
    return useArtwork;
  }

  public boolean useArtwork;

  /**
   * Sets whether artwork is displayed if present in the media.
   *
   * @param useArtwork whether artwork is displayed.
   */
  public void setUseArtwork(boolean useArtwork) {
    if (!(!useArtwork || artworkView != null)) throw new IllegalStateException();
    if (this.useArtwork != useArtwork) {
      this.useArtwork = useArtwork;
      updateArtwork();
    }
  }

  /**
   * Returns the playback controls timeout. The playback controls are automatically hidden after
   * this duration of time has elapsed without user input.
   *
   * @return The duration in milliseconds. A non-positive value indicates that the controls will
   * remain visible indefinitely.
   */
  public int getControllerShowTimeoutMs() {
    return controllerShowTimeoutMs;
  }

  /**
   * Sets the playback controls timeout. The playback controls are automatically hidden after this
   * duration of time has elapsed without user input.
   *
   * @param controllerShowTimeoutMs The duration in milliseconds. A non-positive value will cause
   *                                the controller to remain visible indefinitely.
   */
  public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    if (!(controllerView != null)) throw new IllegalStateException();
    // Takes effect on the next updateControllerVisibility; controls already showing keep their old
    // timeout.
    this.controllerShowTimeoutMs = controllerShowTimeoutMs;
  }

  /**
   * Returns whether the playback controls can be hidden by touching the view.
   *
   * @return True if the playback controls can be hidden by touching the view, or
   * false otherwise.
   */
  public boolean getControllerHideOnTouch() {
    return controllerHideOnTouch;
  }

  /**
   * Sets whether the playback controls can be hidden by touching the view.
   *
   * @param controllerHideOnTouch True if the playback controls can be hidden by touching the
   *                              view, or false otherwise.
   */
  public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    if (!(controllerView != null)) throw new IllegalStateException();
    this.controllerHideOnTouch = controllerHideOnTouch;
  }

  /**
   * Sets the listener notified when the playback controls change visibility.
   *
   * @param listener The listener to be notified.
   */
  public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
    if (!(controllerView != null)) throw new IllegalStateException();
    controllerView.setVisibilityListener(listener);
  }

  /**
   * Sets the resize mode.
   *
   * @param resizeMode The resize mode.
   */
  public void setResizeMode(int resizeMode) {
    if (!(contentFrame != null)) throw new IllegalStateException();
    contentFrame.setResizeMode(resizeMode);
  }

  /**
   * Sets the rewind increment in milliseconds.
   *
   * @param rewindMs The rewind increment in milliseconds.
   */
  public void setRewindIncrementMs(int rewindMs) {
    if (!(controllerView != null)) throw new IllegalStateException();
    controllerView.setRewindIncrementMs(rewindMs);
  }

  /**
   * Sets the fast forward increment in milliseconds.
   *
   * @param fastForwardMs The fast forward increment in milliseconds.
   */
  public void setFastForwardIncrementMs(int fastForwardMs) {
    if (!(controllerView != null)) throw new IllegalStateException();
    controllerView.setFastForwardIncrementMs(fastForwardMs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN toggles the controls. Other actions return false and fall through to normal
    // handling.
    if (!useController || player == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
      return false;
    }
    // A tap shows hidden controls, or hides visible ones when controllerHideOnTouch is set. The
    // event is consumed either way.
    if (!controllerView.isVisible()) {
      updateControllerVisibility(true);
    } else if (controllerHideOnTouch) {
      controllerView.hide();
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    if (!useController || player == null) {
      return false;
    }
    updateControllerVisibility(true);
    return true;
  }

  public final void updateControllerVisibility(boolean overrideShow) {
    if (!useController || player == null) {
      return;
    }
    int state = player.getPlaybackState();
    // 1 is the idle state, 4 the ended state.
    boolean showIndefinitely =
        state == 1 || state == 4 || !player.getPlayWhenReady();
    // Controls already shown with no timeout are shown again, now with the newly computed timeout.
    boolean wasShowingIndefinitely =
        controllerView.isVisible() && controllerView.getShowTimeoutMs() <= 0;
    // 0 means no auto-hide; otherwise the configured timeout applies, 5000 ms by default.
    controllerView.setShowTimeoutMs(showIndefinitely ? 0 : controllerShowTimeoutMs);
    if (overrideShow || showIndefinitely || wasShowingIndefinitely) {
      showController();
    }
  }

  public final void updateArtwork() {
    if (player == null) {
      return;
    }
    TrackSelectionArray selections = player.getCurrentTrackSelections();
    // Artwork is shown only when no video track is selected.
    for (int i = 0; i < selections.length; i++) {
      // 2 is the video track type.
      if (player.getRendererType(i) == 2) {
        if (selections.get(i) != null) {
          hideArtwork();
          return;
        }
      }
    }
    // Without a selected video track the shutter is made visible.
    if (shutterView != null) {
      shutterView.setVisibility(VISIBLE);
    }
    if (useArtwork) {
      // Embedded artwork from the first selection with a picture entry takes priority over
      // defaultArtwork.
      for (int i = 0; i < selections.length; i++) {
        TrackSelection selection = selections.get(i);
        if (selection != null) {
          for (int j = 0; j < selection.length(); j++) {
            Metadata metadata = selection.getFormat(j).metadata;
            if (metadata != null && setArtworkFromMetadata(metadata)) {
              return;
            }
          }
        }
      }
      // defaultArtwork is the fallback. A null or zero-size bitmap fails here and the artwork is
      // hidden.
      if (setArtworkFromBitmap(defaultArtwork)) {
        return;
      }
    }
    hideArtwork();
  }


  private boolean setArtworkFromMetadata(Metadata metadata) {
    for (int i = 0; i < metadata.length(); i++) {
      Metadata.Entry metadataEntry = metadata.get(i);
      if (metadataEntry instanceof ApicFrame) {
        ApicFrame pictureFrame = (ApicFrame) metadataEntry;
        Bitmap artworkBitmap =
                BitmapFactory.decodeByteArray(pictureFrame.pictureData, 0, pictureFrame.pictureData.length);
        // Only the first picture entry is tried.
        return setArtworkFromBitmap(artworkBitmap);
      }
    }
    return false;
  }

  // Rejects null and zero-sized bitmaps. For example, a 640x360 bitmap sets the frame aspect ratio
  // to 640/360 ≈ 1.78.
  public final boolean setArtworkFromBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      if (bitmapWidth > 0 && bitmapHeight > 0) {
        if (contentFrame != null) {
          contentFrame.setAspectRatio((float) bitmapWidth / bitmapHeight);
        }
        artworkView.setImageBitmap(bitmap);
        artworkView.setVisibility(View.VISIBLE);
        return true;
      }
    }
    return false;
  }

  public final void hideArtwork() {
    if (artworkView != null) {
      artworkView.setImageResource(android.R.color.transparent); // Clears any bitmap reference.
      artworkView.setVisibility(INVISIBLE);
    }
  }

  /**
   * Shows the playback controls. Does nothing if playback controls are disabled.
   */
  private void showController() {
    // The visibility listener is notified only on the switch from hidden to shown; c() runs on
    // every call.
    if (useController) {
      controllerView.show();
    }
  }

  // Most callbacks are empty. Only the video size, shutter, playback state, track selection and
  // cue callbacks act.
  public final class ComponentListener
          implements
          VideoListener,
          TextOutput,
          Player.EventListener {

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
      if (contentFrame != null) {
        // Zero height gives a ratio of 1. For example, 720x480 with pixel ratio 1.5 gives
        // 720*1.5/480 = 2.25.
        float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;

        contentFrame.setAspectRatio(aspectRatio);
      }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRenderedFirstFrame() {
      if (shutterView != null) {
        shutterView.setVisibility(INVISIBLE);
      }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Any change in playWhenReady or playback state re-evaluates whether the controls show
      // indefinitely.
      updateController(CustomPlayerView.this, false);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      updateForCurrentTrackSelections(CustomPlayerView.this);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onCues(List<Cue> cues) {
      if (subtitleView != null) {
        subtitleView.setCues(cues);
      }
    }

  }

  // Static entry points let the inner listener reach the outer view's update methods.
  public static void updateForCurrentTrackSelections(CustomPlayerView customPlayerView) {
    customPlayerView.updateArtwork();
  }

  public static void updateController(CustomPlayerView customPlayerView,
                                       boolean overrideShow) {
    customPlayerView.updateControllerVisibility(overrideShow);
  }


}
