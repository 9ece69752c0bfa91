package com.normetro.network;

import com.normetro.core.SelectListener;
import com.normetro.core.ThreadSelector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * A TCP listening socket run by a {@link com.normetro.core.Thread}; each accepted connection goes
 * to the {@link ListenSocketListener}.
 */
public class ListenSocket implements SelectListener {

	public ThreadSelector m_selector;
	public ListenSocketListener m_listener;
	public ServerSocketChannel m_channel;

	public ListenSocket(com.normetro.core.Thread thread, ListenSocketListener listener) {
		m_selector = thread.getSelector();
		m_listener = listener;
		m_channel = null;
	}

	/**
	 * Binds to the address (port 0 picks a free port) and starts accepting.
	 */
	public void open(InetSocketAddress localAddr) throws IOException {
		if (m_channel != null)
			return;
		try {
			m_channel = ServerSocketChannel.open();
			m_channel.configureBlocking(false);
			m_channel.socket().setReuseAddress(true);
			m_channel.socket().bind(localAddr);
			m_selector.addChannel(m_channel, this, SelectionKey.OP_ACCEPT);
		} catch (IOException ex) {
			close();
			throw ex;
		}
	}

	public void close() {
		if (m_channel == null)
			return;
		try {
			m_selector.removeChannel(m_channel);
			m_channel.close();
		} catch (IOException ex) {
		} finally {
			m_channel = null;
		}
	}

	public InetSocketAddress getLocalAddress() {
		if (m_channel == null)
			return null;
		return (InetSocketAddress) m_channel.socket().getLocalSocketAddress();
	}

	public void event(SelectableChannel selChannel, int selKey) {
		if ((selKey & SelectionKey.OP_ACCEPT) == 0)
			return;
		try {
			SocketChannel channel = ((ServerSocketChannel) selChannel).accept();
			if (channel != null && m_listener != null)
				m_listener.acceptEvent(this, channel);
		} catch (IOException ex) {
			// The listening socket stays open; a failed accept only loses that connection.
		}
	}
}
