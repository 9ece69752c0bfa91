package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.SessionHeader;

/**
 * The Session header: "id" or "id;timeout=seconds".
 */
public class SessionHeaderImpl extends RTSPHeader implements SessionHeader {

	/** RFC 2326: without a timeout parameter the session times out after 60 seconds. */
	public static final int DEFAULT_TIMEOUT = 60;

	public String m_sessionId;
	/** -1 when the header names no timeout. */
	public int m_timeout = -1;

	public SessionHeaderImpl() {
		super("Session");
	}

	public String getSessionId() {
		return m_sessionId;
	}

	public void setSessionId(String sessionId) {
		m_sessionId = sessionId;
	}

	public int getTimeout() {
		return m_timeout < 0 ? DEFAULT_TIMEOUT : m_timeout;
	}

	public void setTimeout(int timeout) {
		m_timeout = timeout;
	}

	public String encodeBody() {
		return m_timeout < 0 ? m_sessionId : m_sessionId + ";timeout=" + m_timeout;
	}
}
