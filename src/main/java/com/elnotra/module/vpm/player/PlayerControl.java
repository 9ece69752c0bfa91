package com.elnotra.module.vpm.player;

import com.elnotra.module.vpm.rtsp.SampleSink;

/**
 * 控制，例如:分辨率，音视频等功能
 */
public interface PlayerControl extends SampleSink  {

    /**
     * Registers the receiver of onVideoSizeChanged when the video dimensions change.
     */
    void setSizeListener(SizeListener sizeListener);

    int getVideoWidth();

    int getVideoHeight();
}
