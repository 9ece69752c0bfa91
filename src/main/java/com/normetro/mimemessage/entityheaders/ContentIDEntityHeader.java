package com.normetro.mimemessage.entityheaders;

/**
 * Content-ID of a body part, "<id>" with its angle brackets.
 */
public class ContentIDEntityHeader extends EntityHeader {

	public String m_id;

	public ContentIDEntityHeader() {
		super("Content-ID");
	}

	public String getID() {
		return m_id;
	}

	public void setID(String id) {
		m_id = id;
	}

	public String encodeBody() {
		return m_id;
	}
}
