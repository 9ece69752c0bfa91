// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer-core), which no registry serves:
// the player's timeline; the stand-in only ever reports an empty one.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
    };
}
