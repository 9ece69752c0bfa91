/*
 * Empty ExoPlayer Player.EventListener: each listed callback has an empty body, so an instance can
 * be registered wherever a listener is required without reacting to timeline, playback state,
 * track, loading or position events.
 */
package app.editshare;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Player event listener that ignores every callback.
 */
public final class PlayerEventAdapter implements Player.EventListener {

    @Override public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }
    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }
    /**
     * Playback errors are dropped too: nothing is logged, rethrown or retried, so error handling
     * has to happen in another listener.
     */
    @Override public void onPlayerError(ExoPlaybackException error) { }
    @Override public void onLoadingChanged(boolean isLoading) { }
    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }
    @Override public void onRepeatModeChanged(int repeatMode) { }
    @Override public void onSeekProcessed() {}
    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }
    @Override public void onPositionDiscontinuity(int reason) { }
}
