package com.normetro.network;

import com.normetro.core.SelectListener;
import com.normetro.core.ThreadSelector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * Represents a UDP BSD socket channel or endpoint.
 */
public class UDPSocket implements SelectListener, Socket {

	/** Log tag */
	public static final String LOG_TAG = "UDPSocket";

	/**
	 * These socket buffer sizes are only requests; configure() reads back what the OS granted.
	 * MAX_PACKET_SIZE is the default capacity of the receive buffer, which caps how many bytes of
	 * one datagram are delivered.
	 */
	public static final int TX_BUFFER_SIZE = 16384;
	public static final int RX_BUFFER_SIZE = 16384;
	public static final int MAX_PACKET_SIZE = 16384;

	/** Associated selector */
	public ThreadSelector m_selector;

	/** Listener used for events */
	public SocketListener m_listener;

	/** Associated channel */
	public DatagramChannel m_channel;

	/** Receive buffer */
	public ByteBuffer m_rxBuffer;

	/** Transmit buffer size */
	public int m_txBufferSize;

	/** Underlying receive buffer size */
	public int m_rxBufferSize;

	/** Receive application buffer size */
	public int m_rxAppBufferSize;

	/** Socket reuse address option */
	public boolean m_reuseAddress;

	/**
	 * Creation time, the time this object was created.
	 */
	public long m_createTime;

	/**
	 * Construct socket
	 * 
	 * @param thread
	 *            Associated worker thread
	 * @param listener
	 *            Listener used for events, may be null
	 */
	public UDPSocket(com.normetro.core.Thread thread, SocketListener listener) {

		// The selector is fixed at construction; connect() registers the channel with it for
		// reads.
		m_selector = thread.getSelector();
		m_listener = listener;
		m_channel = null;
		m_rxBuffer = null;
		m_txBufferSize = TX_BUFFER_SIZE;
		m_rxBufferSize = RX_BUFFER_SIZE;
		m_rxAppBufferSize = MAX_PACKET_SIZE;
		m_reuseAddress = false;

		// Save the creation time, the time which the socket/channel was created
		m_createTime = System.currentTimeMillis();
	}

	/**
	 * Only an existing TCP channel could be attached, so this always fails for UDP.
	 */
	public void attach(SocketChannel channel) throws IOException {
		throw new IOException("Operation not allowed");
	}

	/**
	 * Configure socket channel(s).
	 * 
	 * @exception IOException
	 *                Configuration failed
	 */
	private void configure() throws IOException {

		// Configure the socket channel
		m_channel.configureBlocking(false);

		// Configure socket
		m_channel.socket().setReuseAddress(m_reuseAddress);

		// Set send/receive buffer sizes
		m_channel.socket().setSendBufferSize(m_txBufferSize);
		// Sizes are set before reading them back, so the fields end up holding the granted values.
		// The receive buffer is allocated only when none was supplied through setRxBuffer, and
		// then its capacity, not m_rxAppBufferSize, limits datagram size.
		m_channel.socket().setReceiveBufferSize(m_rxBufferSize);

		// Get the actual send/receive buffer sizes
		m_rxBufferSize = m_channel.socket().getReceiveBufferSize();
		// Setters called after this take effect only on the next connect(), which calls
		// configure() again.
		m_txBufferSize = m_channel.socket().getSendBufferSize();

		// Allocate the receive buffer
		if (m_rxBuffer == null)
			m_rxBuffer = ByteBuffer.allocate(m_rxAppBufferSize);
	}

	/**
	 * Does nothing if a channel already exists. Both addresses are optional; without remoteAddr
	 * the channel stays unconnected and only sendTo() can send.
	 */
	public void connect(InetSocketAddress localAddr,
			InetSocketAddress remoteAddr) throws IOException {

		// On any failure after the channel is opened, disconnect() closes it and also clears the
		// listener and receive buffer before the exception is rethrown.
		try {

			// Check if the socket is already connected
			if (m_channel != null)
				return;

			// Open a socket channel
			m_channel = DatagramChannel.open();

			// Configure socket
			configure();

			// Check if the socket should be bound to a local address/port
			if (localAddr != null)
				m_channel.socket().bind(localAddr);

			// Connect if requried
			if (remoteAddr != null)
				m_channel.connect(remoteAddr);

			// Add this to the selector
			m_selector.addChannel(m_channel, this,
					java.nio.channels.SelectionKey.OP_READ);

		} catch (java.io.IOException ex) {

			// Debug
			String msg = "UDPSocket.connect: " + ex;

			// Disconnect the socket
			disconnect();
			throw ex;
		}
	}

	/**
	 * Safe to call repeatedly; a second call returns at once.
	 */
	public void disconnect() {

		// Check if the socket is connected
		if (m_channel == null)
			return;

		// Close errors are swallowed. The finally block clears state either way, so a supplied
		// receive buffer and the listener must be set again before reconnecting.
		try {

			// Disconnect the socket from the selector
			m_selector.removeChannel(m_channel);

			// Close the socket channel
			m_channel.close();

		} catch (Exception ex) {

			// Debug
			String msg = "UDPSocket.disconnect: " + ex;
		} finally {
			m_rxBuffer = null;
			m_listener = null;
			m_channel = null;
		}
	}

