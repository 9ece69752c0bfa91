// Stand-in for ExoPlayer 2's UI module (com.google.android.exoplayer2:exoplayer-ui), which no registry serves:
// the playback controls as a plain FrameLayout with no buttons of its own: it is shown and
// hidden, hides itself after the show timeout, tells its visibility listener, and keeps the
// player and the rewind and fast-forward steps it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private final Runnable hideAction = this::hide;
    private Player player;
    private VisibilityListener visibilityListener;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private int rewindMs = 5000;
    private int fastForwardMs = 15000;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
        }
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            removeCallbacks(hideAction);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
