package com.normetro.http.message;

import com.normetro.http.header.impl.StatusLine;

/**
 * An HTTP response: the status line, then the headers and body of {@link Message}.
 */
public class Response extends Message
{
	public StatusLine m_statusLine = new StatusLine();

	public int getStatusCode()
	{
		return m_statusLine.getStatusCode();
	}

	public String getReasonPhrase()
	{
		return m_statusLine.getReasonPhrase();
	}

	public StatusLine getStatusLine()
	{
		return m_statusLine;
	}

	public void setStatusLine( StatusLine statusLine )
	{
		m_statusLine = statusLine;
	}

	@Override
	public String getHTTPVersion()
	{
		return m_statusLine.getHTTPVersion();
	}

	@Override
	public void setHTTPVersion( String httpVersion )
	{
		m_statusLine.setHTTPVersion( httpVersion );
	}

	@Override
	public String encode()
	{
		return m_statusLine.encode() + super.encode();
	}

	@Override
	public String toString()
	{
		return encode();
	}
}
