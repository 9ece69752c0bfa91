package com.normetro.http.header;

/**
 * The HTTP version of a request or status line, e.g. "HTTP/1.1".
 */
public abstract class Version implements Cloneable {

	public String m_httpVersion = "HTTP/1.1";

	public String getHTTPVersion() {
		return m_httpVersion;
	}

	public void setHTTPVersion(String httpVersion) {
		m_httpVersion = httpVersion;
	}

	public abstract String encode();

	public String toString() {
		return encode();
	}
}
