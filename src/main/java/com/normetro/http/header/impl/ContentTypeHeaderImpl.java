package com.normetro.http.header.impl;

import com.normetro.http.header.ContentTypeHeader;

/**
 * The Content-Type header: "type/subtype" and ";name=value" parameters.
 */
public class ContentTypeHeaderImpl extends ParametersHeaderImpl implements ContentTypeHeader {

	public String m_contentType;
	public String m_contentSubType;

	public ContentTypeHeaderImpl() {
		super("Content-Type");
	}

	public ContentTypeHeaderImpl(String contentType, String contentSubType) {
		super("Content-Type");
		m_contentType = contentType;
		m_contentSubType = contentSubType;
	}

	public String getContentType() {
		return m_contentType;
	}

	public void setContentType(String contentType) {
		m_contentType = contentType;
	}

	public String getContentSubType() {
		return m_contentSubType;
	}

	public void setContentSubType(String contentSubType) {
		m_contentSubType = contentSubType;
	}

	/** The charset parameter, null if none. */
	public String getCharset() {
		return getParameterAsString("charset");
	}

	public String encodeBody() {
		String parameters = m_parameters.encode();
		return m_contentType + "/" + m_contentSubType + (parameters.length() == 0 ? "" : ";" + parameters);
	}
}
