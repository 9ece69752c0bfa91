package com.normetro.network;

import java.nio.channels.SocketChannel;

/**
 * Receives the connections accepted by a {@link ListenSocket}.
 */
public interface ListenSocketListener {

	/** A connection was accepted; the channel is connected and not yet registered. */
	public void acceptEvent(ListenSocket listenSocket, SocketChannel channel);
}
