package com.normetro.mimemessage.entityheaders;

/**
 * A header of a MIME body part ("Name: body").
 */
public abstract class EntityHeader {

	public String m_name;

	public EntityHeader(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	/** The text after "Name: ". */
	public abstract String encodeBody();

	/** The whole header line, CRLF included. */
	public String encode() {
		return m_name + ": " + encodeBody() + "\r\n";
	}

	public String toString() {
		return encode();
	}
}
