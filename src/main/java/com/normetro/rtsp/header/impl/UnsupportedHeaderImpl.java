package com.normetro.rtsp.header.impl;

/**
 * One value of a Unsupported header: an option tag.
 */
public class UnsupportedHeaderImpl extends RTSPHeader {

	public String m_optionTag;

	public UnsupportedHeaderImpl() {
		super("Unsupported");
	}

	public String getOptionTag() {
		return m_optionTag;
	}

	public void setOptionTag(String optionTag) {
		m_optionTag = optionTag;
	}

	public String encodeBody() {
		return m_optionTag;
	}
}
