/*
 * Receives the new video width and height whenever the video dimensions change.
 */
package com.elnotra.module.vpm.player;

public interface SizeListener {
    void onVideoSizeChanged(int width, int height);
}
