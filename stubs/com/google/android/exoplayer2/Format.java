// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer-core), which no registry serves:
// the format of a selected track; only its metadata is kept.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;

public final class Format {

    public final Metadata metadata;

    private Format(Metadata metadata) {
        this.metadata = metadata;
    }
}
