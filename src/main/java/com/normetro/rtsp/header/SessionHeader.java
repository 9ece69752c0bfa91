package com.normetro.rtsp.header;

/**
 * The Session header: the session id and its timeout in seconds.
 */
public interface SessionHeader extends Header {

	public String getSessionId();

	/** The timeout in seconds; 60 when the header names none. */
	public int getTimeout();
}
