/*
 * Lets the user play a local video, choose a section on a VideoTimelineView, trim it with ffmpeg,
 * then save and share the result. onViewCreated reads the path from the arguments and wires the
 * play, trim and touch listeners and the timeline handles, which write startTimeMs and endTimeMs.
 * onStart builds and prepares an ExoPlayer, and onStop releases it. While the player plays,
 * onPlayerStateChanged drives a self-reposting runnable on a main-thread Handler that keeps the
 * timeline cursor in step. A trim binds FFmpegService, and copyVideoToExternalStorage runs
 * SaveVideoAction on an IO thread, then shares on the main thread.
 */
package app.editshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ui.FFmpegToolbox;
import app.ui.Condition;
import app.ui.FfmpegConnection;
import app.ui.ServiceStopper;
import app.ui.ViewIds;
import b.a.a.d.analytics.AnalyticsManager;
import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelderix.pulse.FFmpegService;
import com.pelderix.pulse.R;
import com.pelderix.pulse.gallery.CustomPlayerView;
import com.pelderix.pulse.gallery.VideoTimelineView;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.pelderix.pulse.utils.RxUtils;


import java.io.File;
import java.util.HashMap;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public final class EditShareVideoFragment extends Fragment implements Player.EventListener {

    public static final Companion Companion = new Companion();
    public SimpleExoPlayer player;
    /**
     * True while the timeline runnable is scheduled; it is checked before post, so a second loop
     * is not started while one runs.
     */
    public boolean isTimelineUpdating;
    /**
     * Selection bounds in milliseconds, each set to handle progress times the video length;
     * endTimeMs starts at the full length.
     */
    public long startTimeMs;
    public long endTimeMs;
    /**
     * Pending trim task; isSatisfied is called on it before a new trim and when the view is
     * destroyed.
     */
    public Condition ffMpegTask;
    /**
     * Subscription of the save-and-share chain, dropped in onDestroyView.
     */
    public Subscription fileCopySubscription;
    public FFmpegToolbox ffMpeg;
    /**
     * The trim click sets the name, file and URI together; SaveVideoAction later points the URI at
     * the MediaStore entry.
     */
    public String outputVideoName;
    public File outputFile;
    public Uri outputFileUri;
    /**
     * Id-to-view cache for findCachedView, created on first use and cleared when the view is
     * destroyed.
     */
    public HashMap viewCache;
    /**
     * Receives the player callbacks this fragment does not handle itself; onPlayerStateChanged is
     * the one handled here.
     */
    public final PlayerEventAdapter eventListenerDelegate = new PlayerEventAdapter();
    /**
     * Stays empty until onViewCreated reads the VideoFilePath argument.
     */
    public String videoPath = "";
    /**
     * The Handler is created on first use by MainHandlerFactory and is bound to the main looper.
     */
    public final Lazy uiUpdateHandlerLazy;
    public final Runnable updateTimelineRunnable;

    public EditShareVideoFragment() {
        this.uiUpdateHandlerLazy = LazyKt.lazy(MainHandlerFactory.INSTANCE);
        this.updateTimelineRunnable = new Runnable() {
            @Override
            public final void run() {
                EditShareVideoFragment.this.updateVideoTimeline();
            }
        };
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        this.eventListenerDelegate.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onLoadingChanged(boolean flag) {
        this.eventListenerDelegate.onLoadingChanged(flag);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        this.eventListenerDelegate.onShuffleModeEnabledChanged(flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbox instance is read here so executeTrimCommand can hand it to the service
        // connection and the stopper.
        this.ffMpeg = FFmpegToolbox.instance;
        return inflater.inflate(R.layout.fragment_editshare_video, container, false);
    }

    @Override
    public void onDestroyView() {
        // isSatisfied is called on any pending trim task, and the field is cleared so a later trim
        // finds no old task.
        Condition task = this.ffMpegTask;
        if (task != null) {
            task.isSatisfied();
        }

        this.ffMpegTask = null;
        // The subscription is dropped and the timeline released while the cached views are still
        // reachable; the cache is cleared only after super.onDestroyView.
        RxUtils.unsubscribe(this.fileCopySubscription);
        ((VideoTimelineView) this.findCachedView(ViewIds.videoTimeline)).release();
        super.onDestroyView();
        // Clearing the cache makes a new view hierarchy look its views up again rather than reuse
        // views from the old one.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        this.eventListenerDelegate.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled. grantResults[0] equal to 0 is
        // PackageManager.PERMISSION_GRANTED, and an empty result array counts as a denial.
        if (requestCode == 1001) {
            if (grantResults.length != 0 && grantResults[0] == 0) {
                this.copyVideoToExternalStorage();
            } else {
                // Toast length 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.requireContext(), this.getString(R.string.request_storage_permission), 1).show();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        {
            Context context = this.getContext();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            // A new player is built on each start, because onStop releases the previous one and
            // sets the field to null.
            this.player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector, loadControl);
            CustomPlayerView playerView = (CustomPlayerView) this.findCachedView(ViewIds.exoPlayerView);
            if (playerView != null) {
                playerView.setPlayer(this.player);
            }

            SimpleExoPlayer listenedPlayer = this.player;
            if (listenedPlayer != null) {
                // The fragment listens to its own player, so onPlayerStateChanged drives the
                // timeline loop for it.
                listenedPlayer.addListener(this);
            }

            Uri uri = FileProvider.getUriForFile(this.requireContext(), "com.pelderix.pulse.fileprovider", new File(this.videoPath));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.getContext(), this.getString(R.string.app_name));
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
            SimpleExoPlayer preparedPlayer = this.player;
            if (preparedPlayer != null) {
                // prepare with resetPosition and resetState both true begins each session from the
                // start of the clip with a fresh state.
                preparedPlayer.prepare(mediaSource, true, true);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        SimpleExoPlayer listenedPlayer = this.player;
        if (listenedPlayer != null) {
            listenedPlayer.removeListener(this);
        }

        // Once released and set to null, the player is skipped by the null checks elsewhere until
        // the next onStart.
        SimpleExoPlayer releasedPlayer = this.player;
        if (releasedPlayer != null) {
            releasedPlayer.release();
        }

        this.player = null;
        // The timeline loop is stopped as well; otherwise it would keep reposting itself with no
        // player.
        if (this.isTimelineUpdating) {
            this.isTimelineUpdating = false;
            this.getUiUpdateHandler().removeCallbacks(this.updateTimelineRunnable);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        String path;
        // A missing bundle or key leaves videoPath empty.
        if (arguments == null || (path = arguments.getString("VideoFilePath")) == null) {
            path = "";
        }

        this.videoPath = path;
        CustomPlayerView playerView = (CustomPlayerView) this.findCachedView(ViewIds.exoPlayerView);
        if (playerView != null) {
            // The built-in controls are hidden; playback is driven by the play button, the touch
            // handler and the timeline.
            playerView.setUseController(false);
        }

        ((ImageView) this.findCachedView(ViewIds.playButton)).setOnClickListener(new ControlClickListener(0, this));
        ((TextView) this.findCachedView(ViewIds.videoTrim)).setOnClickListener(new ControlClickListener(1, this));
        ((CustomPlayerView) this.findCachedView(ViewIds.exoPlayerView)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View touchedView, MotionEvent event) {
                // Action 1 is MotionEvent.ACTION_UP. A play button that is not visible means
                // playback is running, so lifting a finger pauses, shows the button and consumes
                // the event; otherwise the touch passes on.
                if (event != null && event.getAction() == 1) {
                    ImageView playButton = (ImageView) EditShareVideoFragment.this.findCachedView(ViewIds.playButton);
                    if (playButton.getVisibility() != View.VISIBLE) {
                        ImageView shownButton = (ImageView) EditShareVideoFragment.this.findCachedView(ViewIds.playButton);
                        shownButton.setVisibility(View.VISIBLE);
                        EditShareVideoFragment.this.pausePlayer();
                        return true;
                    }
                }

                return false;
            }
        });
        ((VideoTimelineView) this.findCachedView(ViewIds.videoTimeline)).setVideoPath(this.videoPath);
        VideoTimelineView lengthTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
        // endTimeMs starts at the whole length, so a selection nobody has touched covers the full
        // clip.
        this.endTimeMs = lengthTimeline.getVideoLength();
        VideoTimelineView diffTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
        VideoTimelineView durationTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
        // The minimum handle gap is 3100 ms expressed as a fraction of the length; for a 31000 ms
        // video that is 0.1.
        diffTimeline.setMinProgressDiff(3100.0F / durationTimeline.getVideoLength());
        ((VideoTimelineView) this.findCachedView(ViewIds.videoTimeline)).setVideoTimelineListener(new VideoTimelineView.Listener() {
            // Moving the left handle pauses playback, sets startTimeMs to length times progress,
            // seeks there and resets the cursor; a progress of 0.25 on a 20000 ms video gives 5000
            // ms.
            @Override
            public void onLeftProgressChanged(float progress) {
                SimpleExoPlayer currentPlayer = EditShareVideoFragment.this.player;
                if (currentPlayer != null ? currentPlayer.getPlayWhenReady() : false) {
                    EditShareVideoFragment.this.pausePlayer();
                }

                VideoTimelineView timeline = (VideoTimelineView) EditShareVideoFragment.this.findCachedView(ViewIds.videoTimeline);
                EditShareVideoFragment.this.startTimeMs = (long) (timeline.getVideoLength() * progress);
                SimpleExoPlayer seekPlayer = EditShareVideoFragment.this.player;
                if (seekPlayer != null) {
                    seekPlayer.seekTo(EditShareVideoFragment.this.startTimeMs);
                }

                VideoTimelineView resetTimeline = (VideoTimelineView) EditShareVideoFragment.this.findCachedView(ViewIds.videoTimeline);
                resetTimeline.setProgress(0.0F);
                Timber.d(new StringBuilder().append("leftProgress: ").append(progress).append(", videoSection: [")
                        .append(EditShareVideoFragment.this.startTimeMs).append("ms, ")
                        .append(EditShareVideoFragment.this.endTimeMs).append("ms]").toString(), new Object[0]);
            }

            // Moving the cursor seeks to that fraction of the whole video, whatever the handles
            // are set to.
            @Override
            public void onProgressChanged(float progress) {
                SimpleExoPlayer currentPlayer = EditShareVideoFragment.this.player;
                if (currentPlayer != null) {
                    VideoTimelineView timeline = (VideoTimelineView) EditShareVideoFragment.this.findCachedView(ViewIds.videoTimeline);
                    currentPlayer.seekTo((long) (timeline.getVideoLength() * progress));
                }
            }

            // Moving the right handle updates only endTimeMs and resets the cursor; the player
            // keeps its position.
            @Override
            public void onRightProgressChanged(float progress) {
                SimpleExoPlayer currentPlayer = EditShareVideoFragment.this.player;
                if (currentPlayer != null ? currentPlayer.getPlayWhenReady() : false) {
                    EditShareVideoFragment.this.pausePlayer();
                }

                VideoTimelineView timeline = (VideoTimelineView) EditShareVideoFragment.this.findCachedView(ViewIds.videoTimeline);
                EditShareVideoFragment.this.endTimeMs = (long) (timeline.getVideoLength() * progress);
                VideoTimelineView resetTimeline = (VideoTimelineView) EditShareVideoFragment.this.findCachedView(ViewIds.videoTimeline);
                resetTimeline.setProgress(0.0F);
                Timber.d(new StringBuilder().append("rightProgress: ").append(progress).append(", videoSection: [")
                        .append(EditShareVideoFragment.this.startTimeMs).append("ms, ")
                        .append(EditShareVideoFragment.this.endTimeMs).append("ms]").toString(), new Object[0]);
            }

            @Override
            public void onStartDragging() {
            }

            @Override
            public void onStopDragging() {
            }
        });
    }

    @Override
    public void onSeekProcessed() {
        this.eventListenerDelegate.onSeekProcessed();
    }

    /**
     * Pausing always shows the play button, which the touch handler reads as the paused state.
     */
    public final void pausePlayer() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setPlayWhenReady(false);
        }

        ImageView playButton = (ImageView) this.findCachedView(ViewIds.playButton);
        playButton.setVisibility(View.VISIBLE);
    }

    public final void copyVideoToExternalStorage() {
        // The copy runs as SaveVideoAction mode 0 on an IO thread. On success, mode 1 shares on
        // the main thread; any error, including the RuntimeException that mode 0 throws, shows a
        // short toast (length 0 is Toast.LENGTH_SHORT).
        this.fileCopySubscription = Completable.fromAction(new SaveVideoAction(0, this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveVideoAction(1, this), new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                Fragment fragment = EditShareVideoFragment.this;
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error_saving_video), 0).show();
            }
        });
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        this.eventListenerDelegate.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        this.eventListenerDelegate.onPositionDiscontinuity(reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        this.eventListenerDelegate.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        this.eventListenerDelegate.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        SimpleExoPlayer currentPlayer = this.player;
        // State 4 is Player.STATE_ENDED. While the player wants to play and has not ended, the
        // timeline loop is started once; any other state stops a loop that is running.
        if ((currentPlayer != null ? currentPlayer.getPlayWhenReady() : false) && playbackState != 4) {
            if (!this.isTimelineUpdating) {
                this.isTimelineUpdating = true;
                this.getUiUpdateHandler().post(this.updateTimelineRunnable);
            }
        } else if (this.isTimelineUpdating) {
            this.isTimelineUpdating = false;
            this.getUiUpdateHandler().removeCallbacks(this.updateTimelineRunnable);
            // At the end of the clip, unless the user is dragging, the cursor resets and the
            // player seeks to the left handle when the timeline is shown, or to 0 otherwise, and
            // stays paused. A left progress of 0.2 on a 20000 ms clip gives 4000 ms.
            if (playbackState == 4) {
                VideoTimelineView timeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                if (!timeline.isDragging) {
                    VideoTimelineView resetTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                    resetTimeline.setProgress(0.0F);
                    SimpleExoPlayer endedPlayer = this.player;
                    if (endedPlayer != null) {
                        View visibleTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                        if (visibleTimeline.getVisibility() == View.VISIBLE) {
                            VideoTimelineView leftTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                            endedPlayer.seekTo((long) (leftTimeline.getLeftProgress() * endedPlayer.getDuration()));
                        } else {
                            endedPlayer.seekTo(0L);
                        }

                        endedPlayer.setPlayWhenReady(false);
                    }
                }
            }
        }
    }

    /**
     * Sends outputFileUri through a chooser with read access granted (flag 1 is
     * FLAG_GRANT_READ_URI_PERMISSION). With no context nothing starts, but the analytics event is
     * logged either way.
     */
    public static final void shareVideo(EditShareVideoFragment fragment) {
        String chooserTitle = null;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(1);
        intent.putExtra("android.intent.extra.STREAM", fragment.outputFileUri);
        intent.setType("video/*");
        Context context = fragment.getContext();
        if (context != null) {
            chooserTitle = context.getString(R.string.chooser_share_video_title);
        }

        Context startContext = fragment.getContext();
        if (startContext != null) {
            startContext.startActivity(Intent.createChooser(intent, chooserTitle));
        }

        AnalyticsManager.getInstance().logEvent("media_share", "downloadToShare", "success", 1L);
    }

    // Stops the previous trim task and starts the given command through the FFmpeg service.
    final void executeTrimCommand(String[] command) {
        Condition previousTask = this.ffMpegTask;
        if (previousTask != null) {
            previousTask.isSatisfied();
        }

        FFmpegToolbox toolbox = this.ffMpeg;
        Context context = this.requireContext();
        VideoExportCallback callback = new VideoExportCallback(this);
        Intent intent = new Intent(context, FFmpegService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE. FfmpegConnection gets the toolbox, command and
        // VideoExportCallback, and the ServiceStopper kept in ffMpegTask holds the same toolbox,
        // context and intent.
        context.bindService(intent, new FfmpegConnection(toolbox, context, command, callback), 1);
        this.ffMpegTask = new ServiceStopper(toolbox, context, intent);
    }

    // Moves the timeline cursor with playback and jumps back to the left handle once the right one is reached.
    private void updateVideoTimeline() {
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            VideoTimelineView timeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
            if (!timeline.isDragging) {
                // position is the playback fraction of the whole clip; no cursor update is made
                // while the user drags.
                float position = (float) currentPlayer.getCurrentPosition() / currentPlayer.getDuration();
                View visibleTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                if (visibleTimeline.getVisibility() == View.VISIBLE) {
                    VideoTimelineView rightTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                    // When playback reaches the right handle it pauses and jumps back to the left
                    // handle, so each play covers the selection once.
                    if (position >= rightTimeline.getRightProgress()) {
                        this.pausePlayer();
                        VideoTimelineView leftTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                        currentPlayer.seekTo((long) (leftTimeline.getLeftProgress() * currentPlayer.getDuration()));
                    } else {
                        VideoTimelineView offsetTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                        // The cursor shows progress within the selection. With position 0.5 and
                        // handles at 0.2 and 0.7, the offset 0.3 over the span 0.5 sets the cursor
                        // to 0.6; negative offsets clamp to 0 and results above 1 clamp to 1.
                        float offset = position - offsetTimeline.getLeftProgress();
                        float clampedOffset = offset < 0 ? 0.0F : offset;
                        VideoTimelineView rangeTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                        float rightProgress = rangeTimeline.getRightProgress();
                        VideoTimelineView startTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                        float sectionProgress = clampedOffset / (rightProgress - startTimeline.getLeftProgress());
                        float clampedProgress = sectionProgress > 1 ? 1.0F : sectionProgress;
                        VideoTimelineView progressTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                        progressTimeline.setProgress(clampedProgress);
                    }
                } else {
                    VideoTimelineView progressTimeline = (VideoTimelineView) this.findCachedView(ViewIds.videoTimeline);
                    // With the timeline hidden, the cursor simply follows the fraction of the
                    // whole clip.
                    progressTimeline.setProgress(position);
                }
            }
        }

        // The loop reposts itself every 10 ms until onPlayerStateChanged or onStop clears the
        // flag; it reposts even while no player exists.
        if (this.isTimelineUpdating) {
            this.getUiUpdateHandler().postDelayed(this.updateTimelineRunnable, 10L);
        }
    }

    /**
     * Finds each id once and caches the view. Before the fragment has a view it returns null
     * without caching, and a null lookup result is stored but looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final Handler getUiUpdateHandler() {
        Lazy lazyHandler = this.uiUpdateHandlerLazy;
        return (Handler) lazyHandler.getValue();
    }

    public static final class Companion {
    }

}
