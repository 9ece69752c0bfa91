package com.normetro.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * A socket run by a {@link com.normetro.core.Thread}: events go to its {@link SocketListener}.
 */
public interface Socket {

	/** Take over an already connected channel (TCP only). */
	public void attach(SocketChannel channel) throws IOException;

	/** Open the socket, optionally bound to localAddr, and connect it to remoteAddr. */
	public void connect(InetSocketAddress localAddr, InetSocketAddress remoteAddr) throws IOException;

	public void disconnect();

	public long getCreateTime();

	public SocketAddress getLocalAddress();

	public SocketAddress getRemoteAddress();

	public int getRxAppBufferSize();

	public int getRxBufferSize();

	public int getTxAppBufferSize();

	public int getTxBufferSize();

	public void send(ByteBuffer data) throws IOException;

	public void sendTo(ByteBuffer data, SocketAddress sockAddr) throws IOException;

	public void setListener(SocketListener listener);

	public void setReuseAddress(boolean reuseFlag);

	public void setRxAppBufferSize(int rxSize);

	public void setRxBuffer(ByteBuffer buf);

	public void setRxBufferSize(int rxSize);

	public void setShutdownMode(boolean flg);

	public void setTxAppBufferSize(int txSize);

	public void setTxBufferSize(int txSize);
}
