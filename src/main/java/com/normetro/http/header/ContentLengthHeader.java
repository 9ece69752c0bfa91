package com.normetro.http.header;

/**
 * The Content-Length header.
 */
public interface ContentLengthHeader extends Header {

	public int getContentLength();

	public void setContentLength(int contentLength);
}
