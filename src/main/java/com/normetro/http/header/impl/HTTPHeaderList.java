package com.normetro.http.header.impl;

import java.util.LinkedList;
import java.util.List;

/**
 * The headers of one name in a message, in order. Each is written on its own line.
 */
public class HTTPHeaderList extends HTTPHeader {

	public LinkedList<HTTPHeader> m_headers = new LinkedList<HTTPHeader>();

	public HTTPHeaderList() {
	}

	public HTTPHeaderList(String name) {
		super(name);
	}

	public void add(HTTPHeader header) {
		m_headers.add(header);
	}

	/** Appends (or, atFront, prepends) the headers of another list. */
	public void concatenate(HTTPHeaderList other, boolean atFront) {
		if (atFront)
			m_headers.addAll(0, other.m_headers);
		else
			m_headers.addAll(other.m_headers);
	}

	public HTTPHeader getFirst() {
		return m_headers.isEmpty() ? null : m_headers.getFirst();
	}

	public List<HTTPHeader> getHeaderList() {
		return m_headers;
	}

	public boolean isEmpty() {
		return m_headers.isEmpty();
	}

	public void clear() {
		m_headers.clear();
	}

	public void removeFirst() {
		if (!m_headers.isEmpty())
			m_headers.removeFirst();
	}

	public void removeLast() {
		if (!m_headers.isEmpty())
			m_headers.removeLast();
	}

	/** The bodies joined by ", ", as one header line would carry them. */
	public String encodeBody() {
		StringBuilder sb = new StringBuilder();
		for (HTTPHeader header : m_headers) {
			if (sb.length() != 0)
				sb.append(", ");
			sb.append(header.encodeBody());
		}
		return sb.toString();
	}

	@Override
	public String encode() {
		StringBuilder sb = new StringBuilder();
		for (HTTPHeader header : m_headers)
			sb.append(header.encode());
		return sb.toString();
	}

	@Override
	public Object clone() {
		HTTPHeaderList copy = (HTTPHeaderList) super.clone();
		copy.m_headers = new LinkedList<HTTPHeader>();
		for (HTTPHeader header : m_headers)
			copy.m_headers.add((HTTPHeader) header.clone());
		return copy;
	}
}
