package com.normetro.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Receives the events of a {@link Socket}, on the socket's thread.
 */
public interface SocketListener {

	/** The connection started by connect() is up. */
	public void connectEvent(Socket socket);

	/**
	 * Data arrived. The buffer is reused: what the listener leaves between position and limit is
	 * kept (TCP) and completed by the next read.
	 */
	public void readEvent(Socket socket, ByteBuffer buffer, InetSocketAddress remoteAddr);

	/** The connection closed or failed. */
	public void disconnectEvent(Socket socket, IOException cause);
}
