package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ExtensionHeader;

/**
 * A header kept as its name and text value.
 */
public class ExtensionHeaderImpl extends RTSPHeader implements ExtensionHeader {

	public String m_value;

	public ExtensionHeaderImpl(String name, String value) {
		super(name);
		m_value = value;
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
