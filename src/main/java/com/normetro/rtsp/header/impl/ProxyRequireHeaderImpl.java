package com.normetro.rtsp.header.impl;

/**
 * One value of a Proxy-Require header: an option tag.
 */
public class ProxyRequireHeaderImpl extends RTSPHeader {

	public String m_optionTag;

	public ProxyRequireHeaderImpl() {
		super("Proxy-Require");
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
