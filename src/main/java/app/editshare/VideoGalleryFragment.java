/*
 * Plays one gallery clip, described by a HistoryEventsList, with ExoPlayer, and draws its own
 * preview image, play/pause button, seek bar timeline and auto-hiding controls over it. The
 * lifecycle drives the player: onStart builds it through initPlayer, onStop pauses it and sets
 * pendingResume, and onDestroyView releases it. setHistoryEvent and the play button call
 * startVideo, which prepares the media URL joined onto the ApiClient base URL and requests
 * playback. While the video plays, an Rx interval ticks once per second and refreshTimeline
 * updates the labels and the buffered bar, unless seekBarLocked is set. Player callbacks lock and
 * unlock the seek bar and show a spinner while buffering; on failure or lost connection,
 * onVideoPlayError shows a retry view, and onPause saves a video frame that onStart later loads as
 * the preview.
 */
package app.editshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.device.ui.MessageDialogFragment;
import b.a.a.d.analytics.AnalyticsManager;
import app.net.AppHolder;
import app.net.ApiClient;
import app.model.api.envelope.PcsServerObject;
import app.dashboard.model.HistoryEventsList;
import app.parcel.PulseUserObject;
import app.share.MediaShareController;
import app.ui.list.MenuListener;
import app.share.ShareReceiver;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.pelderix.pulse.R;
import com.pelderix.pulse.TouchRelativeLayout;
import com.pelderix.pulse.gallery.ClipsOfflineErrorView;
import com.pelderix.pulse.gallery.CustomPlayerView;
import com.google.android.exoplayer2.ExoPlaybackException;

import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.pelderix.pulse.security.NetworkChecker;
import com.pelderix.pulse.utils.RxUtils;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Single;

import rx.functions.Func1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Fragment showing video playback inside the gallery.
 */
