// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer-core), which no registry serves.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
