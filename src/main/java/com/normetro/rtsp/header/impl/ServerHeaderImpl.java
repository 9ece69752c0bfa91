package com.normetro.rtsp.header.impl;

import java.util.LinkedList;
import java.util.List;

/**
 * A Server (or User-Agent) header: product tokens such as "Camera/1.0" and comments. The parser
 * splits the value at each '/', so the tokens are joined with '/' again.
 */
public class ServerHeaderImpl extends RTSPHeader {

	public List<String> m_productTokens = new LinkedList<String>();

	public ServerHeaderImpl() {
		super("Server");
	}

	public ServerHeaderImpl(String name) {
		super(name);
	}

	public void addProductToken(String productToken) {
		m_productTokens.add(productToken);
	}

	public List<String> getProductTokens() {
		return m_productTokens;
	}

	public String encodeBody() {
		return String.join("/", m_productTokens);
	}
}
