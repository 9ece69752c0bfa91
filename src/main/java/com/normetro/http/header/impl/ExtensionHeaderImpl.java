package com.normetro.http.header.impl;

import com.normetro.http.header.ExtensionHeader;

/**
 * A header kept as its name and text value.
 */
public class ExtensionHeaderImpl extends HTTPHeader implements ExtensionHeader {

	public String m_value;

	public ExtensionHeaderImpl(String name) {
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
