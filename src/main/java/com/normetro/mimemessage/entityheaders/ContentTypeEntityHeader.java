package com.normetro.mimemessage.entityheaders;

/**
 * Content-Type of a body part: type "/" subtype and parameters such as boundary.
 */
public class ContentTypeEntityHeader extends ParametersEntityHeader {

	public String m_contentType;
	public String m_contentSubType;

	public ContentTypeEntityHeader() {
		super("Content-Type");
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

	/** The boundary of a multipart body, null if none. */
	public String getBoundary() {
		return getParameter("boundary");
	}

	public String encodeBody() {
		return m_contentType + "/" + m_contentSubType + encodeParameters();
	}
}
