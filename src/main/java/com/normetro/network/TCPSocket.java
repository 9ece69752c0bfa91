package com.normetro.network;

import com.normetro.core.SelectListener;
import com.normetro.core.ThreadSelector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * Represents a TCP socket channel, the stream counterpart of {@link UDPSocket}. connect() is
 * non-blocking: the listener's connectEvent follows once the connection is up. Received bytes are
 * kept in one buffer; what the listener leaves unread is moved to the front (compacted) and the
 * next read appends to it. Data that the channel cannot take at once is queued and written when
 * the channel becomes writable.
 */
public class TCPSocket implements SelectListener, Socket {

	public static final String LOG_TAG = "TCPSocket";

	public static final int TX_BUFFER_SIZE = 65536;
	public static final int RX_BUFFER_SIZE = 65536;
	public static final int RX_APP_BUFFER_SIZE = 65536;

	public ThreadSelector m_selector;
	public SocketListener m_listener;
	public SocketChannel m_channel;
	public ByteBuffer m_rxBuffer;
	/** Bytes accepted by send() but not yet written, in read mode; null when none. */
	public ByteBuffer m_txPending;
	public InetSocketAddress m_remoteAddr;
	public int m_txBufferSize;
	public int m_rxBufferSize;
	public int m_rxAppBufferSize;
	public int m_txAppBufferSize;
	public boolean m_reuseAddress;
	public boolean m_shutdownMode;
	public long m_createTime;

	public TCPSocket(com.normetro.core.Thread thread, SocketListener listener) {
		m_selector = thread.getSelector();
		m_listener = listener;
		m_channel = null;
		m_rxBuffer = null;
		m_txPending = null;
		m_txBufferSize = TX_BUFFER_SIZE;
		m_rxBufferSize = RX_BUFFER_SIZE;
		m_rxAppBufferSize = RX_APP_BUFFER_SIZE;
		m_txAppBufferSize = 0;
		m_reuseAddress = false;
		m_shutdownMode = false;
		m_createTime = System.currentTimeMillis();
	}

	private void configure() throws IOException {
		m_channel.configureBlocking(false);
		m_channel.socket().setReuseAddress(m_reuseAddress);
		m_channel.socket().setTcpNoDelay(true);
		m_channel.socket().setSendBufferSize(m_txBufferSize);
		m_channel.socket().setReceiveBufferSize(m_rxBufferSize);
		m_rxBufferSize = m_channel.socket().getReceiveBufferSize();
		m_txBufferSize = m_channel.socket().getSendBufferSize();
		if (m_rxBuffer == null)
			m_rxBuffer = ByteBuffer.allocate(m_rxAppBufferSize);
	}

	/**
	 * Takes over a connected channel (from a {@link ListenSocket}) and starts reading from it.
	 */
	public void attach(SocketChannel channel) throws IOException {
		if (m_channel != null)
			throw new IOException("Socket already open");
		m_channel = channel;
		try {
			configure();
			m_remoteAddr = (InetSocketAddress) channel.socket().getRemoteSocketAddress();
			m_selector.addChannel(m_channel, this, SelectionKey.OP_READ);
		} catch (IOException ex) {
			disconnect();
			throw ex;
		}
	}

	public void connect(InetSocketAddress localAddr, InetSocketAddress remoteAddr) throws IOException {
		if (m_channel != null)
			return;
		try {
			m_channel = SocketChannel.open();
			configure();
			if (localAddr != null)
				m_channel.socket().bind(localAddr);
			m_remoteAddr = remoteAddr;
			if (m_channel.connect(remoteAddr)) {
				m_selector.addChannel(m_channel, this, SelectionKey.OP_READ);
				if (m_listener != null)
					m_listener.connectEvent(this);
			} else {
				m_selector.addChannel(m_channel, this, SelectionKey.OP_CONNECT);
			}
		} catch (IOException ex) {
			disconnect();
			throw ex;
		}
	}

	/**
	 * Closes the channel without notifying the listener. Safe to call repeatedly.
	 */
	public void disconnect() {
		if (m_channel == null)
			return;
		try {
			m_selector.removeChannel(m_channel);
			m_channel.close();
		} catch (Exception ex) {
		} finally {
			m_channel = null;
			m_rxBuffer = null;
			m_txPending = null;
		}
	}

