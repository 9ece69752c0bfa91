package com.normetro.rtsp.message;

import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.impl.RequestLine;

/**
 * An RTSP request.
 */
public class Request extends Message {

	public RequestLine m_requestLine = new RequestLine();

	public String getMethod() {
		return m_requestLine.getMethod();
	}

	public void setMethod(String method) {
		m_requestLine.setMethod(method);
	}

	public URIImpl getRequestURI() {
		return m_requestLine.getURI();
	}

	public void setRequestURI(URIImpl uri) {
		m_requestLine.setURI(uri);
	}

	public RequestLine getRequestLine() {
		return m_requestLine;
	}

	public void setRequestLine(RequestLine requestLine) {
		m_requestLine = requestLine;
	}

	public String encodeStartLine() {
		return m_requestLine.encode();
	}
}
