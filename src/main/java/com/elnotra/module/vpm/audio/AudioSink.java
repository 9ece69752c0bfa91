package com.elnotra.module.vpm.audio;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Where AudioUploadThread sends the encoded microphone audio (an HTTP upload or a socket).
 */
public interface AudioSink {

	/** Opens the connection to the camera's audio upstream endpoint. */
	public void connect() throws IOException;

	/** Sends the request headers that open the upload. */
	public void sendHeaders();

	/** Sends encoded audio. */
	public void write(ByteBuffer byteBuffer) throws IOException;

	public void close();
}
