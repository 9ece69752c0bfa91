package com.normetro.http.header.impl;

import com.normetro.http.header.Header;
import com.normetro.http.header.HeaderFactory;
import com.normetro.http.parser.ParserFactory;

import java.text.ParseException;

/**
 * The header factory that {@link com.normetro.http.HttpFactory} loads.
 */
public class HeaderFactoryImpl implements HeaderFactory {

	/**
	 * Parses "name: value", so Content-Length and Content-Type get their own classes; a value
	 * that does not parse is kept as an extension header.
	 */
	public Header createHeader(String name, String value) {
		try {
			return ParserFactory.createParser(name + ": " + value + "\r\n").parse();
		} catch (ParseException e) {
			ExtensionHeaderImpl header = new ExtensionHeaderImpl(name);
			header.setValue(value);
			return header;
		}
	}

	public Header createAcceptHeader(String contentType, String contentSubType) {
		return createHeader("Accept", contentType + "/" + contentSubType);
	}

	public Header createConnectionHeader(String connection) {
		return createHeader("Connection", connection);
	}

	public Header createContentTypeHeader(String contentType, String contentSubType) {
		return new ContentTypeHeaderImpl(contentType, contentSubType);
	}
}