public class VideoGalleryFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, MenuListener,
        Player.EventListener {

    // Interfaces
    // ----------

    public interface DeleteListener {
        /**
         * Called from onDeleteClick with the current event; the listener is only ever taken from
         * the host context in onAttach.
         */
        void onDelete(HistoryEventsList historyEvent);
    }

    // Fields
    // ------
    public final ClipFileResolver fileResolver = ClipFileResolver.DEFAULT;
    /**
     * Set in onCreate from AppHolder; its baseUrl is joined with the event's mediaUrl and
     * thumbUrl, so both the preview load and prepareVideo are skipped while it is null.
     */
    public ApiClient raClient;
    /**
     * Comes from the "HISTORY_EVENT" argument in onCreate or is replaced by setHistoryEvent; it
     * also picks the saved-frame file and gives the share download its name.
     */
    public HistoryEventsList historyEvent;
    /**
     * Built in initPlayer and read by prepareVideo, so a player must have been initialised before
     * a video is prepared; startVideo calls initPlayer first when player is null.
     */
    public DataSource.Factory dataSourceFactory;

    /**
     * Gets a touch interceptor in onViewStateRestored that shows or hides the controls while a
     * video is playing.
     */
    public TouchRelativeLayout touchLayout;
    public ImageView previewImage;
    public ImageView playPauseButton;
    public SeekBar timelineSeekBar;
    public CustomPlayerView playerView;
    public LinearLayout timelineLayout;
    public TextView playedTimeView;
    public TextView leftTimeView;
    public ClipsOfflineErrorView errorView;
    public ProgressBar progressBar;
    public ImageButton shareButton;
    public ImageButton deleteButton;
    public View topGradient;
    public View bottomGradient;
    /**
     * Set by onVideoPlayError; the next setHistoryEvent detaches and reattaches this fragment to
     * rebuild its views, then clears the flag.
     */
    public boolean errorOccurred = false;

    /**
     * Whole seconds from VideoPlaybackInfo.toSeconds; written in onSaveInstanceState, read back in
     * onViewStateRestored, and used by initPlayer to seek back only when both saved values are
     * above zero.
     */
    public int savedPlayerTime;
    public int savedTotalTime;

    /**
     * Told about every showControls and hideControls call; onAttach prefers the parent fragment
     * over the host context.
     */
    public ControlsVisibilityListener controlsListener;
    public DeleteListener deleteListener;

    /**
     * A new one is created in each onStart and unsubscribed in onStop; scheduleHideControls and
     * startTimelineObservation add to it, so they need it non-null, and in RxJava 1 anything added
     * after onStop's unsubscribe is unsubscribed at once.
     */
    public CompositeSubscription subscriptions;
    /**
     * The once-per-second timeline ticker; startVideo and onStart start a new one only when
     * RxUtils reports this one unsubscribed, so a live ticker is not duplicated.
     */
    public Subscription playbackSubscription;
    /**
     * The pending three-second auto-hide timer; touches, seeks and pauses unsubscribe it so
     * controls do not fade out during interaction.
     */
    public Subscription hideSubscription;
    /**
     * Created in initPlayer and released and nulled in onDestroyView; most uses null-check it
     * because callbacks and clicks can arrive before creation or after release.
     */
    public SimpleExoPlayer player;

    public boolean seekBarLocked; // locked while the seek bar is touched or the player is idle or buffering.
    public boolean pendingResume; // true when playback was paused while playing, playback resumes when we start again
    public boolean awaitingPlayback; // if the player buffers while playing and we show the progress indicator, we turn this flag to true. If position reached buffered
    // part of video, we turn it off and hide progress indicator immediately.
    public boolean controlsVisible = true;
    /**
     * Created lazily in onResume with the current activity; its receiver is registered on every
     * onResume and unregistered and cleared in onPause.
     */
    public MediaShareController shareController;

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        // This and the listener callbacks below it only log; the playback logic is in
        // onPlayerStateChanged and onPlayerError.
        Timber.d("EXO - onPlaybackParametersChanged", new Object[0]);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Timber.d("EX0 - onTimelineChanged: ", new Object[0]);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Timber.d("EX0 - onTracksChanged", new Object[0]);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Logs 0 instead of calling the player when it has not been created yet or has been
        // released.
        Timber.d("EX0 - onLoadingChanged, buffer percentage = %s", player == null ? 0 : player.getBufferedPercentage());
    }

    // Lifecycle methods
    // -----------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment is checked first, so when both the parent and the host implement
        // ControlsVisibilityListener, the parent receives the visibility changes.
        if (getParentFragment() instanceof ControlsVisibilityListener) {
            controlsListener = (ControlsVisibilityListener)getParentFragment();
        } else if (context instanceof ControlsVisibilityListener) {
            controlsListener = (ControlsVisibilityListener)context;
        }
        if (context instanceof DeleteListener) {
            deleteListener = (DeleteListener)context;
        }

    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, historyEvent stays null until setHistoryEvent, and
            // setupDeleteButton in onCreateView then leaves the delete button invisible.
            historyEvent = getArguments().getParcelable("HISTORY_EVENT");
        }
        raClient = AppHolder.instance.serviceConfig;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery_video, container, false);

        touchLayout = v.findViewById(R.id.trlContainer);
        previewImage = v.findViewById(R.id.ivImageView);
        playerView = v.findViewById(R.id.xoPlayerView);
        playPauseButton = v.findViewById(R.id.ivPlayPauseBtn);
        timelineLayout = v.findViewById(R.id.llTimeline);
        playedTimeView = v.findViewById(R.id.tvPlayedTime);
        leftTimeView = v.findViewById(R.id.tvLeftTime);
        timelineSeekBar = v.findViewById(R.id.sbTimeline);
        // Stays disabled until startVideo or the player's ready state enables it, so it cannot be
        // dragged before any media is loaded.
        timelineSeekBar.setEnabled(false);
        errorView = v.findViewById(R.id.coevErrorView);
        if (errorView != null) {
            // The support phone text depends on the selected server's partner; a null selected
            // server falls through to the default string.
            PcsServerObject select = PulseUserObject.getInstance().state.selectedServerObject;
            String partnerId = (select == null) ? null : select.partner;
            if ("adtca".equals(partnerId)) {
                errorView.setSupporNumberText(R.string.clips_step_call_support_ca);
            } else {
                errorView.setSupporNumberText(R.string.clips_step_call_support);
            }
            // Retry is offered only when NetworkChecker.getInstance(getContext()).isConnected() is true. It restores the player view
            // alpha that onVideoPlayError set to 0 before starting again.
            errorView.setTryAgainClickListener(clickedView -> {
                // Offline, a retry only shows a toast and the error view stays on screen.
                if (NetworkChecker.getInstance(getContext()).isConnected()) {
                    showPreview();
                    if (playerView != null) {
                        playerView.animate().alpha(1f).start();
                    }
                    showControls();
                    startVideo();
                } else {
                    Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            });
        }
        progressBar = v.findViewById(R.id.pbProgress);

        shareButton = v.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this::onShareClick);

        deleteButton = v.findViewById(R.id.deleteButton);
        // Runs after onCreate, so it sees the event from the arguments; a later setHistoryEvent
        // does not run it again.
        setupDeleteButton();

        topGradient = v.findViewById(R.id.topGradient);
        bottomGradient = v.findViewById(R.id.bottomGradient);

        // SRC_IN with white keeps the shapes of the progress drawable and the thumb but recolours
        // both entirely white.
        timelineSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        timelineSeekBar.getThumb().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        return v;
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroyView() {
        // The ticker, the hide timer and the other subscriptions are stopped before the view
        // fields are dropped below.
        RxUtils.unsubscribe(subscriptions);
        RxUtils.unsubscribe(playbackSubscription);
        RxUtils.unsubscribe(hideSubscription);

        // release views
        touchLayout = null;
        previewImage = null;
        playPauseButton = null;
        timelineLayout = null;
        playedTimeView = null;
        leftTimeView = null;
        timelineSeekBar = null;
        errorView = null;
        progressBar = null;
        playerView = null;
        shareButton = null;

        // destroy player
        if (player != null) {
            // Releasing and nulling here makes a later startVideo or onStart build a fresh player
            // for the new view.
            player.release();
            player = null;
        }

        super.onDestroyView();
    }

    /** {@inheritDoc} */
    @Override
    public void onDetach() {
        // Cleared so that a show or hide running after detach does not call back into the old
        // parent.
        controlsListener = null;

        super.onDetach();
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        Timber.d("EXO - onPause", new Object[0]);

        if (playerView != null) {
            // A frame is captured only when the position is neither ExoPlayer's unset-time value
            // nor 0, that is, once playback has moved past the start.
            if (player != null && player.getCurrentPosition() != -9223372036854775807L && player.getCurrentPosition() != 0L) {
                final View videoSurfaceView = playerView.getVideoSurfaceView();
                // Only a TextureView surface can hand back a Bitmap here; any other surface type
                // is skipped and no frame is saved.
                if (videoSurfaceView instanceof TextureView) {
                    final TextureView surfaceView = (TextureView) videoSurfaceView;
                    final long fromTime = System.nanoTime();
                    // Because of subscribeOn(Schedulers.io()) below, both getBitmap and the file
                    // write run on the io scheduler and not on the main thread.
                    final Single<Bitmap> bitmapSingle = Single.just(surfaceView).map((Func1<TextureView, Bitmap>) TextureView::getBitmap);
                    final Func1<Bitmap, Completable> saveBitmap = image -> {
                                // The path comes from fileResolver for this event and is the same
                                // one onStart checks; any previous file is deleted before writing.
                                final File thumbnail = fileResolver.getClipFile(getContext(), historyEvent);
                                thumbnail.delete();

                                final File parentFile = thumbnail.getParentFile();
                                // Missing parent directories are created; if they neither exist
                                // nor can be made, the write ends with an error Completable.
                                final boolean isReadOnlyFileSystem = !parentFile.exists() && !parentFile.mkdirs();
                                if (isReadOnlyFileSystem) {
                                    return Completable.error(new RuntimeException("File path (" + thumbnail.getPath() + ") is read-only"));
                                }

                                // try-with-resources closes the stream on every branch, including
                                // the early returns inside it.
                                try (OutputStream fileStream = new FileOutputStream(thumbnail)) {
                                    if (image == null) {
                                        // A null bitmap from getBitmap becomes an error instead of
                                        // a compress call.
                                        return Completable.error(new NullPointerException("Image is null"));
                                    } else if (image.compress(Bitmap.CompressFormat.WEBP, 100, fileStream)) {
                                        // completed Completable
                                        return Completable.complete();
                                    } else {
                                        // compress returning false is reported as an IOException
                                        // that names the target path.
                                        return Completable.error(new IOException("Failed to save bitmap into file(" + thumbnail.getPath() + ")"));
                                    }
                                } catch (IOException | SecurityException e) {
                                    // IO and security failures are logged here and also passed on
                                    // as an error, so the subscriber's error handler logs them a
                                    // second time.
                                    Timber.e(e, "Image save error");
                                    return Completable.error(e);
                                }
                            };
                    bitmapSingle.flatMapCompletable(saveBitmap)
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> {
                                final double elapsed = System.nanoTime() - fromTime;
                                // Math.pow(10, -6) turns nanoseconds into milliseconds: 2,500,000
                                // ns elapsed logs "2.500 ms".
                                Timber.d("getBitmap duration: %.3f ms", Math.pow(10, -6) * elapsed);
                            }, throwable -> Timber.e(throwable, "getBitmap error"));
                }
            }
        }
        // Unregisters the receiver that onResume registered and clears the field, so this pause
        // does not unregister the same receiver twice.
        if (shareController != null) {
            final Activity activity = shareController.activity;
            if (activity != null) {
                final ShareReceiver receiver = shareController.receiver;
                if (receiver != null) {
                    activity.unregisterReceiver(receiver);
                    shareController.receiver = null;
                }
            }
        }
        super.onPause();
        // After super.onPause the buffered bar is cleared, and the labels go to 0:00 only when the
        // seek bar is unlocked, because resetTimeline goes through updateTimeInfoIfAllowed.
        resetTimeline();
        showControls();
        showPlayButton();
    }

    /** {@inheritDoc} */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isUserInput) {
        // Only user drags update the labels; the setProgress calls in updateTimeInfo arrive with
        // isUserInput false, so they cannot feed back into this method.
        if (isUserInput) {
            final long durationMs = player == null ? -9223372036854775807L : player.getDuration();
            // With no player or an unknown duration, the labels show 0:00 and -0:00.
            if (durationMs == -9223372036854775807L) {
                updateTimeInfo(0, 0);
            } else {
                final int durationSeconds = VideoPlaybackInfo.toSeconds(durationMs);
                // With progress 30 on a max of 120 and a duration of 120 s, the fraction is 0.25
                // and the current time is 30 s, shown as 0:30 and -1:30.
                final int currentSeconds = Math.round(((float)progress / (float)seekBar.getMax()) * durationSeconds);
                updateTimeInfo(currentSeconds, durationSeconds);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        Timber.d("EXO - onResume", new Object[0]);

        super.onResume();
        // Created only once per fragment instance, while registerReceiver runs on every resume.
        if (shareController == null) {
            shareController = new MediaShareController(getActivity());
        }
        shareController.registerReceiver();
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (player != null) {
            player.getBufferedPercentage();
            // An unknown duration is saved as 0, which later stops initPlayer from seeking back,
            // since it needs both values above zero.
            savedPlayerTime = VideoPlaybackInfo.toSeconds(player.getCurrentPosition());
            savedTotalTime = player.getDuration() == -9223372036854775807L ? 0 : VideoPlaybackInfo.toSeconds(player.getDuration());
            Timber.d("onSaveInstanceState playerTime: " + savedPlayerTime + ", totalVideoTime: " + savedTotalTime, new Object[0]);
            outState.putInt("VIDEO_PAUSE_TIME", savedPlayerTime);
            outState.putInt("VIDEO_TOTAL_TIME", savedTotalTime);
        }
        super.onSaveInstanceState(outState);
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        Timber.d("EXO - onStart", new Object[0]);

        super.onStart();

        // A fresh composite is needed because onStop's unsubscribe leaves the old one unusable for
        // new subscriptions.
        subscriptions = new CompositeSubscription();
        // When offline nothing is started here; onViewStateRestored has already shown the error
        // view in that case.
        if (NetworkChecker.getInstance(getContext()).isConnected()) {
            // Playback is still requested, so it is only resumed and the ticker restarted if it
            // had stopped.
            if (isPlaying()) {
                startPlayback();
                if (RxUtils.isUnsubscribed(playbackSubscription)) {
                    startTimelineObservation();
                }
            } else if (pendingResume) { // if onStop triggered while playing, resume playback here.
                // pendingResume makes startVideo skip prepareVideo, so the already prepared media
                // continues from its paused position.
                startVideo();
            } else {
                // For a fresh start, the frame saved in onPause becomes the preview when its file
                // exists, and then the player is rebuilt.
                if (historyEvent != null && previewImage != null && getContext() != null) {
                    final File thumbnail = fileResolver.getClipFile(getContext(), historyEvent);
                    if (thumbnail.exists()) {
                        showPreview();
                        // Disk and memory caches are bypassed because the same path is rewritten
                        // on every pause, so each load reads the file's current contents.
                        final RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .format(DecodeFormat.PREFER_ARGB_8888);
                        Glide.with(this).asBitmap().load(thumbnail).apply(requestOptions)
                                .transition(BitmapTransitionOptions.withCrossFade(300)).into(previewImage);
                    }
                }

                if (player != null) {
                    // The old instance is released before initPlayer overwrites the field with a
                    // new player.
                    player.release();
                }
                initPlayer();
            }
        }

    }

    /** {@inheritDoc} */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Locking stops ticker updates from moving the labels under the user's finger, and the
        // pending auto-hide is cancelled.
        seekBarLocked = true;
        RxUtils.unsubscribe(hideSubscription);
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
        Timber.d("EXO - onStop", new Object[0]);

        RxUtils.unsubscribe(subscriptions);
        // A playing video is only paused and marked for resume in onStart; otherwise playback is
        // fully stopped and the controls are reset.
        if (isPlaying()) {
            pausePlayback();
            pendingResume = true;
        } else {
            stopVideoAndResetControls();
        }

        super.onStop();

    }

    /** {@inheritDoc} */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar max is the duration in seconds, set in the ready state, so progress counts
        // seconds: progress 45 seeks to 45000 ms.
        final int progress = seekBar.getProgress();
        if (player != null) {
            player.seekTo(progress * 1000);
        }
        // Unlocks ticker updates again and re-arms the auto-hide timer, but only while playing.
        seekBarLocked = false;
        if (isPlaying()) {
            scheduleHideControls();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the values that onSaveInstanceState wrote, for initPlayer to seek back to.
            savedPlayerTime = savedInstanceState.getInt("VIDEO_PAUSE_TIME");
            savedTotalTime = savedInstanceState.getInt("VIDEO_TOTAL_TIME");
        }

        // Shared by the play button and the container interceptor: it is set when the button
        // handles ACTION_UP, so the interceptor does not also hide the controls for that same tap,
        // and it is reset on each ACTION_DOWN.
        final AtomicBoolean consumed = new AtomicBoolean();
        if (playPauseButton != null) {
            playPauseButton.setOnTouchListener((v, event) -> {
                // Only ACTION_UP acts, and the listener returns true for every event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    consumed.set(true);
                    RxUtils.unsubscribe(hideSubscription);
                    if (isPlaying()) {
                        Timber.d("EXO - onPlayPauseClicked() pause", new Object[0]);
                        pausePlayback();
                        // pendingResume lets the next startVideo resume the prepared media without
                        // preparing it again.
                        pendingResume = true;
                        showPlayButton();
                        showControls();
                    } else {
                        if (!NetworkChecker.getInstance(getContext()).isConnected()) {
                            // Offline, play is allowed only when the player reports 100% buffered;
                            // otherwise a toast is shown and the tap ends here.
                            final boolean fullyBuffered = player != null && player.getBufferedPercentage() == 100;
                            if (!fullyBuffered) {
                                Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }
                        Timber.d("EXO - onPlayPauseClicked() play", new Object[0]);
                        startVideo();
                    }
                }
                return true;
            });
        }

        if (timelineSeekBar != null) {
            timelineSeekBar.setOnSeekBarChangeListener(this);
        }

        if (touchLayout != null) {
            final AtomicBoolean controlsWereVisible = new AtomicBoolean();
            touchLayout.setTouchInterceptor((v, event) -> {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Each gesture takes a snapshot of controls visibility at ACTION_DOWN, so a
                    // showControls call during the gesture does not change how its ACTION_UP is
                    // handled.
                    controlsWereVisible.set(controlsVisible);
                    consumed.set(false);
                }
                // Taps change the controls only while playing, and the interceptor returns false
                // for every event.
                if (isPlaying()) {
                    // The controls were visible when the finger went down: the hide timer is
                    // paused while it is down, and the controls hide on ACTION_UP or ACTION_CANCEL
                    // unless the play button consumed the tap.
                    if (controlsWereVisible.get()) {
                        if (action == MotionEvent.ACTION_DOWN) {
                            RxUtils.unsubscribe(hideSubscription);
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            if (!consumed.getAndSet(false)) {
                                RxUtils.unsubscribe(hideSubscription);
                                hideControls();
                            }
                        }
                    } else {
                        // The controls were hidden: they show at once on ACTION_DOWN, and the
                        // three-second hide timer starts again when the finger lifts.
                        if (action == MotionEvent.ACTION_DOWN) {
                            RxUtils.unsubscribe(hideSubscription);
                            showControls();
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            RxUtils.unsubscribe(hideSubscription);
                            scheduleHideControls();
                        }
                    }
                }
                return false;
            });
        }
        // Offline on restore, the preview is hidden and the retry view is shown straight away.
        if (!NetworkChecker.getInstance(getContext()).isConnected()) {
            hidePreview();
            showError();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onMenuPrimary() {
        Timber.d("EXO - onBecomeVisible", new Object[0]);
    }

    /** {@inheritDoc} */
    @Override
    public void onMenuSecondary() {
        Timber.d("EXO - onBecomeInvisible", new Object[0]);

        // Unlike onStop, which only pauses, leaving the menu stops a playing video and resets its
        // controls.
        RxUtils.unsubscribe(hideSubscription);
        if (isPlaying()) {
            stopVideoAndResetControls();
            showPlayButton();
        }
    }

    // Public methods
    // --------------

    /**
     * Sets a history event playing in this fragment.
     */
    public void setHistoryEvent(HistoryEventsList historyEvent) {

        // Detaching and reattaching runs onDestroyView and onCreateView again, which rebuilds the
        // views left in the error state; commitAllowingStateLoss lets this run even after the
        // state has been saved.
        if (errorOccurred) {
            if (getFragmentManager() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.detach(this);
                transaction.attach(this);
                transaction.commitAllowingStateLoss();
            }
            errorOccurred = false;
        }

        this.historyEvent = historyEvent;
        // An empty or missing mediaUrl means there is nothing to play, so playback is only stopped
        // and reset.
        if (historyEvent != null && !TextUtils.isEmpty(historyEvent.mediaUrl)) {
            stopVideoAndResetControls();
            showPreview();
            // The preview is loaded from thumbUrl joined onto the base URL and cross-faded over
            // the previous image.
            if (raClient != null && this.historyEvent != null && previewImage != null) {
                final RequestBuilder<Drawable> previewRequest = Glide.with(this)
                        .load(StringUtils.joinUrl(raClient.baseUrl, this.historyEvent.thumbUrl));
                previewRequest.transition(DrawableTransitionOptions.withCrossFade());
                previewRequest.into(previewImage);
            } else {
                Timber.d("loadPreviewImage() - mRraClient: " + raClient + ", mHistoryEvent: " + this.historyEvent + ", ivPreview: " + previewImage, new Object[0]);
            }
            // stopVideoAndResetControls has just cleared pendingResume, so startVideo prepares the
            // new URL instead of resuming the old one.
            startVideo();
        } else {
            stopVideoAndResetControls();
        }
    }

    // EventListener methods
    // ---------------------

    /** {@inheritDoc} */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The cause is logged according to its type; any other type logs nothing, and every case
        // goes on to onVideoPlayError.
        switch (e.type) {
            case ExoPlaybackException.TYPE_RENDERER:
                Timber.e("TYPE_RENDERER: %s", ((Exception) e.getCause()).getMessage());
                break;
            case ExoPlaybackException.TYPE_SOURCE:
                Timber.e("TYPE_SOURCE: %s", ((IOException) e.getCause()).getMessage());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Timber.e("TYPE_UNEXPECTED: %s", ((RuntimeException) e.getCause()).getMessage());
                break;
        }
        onVideoPlayError();
    }

    /** {@inheritDoc} */
    @Override
    public void onPositionDiscontinuity(int reason) {
        Timber.d("EX0 - onPositionDiscontinuity %s", reason);
    }

    /** {@inheritDoc} */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Timber.d("EXO - onPlayerStateChanged, playbackState = %s", playbackStateName(playbackState));
        // The numbers are the player states that playbackStateName names: 1 idle, 2 buffering, 3
        // ready, 4 ended.
        if (playbackState == 2) { // buffering
            seekBarLocked = true;
        } else if (playbackState == 4) { // ended
            if (player != null) {
                // Clearing playWhenReady makes isPlaying false, so the touch interceptor and
                // onStop treat the finished clip as stopped.
                player.setPlayWhenReady(false);
            }
            pendingResume = false;
            if (player != null) {
                player.getBufferedPercentage();
                player.getCurrentPosition();
                // Shows 0:00 against the full duration, with an unknown duration shown as 0,
                // before the seek bar is locked below.
                updateTimeInfoIfAllowed(0, player.getDuration() == -9223372036854775807L ? 0 : VideoPlaybackInfo.toSeconds(player.getDuration()));
            }
            stopPlayback();
            RxUtils.unsubscribe(playbackSubscription);
            RxUtils.unsubscribe(hideSubscription);
            showPlayButton();
            showControls();
            releaseScreenOn();
            // Locked last, so nothing overwrites the end-state labels until the player becomes
            // ready again.
            seekBarLocked = true;
        } else if (playbackState == 3) { // ready
            Timber.d("EXO - onPlayerStateChanged, buffer percentage = %s", player == null ? 0 : player.getBufferedPercentage());

            // The seek bar max becomes the duration in seconds from VideoPlaybackInfo.toSeconds,
            // which gives progress the second units that onStopTrackingTouch and updateTimeInfo
            // rely on.
            int totalTime = VideoPlaybackInfo.toSeconds(player.getDuration());
            if (timelineSeekBar != null) {
                timelineSeekBar.setEnabled(true);
                timelineSeekBar.setMax(totalTime);
            }
            seekBarLocked = false;
            Timber.d("EXO - onPlayerStateChanged, setMax = %s", totalTime);
        } else if (playbackState == 1) { // idle
            seekBarLocked = true;
        }

        Timber.d("onVideoPlayInfo() called with: what = [" + playbackStateName(playbackState) + "]", new Object[0]);
        // Buffering while offline counts as an error; buffering during playback shows the spinner
        // and sets awaitingPlayback, which refreshTimeline clears once enough is buffered.
        if (playbackState == 2 && getContext() != null) {
            if (!NetworkChecker.getInstance(getContext()).isConnected()) {
                onVideoPlayError();
            } else if (isPlaying()) {
                awaitingPlayback = true;
                showProgress();
            }
        }
    }

    /**
     * Maps the player state numbers to names for log output only; any other value is "Unknown".
     */
    public static String playbackStateName(int playbackState) {
        switch (playbackState) {
            case 3:
                return "STATE_READY";
            case 4:
                return "STATE_ENDED";
            case 2:
                return "STATE_BUFFERING";
            case 1:
                return "STATE_IDLE";
            default:
                return "Unknown";
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /** {@inheritDoc} */
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /** {@inheritDoc} */
    @Override
    public void onSeekProcessed() {

    }

    // Playback methods
    // ----------------

    /** Initializes player. */
    public final void initPlayer() {
        Timber.d("EXO - initPlayer", new Object[0]);

        // setup Exoplayer
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        final AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        final DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        final Context context = getContext();
        // Without a context no player is created and player stays as it was.
        if (context == null) {
            return;
        }
        final String appName = getString(R.string.app_name);
        String appPackageVersion;
        try {
            final String appPackageName = context.getPackageName();
            appPackageVersion = context.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When package info cannot be read, the version part of the user agent becomes "?".
            appPackageVersion = "?";
        }
        // The result has the form appName/version (Linux;Android release) ExoPlayerLib/2.8.4 and
        // is sent by the data source factory built next.
        String userAgent = appName + "/" + appPackageVersion +
                " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.8.4";
        dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);

        // Create a player instance.
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        final DefaultLoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector, loadControl);
        // Registering this fragment routes every state change and error into onPlayerStateChanged
        // and onPlayerError.
        player.addListener(this);

        if (playerView != null) {
            playerView.setPlayer(player);
            // The built-in controller is off; the fragment's own buttons and seek bar drive
            // playback.
            playerView.setUseController(false);
        }

        // A restored position is applied only when both saved values are positive: 42 saved
        // seconds seeks to 42000 ms and updates the labels if the seek bar is unlocked.
        if (player != null && savedPlayerTime > 0 && savedTotalTime > 0) {
            updateTimeInfoIfAllowed(savedPlayerTime, savedTotalTime);
            player.seekTo(TimeUnit.SECONDS.toMillis(savedPlayerTime));
        }
    }

    /** @return true if our player is playing video, false otherwise. */
    public final boolean isPlaying() {
        // Checks the requested play state, not actual rendering, so it is also true while
        // buffering after play was pressed.
        return player != null && player.getPlayWhenReady();
    }

    /** Hide preview image, show progress and start video loading. */
    public final void startVideo() {
        showProgress();
        if (player == null) {
            initPlayer();
        }

        // When resuming, the prepared media is kept, so playback continues from where it was
        // paused.
        if (!pendingResume) {
            prepareVideo();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        Timber.d("EX) - startVideo", new Object[0]);

        if (timelineSeekBar != null) {
            timelineSeekBar.setEnabled(true);
        }
        try {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            hidePreview();
            if (getActivity() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // If anything in this block throws, the play icon comes back and the keep-screen-on
            // flag is cleared.
            startPlayback();
        } catch (Throwable t) {
            showPlayButton();
            releaseScreenOn();
        }

        // Cleared here so the next startVideo prepares afresh, unless a pause sets the flag again.
        pendingResume = false;
        scheduleHideControls();

        if (RxUtils.isUnsubscribed(playbackSubscription)) {
            startTimelineObservation();
        }
    }

    /** Loads video data and starts preparing it for playback. */
    private void prepareVideo() {
        Timber.d("EX0 - prepareVideo", new Object[0]);
        // Without an event or client, nothing is prepared and the reason is only logged.
        if (historyEvent != null && raClient != null) {
            final Uri uri = Uri.parse(StringUtils.joinUrl(raClient.baseUrl, historyEvent.mediaUrl));
            final DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
            if (player != null) {
                // Both reset flags are true, so the new source replaces any previous media and
                // playback state.
                player.prepare(videoSource, true, true);
            }
        } else {
            Timber.d("prepareVideo() - mHistoryEvent: " + historyEvent + ", mRraClient: " + raClient, new Object[0]);
        }
    }

    /** Starts playing video. */
    public final void startPlayback() {
        Timber.d("EXO - startPlayback", new Object[0]);
        if (player != null) {
            // Playback starts once the player is ready; until then isPlaying already reports true.
            player.setPlayWhenReady(true);
        }
        showPauseButton();
    }

    /** Pauses video playback. */
    public final void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        showPlayButton();
        // Locking the seek bar and stopping the ticker freezes the labels at the paused position.
        seekBarLocked = true;
        RxUtils.unsubscribe(playbackSubscription);
    }

    /** Stops video loading and playback. */
    public void stopPlayback() {
        Timber.d("EXO - stopPlayback", new Object[0]);

        if (player != null) {
            player.setPlayWhenReady(false);
            // Stops loading and playback with the reset option off, and cancels the hide timer and
            // the ticker.
            player.stop(false);
        }
        RxUtils.unsubscribe(hideSubscription);
        RxUtils.unsubscribe(playbackSubscription);
    }

    public final void resetTimeline() {
        if (timelineSeekBar != null) {
            // Clears the buffered bar; the labels follow only when the seek bar is unlocked, and
            // updateTimeInfo(0, 0) sets progress to Math.round(NaN), which is 0.
            timelineSeekBar.setSecondaryProgress(0);
        }
        updateTimeInfoIfAllowed(0, 0);
    }

    /** Stops video playback and resets controls state back to initial state. */
    public final void stopVideoAndResetControls() {
        Timber.d("EXO - stopVideoAndResetControls", new Object[0]);

        // Turns off keep-screen-on, stops the player, and disables the seek bar until the next
        // start enables it.
        releaseScreenOn();
        stopPlayback();
        RxUtils.unsubscribe(playbackSubscription);
        // Clearing pendingResume makes the next startVideo prepare the media again instead of
        // resuming.
        pendingResume = false;
        resetTimeline();
        if (timelineSeekBar != null) {
            timelineSeekBar.setEnabled(false);
        }
    }

    public final void releaseScreenOn() {
        // Without an activity there is no window flag to clear.
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Updates time info in views unless the seek bar is locked. */
    public final void updateTimeInfoIfAllowed(int currentSeconds, int totalSeconds) {
        Timber.d("EXO - updateTimeInfoIfCan, " + "mSeekBarLocked = " + seekBarLocked + ", current time = " + currentSeconds + ", totalTime = " + totalSeconds, new Object[0]);
        // Drops updates while the user is dragging, or while the player is idle, buffering, ended
        // or paused.
        if (seekBarLocked) {
            return;
        }
        updateTimeInfo(currentSeconds, totalSeconds);
    }

    /** Updates time info in views. */
    public final void updateTimeInfo(int currentSeconds, int totalSeconds) {
        Timber.d("EXO - updateTimeInfo, " + "current time = " + currentSeconds + ", total time = " + totalSeconds, new Object[0]);

        // Current 125 s of 200 s shows "2:05" and "-1:15"; Locale.US keeps ASCII digits, and
        // progress becomes round(125 / 200 × max).
        final int timeLeft = totalSeconds - currentSeconds;
        if (playedTimeView != null) {
            playedTimeView.setText(String.format(Locale.US, "%d:%02d",
                    currentSeconds / 60, currentSeconds % 60));
        }
        if (leftTimeView != null) {
            leftTimeView.setText(String.format(Locale.US, "-%d:%02d",
                    timeLeft / 60, timeLeft % 60));
        }
        if (timelineSeekBar != null) {
            final int max = timelineSeekBar.getMax();
            timelineSeekBar.setProgress(Math.round((float) currentSeconds / (float) totalSeconds * max));
        }
    }

    // Observables
    // -----------

    /** Updates current playback position indicator and other time views. */
    public final void startTimelineObservation() {
        Timber.d("EXO - startTimelineObservation", new Object[0]);
        // Ticks immediately and then every second on io, is mapped on the main thread, and drops
        // consecutive VideoPlaybackInfo values that its equals method treats as unchanged; a
        // failure shows a generic error toast.
        playbackSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> new VideoPlaybackInfo(player))
                .distinctUntilChanged()
                .subscribe(this::refreshTimeline, e -> Toast.makeText(getContext(), R.string.gallery_video_unknown_error, Toast.LENGTH_LONG)
                        .show());
        // Added to the composite, so onStop and onVideoPlayError stop it along with the hide
        // timer.
        subscriptions.add(playbackSubscription);
    }

    public final void onVideoPlayError() {
        releaseScreenOn();
        awaitingPlayback = false;
        pendingResume = false;
        Timber.d("onVideoPlayError() called", new Object[0]);
        CompositeSubscription activeSubscriptions = subscriptions;
        // clear() unsubscribes the members but keeps the composite usable, and it is skipped when
        // the composite is already unsubscribed.
        if (!RxUtils.isUnsubscribed(activeSubscriptions)) {
            activeSubscriptions.clear();
        }
        stopVideoAndResetControls();
        resetTimeline();
        if (playerView != null) {
            // The player view fades to transparent; the retry listener in onCreateView fades it
            // back in.
            playerView.animate().alpha(0f).start();
        }
        hidePreview();
        showError();
        errorOccurred = true;
    }

    public final void refreshTimeline(VideoPlaybackInfo playbackInfo) {
        Timber.d("refreshTimeline: %s", playbackInfo);
        // The buffered percentage times the duration from toSeconds, in the same units as seek bar
        // progress, since the max comes from that same duration.
        float bufferedMs = player == null ? 0f :
                ((float) player.getBufferedPercentage() / 100f) * VideoPlaybackInfo.toSeconds(player.getDuration());
        // The spinner that showProgress raised during buffering goes away once the buffered part
        // reaches the thumb position.
        if (timelineSeekBar != null && awaitingPlayback && bufferedMs >= timelineSeekBar.getProgress()) {
            Timber.d("EXO - showPlayPauseBtn", new Object[0]);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (playPauseButton != null) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.INVISIBLE);
            }
            awaitingPlayback = false;
        }
        if (timelineSeekBar != null) {
            // The buffered value from VideoPlaybackInfo is scaled by the seek bar max to give the
            // secondary progress.
            timelineSeekBar.setSecondaryProgress(Math.round(playbackInfo.bufferedPercent * timelineSeekBar.getMax()));
        }
        int totalSeconds = VideoPlaybackInfo.toSeconds(player == null ? 0L : player.getDuration());
        // An Integer.MIN_VALUE result from toSeconds is shown as a duration of 0.
        if (totalSeconds == Integer.MIN_VALUE) {
            totalSeconds = 0;
        }
        updateTimeInfoIfAllowed(playbackInfo.currentPosition, totalSeconds);
    }

    // Controls visibility
    // -------------------

    /** Starts controls hiding procedure. */
    public final void scheduleHideControls() {
        // A one-shot timer that hides the controls three seconds later on the main thread, unless
        // a touch or pause unsubscribes it first.
        hideSubscription = Observable.timer(3L, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> hideControls());
        subscriptions.add(hideSubscription);
    }

    /** Fades out controls. */
    public final void hideControls() {
        // The timeline slides down by its own height and the buttons slide up by theirs as they
        // fade; the gradients disappear at once.
        controlsVisible = false;
        Timber.d("EXO - hideControls", new Object[0]);

        if (playPauseButton != null) {
            playPauseButton.animate().alpha(0f).start();
        }
        if (timelineLayout != null) {
            timelineLayout.animate().alpha(0f).translationY(timelineLayout.getHeight()).start();
        }
        if (shareButton != null) {
            shareButton.animate().alpha(0f).translationY(-shareButton.getHeight()).start();
        }
        if (deleteButton != null) {
            deleteButton.animate().alpha(0f).translationY(-deleteButton.getHeight()).start();
        }
        if (topGradient != null) {
            topGradient.setVisibility(View.GONE);
        }
        if (bottomGradient != null) {
            bottomGradient.setVisibility(View.GONE);
        }

        if (controlsListener != null) {
            controlsListener.onControlsVisibilityChanged(false);
        }
    }

    /** Fades in controls. */
    public final void showControls() {
        // Reverses hideControls: everything moves back to offset 0 and full alpha, and the
        // gradients become visible again.
        controlsVisible = true;
        Timber.d("EXO - showControls", new Object[0]);

        if (playPauseButton != null) {
            playPauseButton.animate().alpha(1f).start();
        }
        if (timelineLayout != null) {
            timelineLayout.animate().alpha(1f).translationY(0f).start();
        }
        if (shareButton != null) {
            shareButton.animate().alpha(1f).translationY(0f).start();
        }
        if (deleteButton != null) {
            deleteButton.animate().alpha(1f).translationY(0f).start();
        }
        if (topGradient != null) {
            topGradient.setVisibility(View.VISIBLE);
        }
        if (bottomGradient != null) {
            bottomGradient.setVisibility(View.VISIBLE);
        }

        if (controlsListener != null) {
            controlsListener.onControlsVisibilityChanged(true);
        }
    }

    // Visibility of preview & player buttons
    // --------------------------------------

    /** Shows preview image. */
    public final void showPreview() {
        // Only the alpha is animated, so the image keeps its layout and stays above or below the
        // player as before.
        if (previewImage != null) {
            previewImage.animate()
                    .alpha(1f)
                    .start();
        }
    }

    /** Hides preview image. */
    public final void hidePreview() {
        if (previewImage != null) {
            previewImage.animate()
                    .alpha(0f)
                    .start();
        }
    }

    /** Shows progress indicator, hides play/pause and retry buttons. */
    public final void showProgress() {
        // Used while the video loads or buffers; refreshTimeline or showPauseButton hides the
        // spinner again.
        Timber.d("EXO - showProgress", new Object[0]);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (playPauseButton != null) {
            playPauseButton.setVisibility(View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows play button, hides progress indicator and retry button. */
    public final void showPlayButton() {
        // Sets the play icon on the button and makes the button visible again, even after
        // showProgress had hidden it.
        Timber.d("EXO - showPlayBtn", new Object[0]);

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.ic_play_gallery);
            playPauseButton.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows pause button, hides progress indicator and retry button. */
    private void showPauseButton() {
        // Called from startPlayback, so a started video always shows the pause icon.
        Timber.d("EXO - showPauseBtn", new Object[0]);

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.ic_pause_gallery);
            playPauseButton.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows retry button, hides play/pause button and progress indicator. */
    public final void showError() {
        // Hides both the spinner and the play/pause button, so the retry view is the only control
        // left.
        Timber.d("EXO - showError", new Object[0]);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (playPauseButton != null) {
            playPauseButton.setVisibility(View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** Sets up Delete button states depending on eventUID from event object in arguments. */
    public void setupDeleteButton() {
        // Delete is offered only for events with a ts value, the same field that onShareClick uses
        // for the file name.
        if (historyEvent != null && historyEvent.ts != null) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this::onDeleteClick);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /** Reports the delete click and hands the event to the delete listener. */
    public final void onDeleteClick(View v) {
        // The analytics event is logged even when there is no event or listener to act on.
        AnalyticsManager.getInstance().logEvent("media_delete", "delete_click", "delete_video", 1L);
        if (historyEvent != null && deleteListener != null) {
            deleteListener.onDelete(historyEvent);
        }
    }

    /** Shares the clip, or shows a dialog when there is no connection. */
    public final void onShareClick(View v) {
        AnalyticsManager.getInstance().logEvent("media_share", "share_click", "share_clip", 1L);
        // Offline, a message dialog is shown instead of starting a download, and only while an
        // activity is attached.
        if (!NetworkChecker.getInstance(getContext()).isConnected()) {
            final String title = getString(R.string.share_dialog);
            String description = getString(R.string.please_check_internet);

            DialogFragment alertDialog = MessageDialogFragment.newInstance(
                    getString(R.string.share_clip),
                    title, R.drawable.ic_share_file,
                    description);
            if (getActivity() != null) {
                alertDialog.show(getActivity().getSupportFragmentManager(), "custom_alert_dialogs");
            }
        } else {
            // Before the first onResume there is no controller, and the click does nothing.
            if (shareController != null) {
                if (historyEvent != null) {
                    final String videoPath = historyEvent.mediaUrl;
                    final String id = historyEvent.ts;
                    shareController.isImage = false;
                    shareController.isVideo = true;
                    shareController.resolveDownloadUrl(videoPath);
                    // The download is named after the event's ts: ts "abc" gives "abc.mp4".
                    shareController.fileName = id + ".mp4";
                    shareController.startDownload();
                }
            }
        }
    }

}
