package com.normetro.http.header.impl;

import com.normetro.http.header.ContentLengthHeader;

/**
 * The Content-Length header, 0 until set.
 */
public class ContentLengthHeaderImpl extends HTTPHeader implements ContentLengthHeader {

	public int m_contentLength;

	public ContentLengthHeaderImpl() {
		super("Content-Length");
	}

	public ContentLengthHeaderImpl(int contentLength) {
		super("Content-Length");
		setContentLength(contentLength);
	}

	public int getContentLength() {
		return m_contentLength;
	}

	public void setContentLength(int contentLength) {
		if (contentLength < 0)
			throw new IllegalArgumentException("ContentLengthHeader: negative length " + contentLength);
		m_contentLength = contentLength;
	}

	public String encodeBody() {
		return Integer.toString(m_contentLength);
	}
}
