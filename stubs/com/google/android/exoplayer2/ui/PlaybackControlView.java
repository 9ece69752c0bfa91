// Stand-in for ExoPlayer 2's UI module (com.google.android.exoplayer2:exoplayer-ui), which no registry serves:
// the older name of PlayerControlView.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PlaybackControlView extends PlayerControlView {

    public interface VisibilityListener extends PlayerControlView.VisibilityListener {
    }

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
