package com.normetro.rtsp.header;

/**
 * One transport of a Transport header, e.g. "RTP/AVP/TCP;unicast;interleaved=0-1".
 */
public interface TransportHeader extends ParametersHeader {

	/** "TCP" or "UDP", null when not given (UDP). */
	public String getLowerTransport();

	/** The first port of client_port, -1 if none. */
	public int getClientPortLow();
}
