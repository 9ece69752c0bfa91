package com.normetro.rtsp.header.impl;

/**
 * The Content-Type header: "type/subtype" and parameters.
 */
public class ContentTypeHeaderImpl extends ParametersHeaderImpl {

	public String m_contentType;
	public String m_contentSubType;

	public ContentTypeHeaderImpl(String contentType, String contentSubType) {
		super("Content-Type");
		m_contentType = contentType;
		m_contentSubType = contentSubType;
	}

	public String getContentType() {
		return m_contentType;
	}

	public String getContentSubType() {
		return m_contentSubType;
	}

	public String encodeBody() {
		String parameters = encodeParameters();
		return m_contentType + "/" + m_contentSubType + (parameters.length() == 0 ? "" : ";" + parameters);
	}
}
