package com.normetro.http.message;

import com.normetro.http.address.URIImpl;
import com.normetro.http.header.impl.RequestLine;

/**
 * An HTTP request: the request line, then the headers and body of {@link Message}.
 */
public class Request extends Message
{
	public RequestLine m_requestLine = new RequestLine();

	public String getMethod()
	{
		return m_requestLine.getMethod();
	}

	public void setMethod( String method )
	{
		m_requestLine.setMethod( method );
	}

	public URIImpl getRequestURI()
	{
		return m_requestLine.getURI();
	}

	public void setRequestURI( URIImpl uri )
	{
		m_requestLine.setURI( uri );
	}

	public RequestLine getRequestLine()
	{
		return m_requestLine;
	}

	public void setRequestLine( RequestLine requestLine )
	{
		m_requestLine = requestLine;
	}

	@Override
	public String getHTTPVersion()
	{
		return m_requestLine.getHTTPVersion();
	}

	@Override
	public void setHTTPVersion( String httpVersion )
	{
		m_requestLine.setHTTPVersion( httpVersion );
	}

	@Override
	public String encode()
	{
		return m_requestLine.encode() + super.encode();
	}

	@Override
	public String toString()
	{
		return encode();
	}
}
