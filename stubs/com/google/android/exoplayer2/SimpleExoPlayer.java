// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2:exoplayer-core), which
// no registry serves. It decodes and renders nothing: it reads the media's duration and video size
// with MediaMetadataRetriever, keeps the play state and the position (which runs with the clock
// while playing), ends at the duration, and tells its listeners as ExoPlayer would.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    /** C.TIME_UNSET: the duration is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** Renderer types of the default renderers: video, audio, text, metadata. */
    private static final int[] RENDERER_TYPES = {2, 1, 3, 4};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final Runnable endOfMedia = this::onEndOfMedia;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long positionSetAtRealtimeMs;
    private int videoWidth;
    private int videoHeight;
    private Object videoOutput;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        this.context = renderersFactory instanceof DefaultRenderersFactory
                ? ((DefaultRenderersFactory) renderersFactory).context : null;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void addTextOutput(TextOutput listener) {
        textOutputs.add(listener);
    }

    public void removeTextOutput(TextOutput listener) {
        textOutputs.remove(listener);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoOutput = surfaceView == null ? null : surfaceView.getHolder();
    }

    public void setVideoTextureView(TextureView textureView) {
        videoOutput = textureView;
    }

    public void clearVideoSurface() {
        videoOutput = null;
    }

    /** Reads the media; the player is ready at once, or reports a source error. */
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            setPosition(0);
        }
        setState(STATE_BUFFERING);
        Uri uri = mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri == null || context == null) {
                throw new IOException("Unsupported media source: " + mediaSource);
            }
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? TIME_UNSET : Long.parseLong(duration);
            videoWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (IOException | RuntimeException e) {
            setState(STATE_IDLE);
            ExoPlaybackException error = ExoPlaybackException.createForSource(
                    e instanceof IOException ? (IOException) e : new IOException(e));
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            return;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // Nothing was opened.
            }
        }
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(Timeline.EMPTY, null, TIMELINE_CHANGE_REASON_PREPARED);
            listener.onTracksChanged(TrackGroupArray.EMPTY, getCurrentTrackSelections());
        }
        setState(STATE_READY);
        if (videoOutput != null && videoWidth > 0 && videoHeight > 0) {
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(videoWidth, videoHeight, 0, 1f);
                listener.onRenderedFirstFrame();
            }
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        scheduleEndOfMedia();
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        setPosition(durationMs == TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, durationMs)));
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEndOfMedia();
        }
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        setPosition(reset ? 0 : getCurrentPosition());
        if (reset) {
            durationMs = TIME_UNSET;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacks(endOfMedia);
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
        textOutputs.clear();
        videoOutput = null;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - positionSetAtRealtimeMs;
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** The whole media counts as loaded once it is prepared. */
    @Override
    public int getBufferedPercentage() {
        return (playbackState == STATE_READY || playbackState == STATE_ENDED) && durationMs != TIME_UNSET ? 100 : 0;
    }

    /** No renderer is fed, so no track is ever selected. */
    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    @Override
    public int getRendererType(int index) {
        return RENDERER_TYPES[index];
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        this.positionSetAtRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void setState(int playbackState) {
        if (this.playbackState != playbackState) {
            setPosition(getCurrentPosition());
            this.playbackState = playbackState;
            scheduleEndOfMedia();
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void scheduleEndOfMedia() {
        handler.removeCallbacks(endOfMedia);
        if (playbackState == STATE_READY && playWhenReady && durationMs != TIME_UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void onEndOfMedia() {
        setPosition(durationMs);
        setState(STATE_ENDED);
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