	/**
	 * Socket selector event, socket event has occured.
	 * 
	 * @param selChannel
	 *            Selectable channel that the event occured on.
	 * @param selKey
	 *            Event type
	 */
	public void event(SelectableChannel selChannel, int selKey) {

		// Get the event channel and type
		DatagramChannel dgramChan = (DatagramChannel) selChannel;

		// Check if this is a read event
		if ((selKey & SelectionKey.OP_READ) != 0) {

			// The same buffer is reused for every datagram, so the listener must copy what it
			// needs before returning. In non-blocking mode receive() may return null with an empty
			// buffer, and that is passed on as is. Non-I/O failures reach the listener as an
			// IOException carrying only the message.
			try {

				// Reset the receive buffer
				m_rxBuffer.clear();

				// Read the data from the channel
				InetSocketAddress fromAddr = (InetSocketAddress) dgramChan
						.receive(m_rxBuffer);

				// Flip the buffer
				m_rxBuffer.flip();

				// Pass the data to the listener
				if (m_listener != null)
					m_listener.readEvent(this, m_rxBuffer, fromAddr);

			} catch (IOException ex) {

				// Debug
				String msg = "UDPSocket.event: " + ex;

				// Pass the error on to the listener
				if (m_listener != null)
					m_listener.disconnectEvent(this, ex);

			} catch (Exception ex) {

				// Debug
				String msg = "UDPSocket.event: " + ex;

				// Pass the error on to the listener
				if (m_listener != null)
				m_listener.disconnectEvent(this, new IOException(ex
						.getMessage()));
			}
		}
	}

	/**
	 * Return the time that this socket was created.
	 * 
	 * @return long
	 */
	public long getCreateTime() {
		return m_createTime;
	}

	/**
	 * Return the local address for the socket, or null if the socket is not
	 * bound
	 * 
	 * @return InetSocketAddress
	 */
	public InetSocketAddress getLocalAddress() {

		// Check if there is a channel
		if (m_channel == null)
			return null;

		// Return the local address
		return (InetSocketAddress) m_channel.socket().getLocalSocketAddress();
	}

	/**
	 * Return the remote address for the socket
	 * 
	 * @return InetSocketAddress
	 */
	public InetSocketAddress getRemoteAddress() {

		// Check if there is a channel
		if (m_channel == null)
			return null;

		// Return the remote address
		return (InetSocketAddress) m_channel.socket().getRemoteSocketAddress();
	}

	/**
	 * Return the receive application buffer size.
	 * 
	 * @return int
	 */
	public int getRxAppBufferSize() {
		return m_rxAppBufferSize;
	}

	/**
	 * Return the receive buffer size.
	 * 
	 * @return int
	 */
	public int getRxBufferSize() {
		return m_rxBufferSize;
	}

	/**
	 * Return the transmit application buffer size.
	 * 
	 * @return int
	 */
	public int getTxAppBufferSize() {
		// There is no transmit application buffer, so this is always 0.
		return 0;
	}

	/**
	 * Return the transmit buffer size.
	 * 
	 * @return int
	 */
	public int getTxBufferSize() {
		return m_txBufferSize;
	}

	/**
	 * Return the connected status for the socket.
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		// True once a channel is open, even if no remote address was given.
		if (m_channel == null)
			return false;
		return true;
	}

	/**
	 * Needs a channel connected to a remote address; unconnected channels must use sendTo().
	 */
	public void send(ByteBuffer data) throws IOException {
		m_channel.write(data);
	}

	public void sendTo(ByteBuffer data, SocketAddress sockAddr)
			throws IOException {
		m_channel.send(data, sockAddr);
	}

	public void setListener(SocketListener listener) {
		m_listener = listener;
	}

	public void setReuseAddress(boolean reuseFlag) {
		m_reuseAddress = reuseFlag;
	}

	/**
	 * Used only when configure() allocates a new receive buffer, on the next connect().
	 */
	public void setRxAppBufferSize(int rxSize) {
		m_rxAppBufferSize = rxSize;
	}

	/**
	 * Set a user supplied receive buffer to use to read events into, else a
	 * buffer will be dynamically allocated.
	 * 
	 * @param buf
	 *            java.nio.ByteBuffer
	 */
	public void setRxBuffer(java.nio.ByteBuffer buf) {
		m_rxBuffer = buf;
	}

	public void setRxBufferSize(int rxSize) {
		m_rxBufferSize = rxSize;
	}

	/**
	 * No shutdown mode applies to a datagram socket.
	 */
	public void setShutdownMode(boolean flg) {
		// Do nothing
	}

	/**
	 * Ignored: there is no transmit application buffer.
	 */
	public void setTxAppBufferSize(int txSize) {
		// Do nothing
	}

	public void setTxBufferSize(int txSize) {
		m_txBufferSize = txSize;
	}

	/**
	 * Return the socket details as a string
	 * 
	 * @return String
	 */
	public String toString() {

		StringBuilder str = new StringBuilder();

		// The bind address prints as null if the channel was never bound.
		if (m_channel != null) {
			str.append(UDPSocket.class.getName()).append("[Selector: ");
			str.append(m_selector.toString());
			str.append(", Bind address: ");
			str.append(m_channel.socket().getLocalSocketAddress());
			str.append("]");
		} else {
			str.append(UDPSocket.class.getName()).append("[Selector: ");
			str.append(m_selector.toString());
			str.append(", No channel]");
		}

		return str.toString();
	}
}
