package com.normetro.http.header;

/**
 * An HTTP header.
 */
public interface Header {

	public String getName();

	/** The header line, "Name: value" and CRLF. */
	public String encode();
}
