package com.normetro.rtsp.header;

/**
 * An RTSP header.
 */
public interface Header {

	public String getName();

	/** The header line, "Name: value" and CRLF. */
	public String encode();
}
