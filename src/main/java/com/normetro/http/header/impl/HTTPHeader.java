package com.normetro.http.header.impl;

import com.normetro.http.header.Header;

/**
 * Base of the HTTP header classes: a name and a body, encoded as "Name: body" and CRLF.
 */
public abstract class HTTPHeader implements Header, Cloneable {

	public String m_name;

	public HTTPHeader() {
	}

	public HTTPHeader(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public void setHeaderName(String name) {
		m_name = name;
	}

	/** The text after "Name: ". */
	public abstract String encodeBody();

	public String encode() {
		return m_name + ": " + encodeBody() + "\r\n";
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error("HTTPHeader::clone: " + e);
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof HTTPHeader && encode().equals(((HTTPHeader) other).encode());
	}

	@Override
	public int hashCode() {
		return encode().hashCode();
	}

	@Override
	public String toString() {
		return encode();
	}
}
