package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentLengthHeader;

/**
 * The Content-Length header.
 */
public class ContentLengthHeaderImpl extends RTSPHeader implements ContentLengthHeader {

	public int m_contentLength;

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