	/** Closes the channel, then tells the listener why. */
	private void fail(IOException cause) {
		SocketListener listener = m_listener;
		disconnect();
		if (listener != null)
			listener.disconnectEvent(this, cause);
	}

	public void event(SelectableChannel selChannel, int selKey) {
		if (m_channel == null)
			return;
		try {
			if ((selKey & SelectionKey.OP_CONNECT) != 0) {
				m_channel.finishConnect();
				m_selector.modifyChannel(m_channel, SelectionKey.OP_READ);
				if (m_listener != null)
					m_listener.connectEvent(this);
				return;
			}
			if ((selKey & SelectionKey.OP_WRITE) != 0 && m_txPending != null) {
				m_channel.write(m_txPending);
				if (!m_txPending.hasRemaining()) {
					m_txPending = null;
					m_selector.modifyChannel(m_channel, SelectionKey.OP_READ);
				}
			}
			if ((selKey & SelectionKey.OP_READ) != 0) {
				// A buffer the listener left full cannot take more; its content is dropped.
				if (!m_rxBuffer.hasRemaining())
					m_rxBuffer.clear();
				int count = m_channel.read(m_rxBuffer);
				if (count < 0) {
					fail(new IOException("Connection closed by remote"));
					return;
				}
				if (count > 0) {
					ByteBuffer buffer = m_rxBuffer;
					buffer.flip();
					if (m_listener != null)
						m_listener.readEvent(this, buffer, m_remoteAddr);
					buffer.compact();
				}
			}
		} catch (IOException ex) {
			fail(ex);
		} catch (Exception ex) {
			fail(new IOException(ex.getMessage()));
		}
	}

	public long getCreateTime() {
		return m_createTime;
	}

	public InetSocketAddress getLocalAddress() {
		if (m_channel == null)
			return null;
		return (InetSocketAddress) m_channel.socket().getLocalSocketAddress();
	}

	public InetSocketAddress getRemoteAddress() {
		if (m_channel == null)
			return null;
		return m_remoteAddr;
	}

	public int getRxAppBufferSize() {
		return m_rxAppBufferSize;
	}

	public int getRxBufferSize() {
		return m_rxBufferSize;
	}

	public int getTxAppBufferSize() {
		return m_txAppBufferSize;
	}

	public int getTxBufferSize() {
		return m_txBufferSize;
	}

	/**
	 * True once the connection is up (not while connect() is still pending).
	 */
	public boolean isConnected() {
		return m_channel != null && m_channel.isConnected();
	}

	/**
	 * Writes what the channel takes now and queues the rest, in order.
	 */
	public void send(ByteBuffer data) throws IOException {
		if (m_channel == null)
			throw new IOException("TCPSocket.send: socket closed");
		if (m_txPending == null)
			m_channel.write(data);
		if (data.hasRemaining()) {
			int queued = m_txPending == null ? 0 : m_txPending.remaining();
			ByteBuffer pending = ByteBuffer.allocate(queued + data.remaining());
			if (m_txPending != null)
				pending.put(m_txPending);
			pending.put(data);
			pending.flip();
			m_txPending = pending;
			m_selector.modifyChannel(m_channel, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
		}
	}

	/** The stream is connected to one peer, so the address is ignored. */
	public void sendTo(ByteBuffer data, SocketAddress sockAddr) throws IOException {
		send(data);
	}

	public void setListener(SocketListener listener) {
		m_listener = listener;
	}

	public void setReuseAddress(boolean reuseFlag) {
		m_reuseAddress = reuseFlag;
	}

	public void setRxAppBufferSize(int rxSize) {
		m_rxAppBufferSize = rxSize;
	}

	public void setRxBuffer(ByteBuffer buf) {
		m_rxBuffer = buf;
	}

	public void setRxBufferSize(int rxSize) {
		m_rxBufferSize = rxSize;
	}

	public void setShutdownMode(boolean flg) {
		m_shutdownMode = flg;
	}

	public void setTxAppBufferSize(int txSize) {
		m_txAppBufferSize = txSize;
	}

	public void setTxBufferSize(int txSize) {
		m_txBufferSize = txSize;
	}

	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(TCPSocket.class.getName()).append("[Selector: ");
		str.append(m_selector);
		str.append(", Remote address: ");
		str.append(m_remoteAddr);
		str.append(m_channel != null ? "]" : ", No channel]");
		return str.toString();
	}
}
