package com.elnotra.module.vpm.audio2;

import com.elnotra.module.vpm.rtsp.SampleSink;

import java.nio.ByteBuffer;

/**
 * The audio output of a session: interleaved audio frames go to queueBuffer.
 */
public interface AudioChannel extends SampleSink {

	/** The sample rate of the next start(). */
	public void setSampleRate(int sampleRate);

	/** Queues one interleaved audio frame (header included) for playback. */
	public void queueBuffer(ByteBuffer buffer);

	@Override
	default void feed(ByteBuffer input) {
		queueBuffer(input);
	}
}
