// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer-core), which no registry serves.
package com.google.android.exoplayer2.text;

import java.util.List;

public interface TextOutput {
    void onCues(List<Cue> cues);
}
