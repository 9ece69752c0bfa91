package com.normetro.rtsp.header.impl;

/**
 * One value of a Require header: an option tag.
 */
public class RequireHeaderImpl extends RTSPHeader {

	public String m_optionTag;

	public RequireHeaderImpl() {
		super("Require");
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
