package com.normetro.rtsp.message;

import com.normetro.mimemessage.MIMEMessage;
import com.normetro.rtsp.header.ContentLengthHeader;
import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentLengthHeaderImpl;
import com.normetro.rtsp.header.impl.ContentTypeHeaderImpl;
import com.normetro.rtsp.header.impl.ExtensionHeaderImpl;
import com.normetro.rtsp.header.impl.ExtensionHeaderList;
import com.normetro.rtsp.header.impl.RTSPHeaderList;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * An RTSP message: its headers in order and an optional text body. A header name that comes
 * again is joined to the first one's list (Public values in one line, extension headers one per
 * line), so getHeader finds them all.
 */
public abstract class Message {

	public List<Header> m_headers = new LinkedList<Header>();
	public String m_messageContent;

	/** The start line, request or status line. */
	public abstract String encodeStartLine();

	public void addHeader(Header header) {
		if (header instanceof ExtensionHeaderImpl) {
			ExtensionHeaderList list = new ExtensionHeaderList(header.getName());
			list.add((ExtensionHeaderImpl) header);
			header = list;
		}
		Header existing = getHeader(header.getName());
		if (header instanceof RTSPHeaderList && existing != null && existing.getClass() == header.getClass()) {
			((RTSPHeaderList) existing).concatenate((RTSPHeaderList) header);
			return;
		}
		m_headers.add(header);
	}

	public void addHeader(String name, String value) {
		addHeader(new ExtensionHeaderImpl(name, value));
	}

	/** The first header with this name, ignoring case; null if none. */
	public Header getHeader(String name) {
		for (Header header : m_headers) {
			if (header.getName().equalsIgnoreCase(name))
				return header;
		}
		return null;
	}

	public List<Header> getHeaders() {
		return m_headers;
	}

	public void removeHeader(String name) {
		Header header = getHeader(name);
		if (header != null)
			m_headers.remove(header);
	}

	/** The Content-Length header; null if the message has none. */
	public ContentLengthHeader getContentLength() {
		return (ContentLengthHeader) getHeader("Content-Length");
	}

	public String getMessageContent() {
		return m_messageContent;
	}

	/** Sets the body and its Content-Length (in UTF-8 bytes). */
	public void setMessageContent(String content) {
		m_messageContent = content;
		int length = content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
		ContentLengthHeader contentLength = getContentLength();
		if (contentLength != null)
			contentLength.setContentLength(length);
		else if (length != 0)
			addHeader(new ContentLengthHeaderImpl(length));
	}

	/** Sets the body from a MIME message (or any object's text) with its Content-Type. */
	public void setContent(Object content, Header contentType) {
		removeHeader(contentType.getName());
		addHeader(contentType);
		setMessageContent(content.toString());
	}

	/**
	 * The body parsed by its Content-Type, e.g. an SDPMessage for application/sdp; null without a
	 * body or Content-Type.
	 */
	public MIMEMessage getMIMEContent() throws ParseException {
		Header header = getHeader("Content-Type");
		if (m_messageContent == null || !(header instanceof ContentTypeHeaderImpl))
			return null;
		ContentTypeHeaderImpl contentType = (ContentTypeHeaderImpl) header;
		return MIMEMessage.parseMessage(m_messageContent, contentType.getContentType(),
				contentType.getContentSubType(), contentType.getParameter("boundary"));
	}

	/** Start line, header lines, a blank line, then the body. */
	public String encode() {
		StringBuilder sb = new StringBuilder(encodeStartLine());
		for (Header header : m_headers)
			sb.append(header.encode());
		sb.append("\r\n");
		if (m_messageContent != null)
			sb.append(m_messageContent);
		return sb.toString();
	}

	@Override
	public String toString() {
		return encode();
	}
}
