package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.address.URIImpl;

/**
 * The request line of an RTSP request: "Method SP Request-URI SP RTSP-Version CRLF".
 */
public class RequestLine {

	public String m_method;
	public URIImpl m_uri;
	public String m_rtspVersion = "RTSP/1.0";

	public String getMethod() {
		return m_method;
	}

	public void setMethod(String method) {
		m_method = method;
	}

	public URIImpl getURI() {
		return m_uri;
	}

	public void setURI(URIImpl uri) {
		m_uri = uri;
	}

	public String getRTSPVersion() {
		return m_rtspVersion;
	}

	public void setRTSPVersion(String rtspVersion) {
		m_rtspVersion = rtspVersion;
	}

	public String encode() {
		return m_method + " " + m_uri.encode() + " " + m_rtspVersion + "\r\n";
	}

	public String toString() {
		return encode();
	}
}
