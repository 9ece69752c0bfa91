package com.normetro.mimemessage.entityheaders;

/**
 * Any entity header kept as its name and text value.
 */
public class ExtensionEntityHeader extends EntityHeader {

	public String m_value;

	public ExtensionEntityHeader(String name) {
		super(name);
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public String encodeBody() {
		return m_value;
	}
}
