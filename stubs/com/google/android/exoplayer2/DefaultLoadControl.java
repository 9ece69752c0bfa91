// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer-core), which no registry serves:
// the stand-in loads nothing, so there is nothing to control.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
