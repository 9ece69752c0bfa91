package com.normetro.rtsp.header.impl;

/**
 * One value of a Public header: a method name.
 */
public class PublicHeaderImpl extends RTSPHeader {

	public String m_optionTag;

	public PublicHeaderImpl() {
		super("Public");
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
