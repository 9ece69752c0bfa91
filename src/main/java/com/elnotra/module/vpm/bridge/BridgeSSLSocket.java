/*
 * Wraps a blocking TLS socket behind the event-driven Socket and SocketListener interfaces. A
 * static factory, built once by init from a BKS trust store in the app's raw resources, must exist
 * before connect, which binds, connects, opens the streams and starts a reader thread running run.
 * That thread appends incoming bytes to the growable rxBuffer and passes it to the listener's
 * readEvent. Connect and disconnect events are posted to the listener through the core thread's
 * invokeAsync. The closed flag, the current reader reference and disconnectNotified are shared
 * between caller and reader threads to stop the loop and report one disconnect per connection.
 */
package com.elnotra.module.vpm.bridge;

import android.content.Context;

import com.elnotra.module.vpm.R;
import com.elnotra.module.vpm.VideoPlayerModule;
import com.normetro.network.Socket;
import com.normetro.network.SocketListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class BridgeSSLSocket implements Socket, Runnable {
	public static boolean debug = false;
	/**
	 * Shared by every instance; it stays null until init succeeds, and connect refuses to run
	 * while it is null.
	 */
	public static SSLSocketFactory sslSocketFactory = null;
	public static final int DEFAULT_TX_APP_BUFFER_SIZE = 65536;
	public static final int DEFAULT_RX_APP_BUFFER_SIZE = 16384;
	public static final int DEFAULT_TX_BUFFER_SIZE = 131072;
	public static final int DEFAULT_RX_BUFFER_SIZE = 131072;
	public static final String LOG_TAG = "BridgeSSLSocket";
	public ByteBuffer rxBuffer;
	public java.net.Socket socket = null;
	public SocketListener listener;
	public Thread m_readerThread = null;
	public com.normetro.core.Thread coreThread;
	/**
	 * Starts true so no reader loop runs before connect; it is cleared only after the streams are
	 * open, and set again by stopReader, disconnect or a read failure.
	 */
	public boolean closed = true;
	/**
	 * Guards notifyDisconnected so each connection reports at most one disconnectEvent; connect
	 * resets it to false.
	 */
	public boolean disconnectNotified = false;
	public long bytesSent = 0;
	public InputStream inputStream = null;
	public OutputStream outputStream = null;
	public boolean tcpNoDelay = false;
	public InetSocketAddress localAddress;
	public int txBufferSize;
	public int rxBufferSize;
	public int rxAppBufferSize;
	public int txAppBufferSize;
	public boolean reuseAddress;
	public long createTime;
	public ByteBuffer txBuffer;

	public BridgeSSLSocket(com.normetro.core.Thread thread, SocketListener listener) {
		this.coreThread = thread;
		this.listener = listener;

		rxBuffer = null;
		txBuffer = null;
		txBufferSize = DEFAULT_TX_BUFFER_SIZE;
		rxBufferSize = DEFAULT_RX_BUFFER_SIZE;
		rxAppBufferSize = DEFAULT_RX_APP_BUFFER_SIZE;
		txAppBufferSize = DEFAULT_TX_APP_BUFFER_SIZE;
		reuseAddress = false;
		createTime = System.currentTimeMillis();

		socket = null;
		m_readerThread = null;
		closed = true;
		disconnectNotified = false;
		inputStream = null;
		outputStream = null;
	}

	public BridgeSSLSocket(com.normetro.core.Thread thread, SocketListener listener, boolean tcpNoDelay) {
		this(thread, listener);
		this.tcpNoDelay = tcpNoDelay;
	}

	/**
	 * Builds the factory only while none exists; if createSslSocketFactory returned null, a later
	 * call tries again.
	 */
	public static void init(Context context) {
		if (sslSocketFactory == null) {
			sslSocketFactory = createSslSocketFactory(context);
			if (debug) {
			}
		}
	}

	/**
	 * Posts disconnectEvent(this, reason) to the listener on the core thread, setting the flag
	 * first so the reader's exit path and an explicit disconnect do not both report; a failure to
	 * post is swallowed.
	 */
	private void notifyDisconnected(IOException reason) {
		if (disconnectNotified) {
			if (debug) {
			}
			return;
		}

		if (debug) {
		}

		disconnectNotified = true;
		Class[] parameterTypes = { Socket.class, IOException.class };
		Object[] parameters = { this, reason };

		try {
			coreThread.invokeAsync(listener, "disconnectEvent", parameterTypes, parameters);
		} catch (IOException ex) {
			String message = "notifyDisconnected caught " + ex;
		}
	}

	/**
	 * Loads a BKS key store from the raw resource chosen by VideoPlayerModule (R.raw.cacerts when
	 * the id is -1) and makes it the only trust source of a TLS context; no key managers are
	 * given, so no client certificate is offered. Any failure yields null.
	 */
	public static SSLSocketFactory createSslSocketFactory(Context context) {
		try {
			KeyStore trusted = KeyStore.getInstance("BKS");
			InputStream in = context.getResources().openRawResource(VideoPlayerModule.getCertificateResId() != -1 ? VideoPlayerModule.getCertificateResId() : R.raw.cacerts);
			try {
				trusted.load(in, (VideoPlayerModule.getCertificatePwd() != null ? VideoPlayerModule.getCertificatePwd() : "<truststore-password>").toCharArray());
			} finally {
				// Closing in finally releases the resource stream even when load rejects the
				// password or the format.
				in.close();
			}

			String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(defaultAlgorithm);
			tmf.init(trusted);

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tmf.getTrustManagers(), null);

			return sslContext.getSocketFactory();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Marks closed so the reader loop exits at its next check, then waits up to 500 ms; a reader
	 * still blocked in read after the join drops out later and skips its notification, because
	 * m_readerThread no longer matches it.
	 */
	private void stopReader() {
		closed = true;

		if (m_readerThread != null) {
			try {
				m_readerThread.join(500);
			} catch (InterruptedException e) {
				if (debug) {
					String message = "connect caught " + e;
				}
			}

			m_readerThread = null;
		}
	}

	public boolean isConnected() {
		if (socket == null) {
			return false;
		}

		return socket.isConnected();
	}

	@Override
	public void attach(SocketChannel channel) throws IOException {
		throw new IOException("Invalid usage");
	}

	@Override
	public void connect(InetSocketAddress localAddress, InetSocketAddress remoteAddress) throws IOException {

		if (debug) {
			remoteAddress.getHostName();
			remoteAddress.getPort();
		}

		if (listener == null) {
			throw new IOException("Null SocketListener");
		}

		// Any previous reader and socket are retired first so a reconnect on the same object
		// starts clean; the old reader sees m_readerThread changed and exits without notifying.
		stopReader();

		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
			}
		}

		if (sslSocketFactory == null) {
			throw new AssertionError("IcSSLSocket.init() was not called or failed. init() must be called before using IcSSLSocket");
		}

		socket = sslSocketFactory.createSocket();
		socket.setReceiveBufferSize(rxBufferSize);
		// The 60 s read timeout wakes the reader's blocking read periodically; run treats
		// SocketTimeoutException as a quiet retry, which lets it notice closed.
		socket.setSoTimeout(60000);
		socket.setKeepAlive(true);
		socket.setReuseAddress(reuseAddress);

		// Binding before connect applies the requested local address; a null address lets the
		// system pick one.
		socket.bind(localAddress);

		if (tcpNoDelay) {
			socket.setTcpNoDelay(true);
		}

		// No connect timeout is passed, so this call blocks until the connection succeeds or
		// fails.
		socket.connect(remoteAddress);
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();

		if (inputStream == null || outputStream == null) {
			disconnect();
			throw new IOException("Unable to get input/output stream");
		}

		// A fresh receive buffer per connection drops leftovers from an earlier session, including
		// any buffer given through setRxBuffer.
		rxBuffer = ByteBuffer.allocate(rxBufferSize);
		bytesSent = 0;

		// closed is cleared only after all setup succeeds and just before the reader starts, since
		// run exits at once while it is true.
		closed = false;
		disconnectNotified = false;

		m_readerThread = new Thread(this);
		m_readerThread.start();

		Class[] parameterTypes = { Socket.class };
		Object[] parameters = { this };
		// connectEvent is posted after the reader starts, so readEvent calls on the reader thread
		// are not ordered against it.
		coreThread.invokeAsync(listener, "connectEvent", parameterTypes, parameters);
	}

	@Override
	public void disconnect() {
		if (debug) {
		}

		// Notifying before closing means the reader, when it exits, finds disconnectNotified set
		// and does not report a second time.
		notifyDisconnected(new IOException("Disconnected by socket.disconnect()"));
		closed = true;
		stopReader();

		if (debug) {
		}

		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException e) {
			}
		}

		if (outputStream != null) {
			try {
				outputStream.close();
				outputStream = null;
			} catch (IOException e) {
			}
		}

		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
			}
		}
	}

	@Override
	public long getCreateTime() {
		return createTime;
	}

	@Override
	public SocketAddress getLocalAddress() {
		if (socket == null) {
			return null;
		}

		return socket.getLocalSocketAddress();
	}

	@Override
	public SocketAddress getRemoteAddress() {
		if (socket == null) {
			return null;
		}

		return socket.getRemoteSocketAddress();
	}

	@Override
	public int getRxAppBufferSize() {
		return rxAppBufferSize;
	}

	@Override
	public int getRxBufferSize() {
		return rxBufferSize;
	}

	@Override
	public int getTxAppBufferSize() {
		return txAppBufferSize;
	}

	@Override
	public int getTxBufferSize() {
		return txBufferSize;
	}

	@Override
	public void run() {
		// Each read takes at most DEFAULT_RX_APP_BUFFER_SIZE (16384) bytes, whatever
		// rxAppBufferSize holds.
		byte[] bytes = new byte[DEFAULT_RX_APP_BUFFER_SIZE];
		String reason = "Normal termination";
		Thread self = Thread.currentThread();

		// The loop continues only while this thread is still the current reader, so a reconnect or
		// stopReader retires it.
		while (!closed && inputStream != null && m_readerThread == self) {
			try {
				int bytesRead = inputStream.read(bytes, 0, DEFAULT_RX_APP_BUFFER_SIZE);
				if (m_readerThread != self) {
					break;
				} else if (bytesRead == -1) {
					reason = "Connection reset by remote";
					closed = true;
				} else if (bytesRead != 0) {
					// Grows rxBuffer to exactly the bytes held plus the new chunk: with capacity
					// 16384, 16000 bytes unconsumed and 1000 read, remaining is 384, so a
					// 17000-byte buffer is made and the old content copied in.
					if (rxBuffer.remaining() < bytesRead) {
						ByteBuffer larger = ByteBuffer.allocate(rxBuffer.position() + bytesRead);
						rxBuffer.flip();
						larger.put(rxBuffer);
						rxBuffer = larger;
					}
					try {
						rxBuffer.put(bytes, 0, bytesRead);
					} catch (BufferOverflowException e) {
						String message = "run() m_rxBuffer.put caught " + e;
					}

					try {
						// Flip exposes the unread data to the listener, which consumes what it
						// can; compact then moves any leftover to the front so a partial message
						// is kept for the next read.
						rxBuffer.flip();

						if (!closed && listener != null) {
							listener.readEvent(this, rxBuffer, (InetSocketAddress) getRemoteAddress());
						}

						rxBuffer.compact();
					} catch (Exception e) {
						String message = "m_listener.readEvent caught " + e;
						// A listener exception ends the connection, and its text becomes the
						// disconnect reason.
						reason = e.toString();
						closed = true;
					}
				}
			} catch (SocketTimeoutException e) {
			} catch (IOException e) {
				// When a newer reader has replaced this one, the error comes from the old socket
				// being closed and is not reported.
				if (m_readerThread != self) {
					break;
				}
				String message = "run caught IOException " + e;
				e.printStackTrace();
				reason = e.toString();
				closed = true;
			} catch (Exception e) {
				if (m_readerThread != self) {
					break;
				}
				String message = "run caught Exception " + e;
				e.printStackTrace();
				reason = e.toString();
				closed = true;
			}
		}

		// Every way out of the read loop, unless a newer reader has replaced this one, reaches
		// this single notification, carrying the last reason.
		if (m_readerThread == self) {
			notifyDisconnected(new IOException(reason));
		}
	}

	@Override
	public void send(ByteBuffer buffer) throws IOException {
		// Writes the buffer's remaining bytes straight from its backing array, so the buffer must
		// be array-backed; the whole buffer is cleared afterwards, and nothing is written while
		// unconnected.
		if (socket != null && socket.isConnected()) {
			if (outputStream == null) {
				return;
			}
			int bytes = buffer.remaining();

			if (debug) {
			}

			outputStream.write(buffer.array(), buffer.position(), buffer.remaining());
			outputStream.flush();
			buffer.clear();

			// bytesSent accumulates across sends and is reset to zero by connect.
			bytesSent += bytes;
		}
	}

	@Override
	public void sendTo(ByteBuffer buffer, SocketAddress addr) throws IOException {
		// The connection has one fixed peer, so the address is ignored.
		send(buffer);
	}

	@Override
	public void setListener(SocketListener listener) {
		this.listener = listener;
	}

	@Override
	public void setReuseAddress(boolean reuse) {
		this.reuseAddress = reuse;
	}

	@Override
	public void setRxAppBufferSize(int bytes) {
		this.rxAppBufferSize = bytes;
	}

	@Override
	public void setRxBuffer(ByteBuffer buffer) {
		this.rxBuffer = buffer;
	}

	@Override
	public void setRxBufferSize(int bytes) {
		this.rxBufferSize = bytes;
	}

	@Override
	public void setShutdownMode(boolean mode) {
	}

	@Override
	public void setTxAppBufferSize(int bytes) {
		this.txAppBufferSize = bytes;
	}

	@Override
	public void setTxBufferSize(int bytes) {
		this.txBufferSize = bytes;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(BridgeSSLSocket.class.getName()).append(", ").append("Bind address: ").append(getLocalAddress()).append(", ").append("Remote address: ").append(getRemoteAddress()).append("]");
		return sb.toString();
	}
}
