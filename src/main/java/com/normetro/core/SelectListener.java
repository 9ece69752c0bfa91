package com.normetro.core;

import java.nio.channels.SelectableChannel;

/**
 * Receives the events of a channel registered with a {@link ThreadSelector}.
 */
public interface SelectListener {
	/**
	 * Called on the loop thread when the channel is selected.
	 *
	 * @param channel the selected channel
	 * @param readyOps the ready operations (OP_ACCEPT, OP_CONNECT, OP_READ, OP_WRITE)
	 */
	public void event(SelectableChannel channel, int readyOps);
}
