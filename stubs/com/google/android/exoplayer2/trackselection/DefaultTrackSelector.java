// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer-core), which no registry serves:
// the stand-in player renders nothing, so no track is ever selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
