/*
 * Contract for a decoder that is started, fed encoded buffers, then stopped.
 */
package com.elnotra.module.vpm.rtsp;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频、音频解码接口
 *
 */
public interface SampleSink {

    void start();

    void feed(ByteBuffer input) throws IOException;

    void stop();
}
