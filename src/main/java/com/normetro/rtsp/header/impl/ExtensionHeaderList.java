package com.normetro.rtsp.header.impl;

/**
 * The extension headers of one name in a message; each is written on its own line.
 */
public class ExtensionHeaderList extends RTSPHeaderList {

	public ExtensionHeaderList(String name) {
		super(name);
	}

	@Override
	public String encode() {
		StringBuilder sb = new StringBuilder();
		for (RTSPHeader header : m_headers)
			sb.append(header.encode());
		return sb.toString();
	}
}
