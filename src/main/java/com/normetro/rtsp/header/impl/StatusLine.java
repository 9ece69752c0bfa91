package com.normetro.rtsp.header.impl;

/**
 * The status line of an RTSP response: "RTSP-Version SP Status-Code SP Reason-Phrase CRLF".
 */
public class StatusLine {

	public String m_rtspVersion = "RTSP/1.0";
	public int m_statusCode;
	public String m_reasonPhrase;

	public String getRTSPVersion() {
		return m_rtspVersion;
	}

	public void setRTSPVersion(String rtspVersion) {
		m_rtspVersion = rtspVersion;
	}

	public int getStatusCode() {
		return m_statusCode;
	}

	public void setStatusCode(int statusCode) {
		m_statusCode = statusCode;
	}

	public String getReasonPhrase() {
		return m_reasonPhrase;
	}

	public void setReasonPhrase(String reasonPhrase) {
		m_reasonPhrase = reasonPhrase;
	}

	public String encode() {
		return m_rtspVersion + " " + m_statusCode + (m_reasonPhrase == null ? "" : " " + m_reasonPhrase) + "\r\n";
	}

	public String toString() {
		return encode();
	}
}
