package app.editshare;

import b.g.a.b.m0.g_2;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Player event listener that ignores every callback.
 */
public final class PlayerEventAdapter implements b.g.a.b.v.b_2 {

    /**
     * Every override is empty, so this can be registered wherever a listener is required without
     * reacting to player events.
     */
    @Override public void a(b.g.a.b.c0 timeline, Object manifest, int reason) {}
    @Override public void a(boolean playWhenReady, int playbackState) { }
    @Override public void a(b.g.a.b.t playbackParameters) { }
    /**
     * Playback errors passed here are dropped without logging.
     */
    @Override public void a(ExoPlaybackException error) { }
    @Override public void c(boolean shuffleModeEnabled) { }
    @Override public void g(boolean isPlaying) { }
    @Override public void onRepeatModeChanged(int repeatMode) { }
    @Override public void p() {}
    @Override public void a(b.g.a.b.k0.w trackGroups, g_2 trackSelections) { }
    @Override public void a(int selectedIndex) { }
}
