package com.normetro.rtsp.header.impl;

import java.util.LinkedList;
import java.util.List;

/**
 * The values of one header name, written as one comma-separated line ("Public: DESCRIBE, SETUP").
 */
public class RTSPHeaderList extends RTSPHeader {

	public LinkedList<RTSPHeader> m_headers = new LinkedList<RTSPHeader>();

	public RTSPHeaderList(String name) {
		super(name);
	}

	public void add(RTSPHeader header) {
		m_headers.add(header);
	}

	/** Appends the values of another list of the same name. */
	public void concatenate(RTSPHeaderList other) {
		m_headers.addAll(other.m_headers);
	}

	public RTSPHeader getFirst() {
		return m_headers.isEmpty() ? null : m_headers.getFirst();
	}

	public List<RTSPHeader> getHeaderList() {
		return m_headers;
	}

	public boolean isEmpty() {
		return m_headers.isEmpty();
	}

	public String encodeBody() {
		StringBuilder sb = new StringBuilder();
		for (RTSPHeader header : m_headers) {
			if (sb.length() != 0)
				sb.append(", ");
			sb.append(header.encodeBody());
		}
		return sb.toString();
	}
}
