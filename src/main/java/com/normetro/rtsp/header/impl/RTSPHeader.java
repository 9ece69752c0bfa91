package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.Header;

/**
 * Base of the RTSP header classes: a name and a body, encoded as "Name: body" and CRLF.
 */
public abstract class RTSPHeader implements Header {

	public String m_name;

	public RTSPHeader(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	/** The text after "Name: ". */
	public abstract String encodeBody();

	public String encode() {
		return m_name + ": " + encodeBody() + "\r\n";
	}

	@Override
	public String toString() {
		return encode();
	}
}
