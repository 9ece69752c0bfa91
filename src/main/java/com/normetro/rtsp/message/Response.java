package com.normetro.rtsp.message;

import com.normetro.rtsp.header.impl.StatusLine;

/**
 * An RTSP response.
 */
public class Response extends Message {

	public StatusLine m_statusLine = new StatusLine();

	public int getStatusCode() {
		return m_statusLine.getStatusCode();
	}

	public String getReasonPhrase() {
		return m_statusLine.getReasonPhrase();
	}

	public StatusLine getStatusLine() {
		return m_statusLine;
	}

	public void setStatusLine(StatusLine statusLine) {
		m_statusLine = statusLine;
	}

	public String encodeStartLine() {
		return m_statusLine.encode();
	}
}
