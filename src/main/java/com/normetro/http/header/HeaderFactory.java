package com.normetro.http.header;

/**
 * Creates HTTP headers; {@link com.normetro.http.HttpFactory} supplies the implementation.
 */
public interface HeaderFactory {

	/** A header from its name and text value, typed when the stack knows the name. */
	public Header createHeader(String name, String value);

	public Header createAcceptHeader(String contentType, String contentSubType);

	public Header createConnectionHeader(String connection);

	public Header createContentTypeHeader(String contentType, String contentSubType);
}
