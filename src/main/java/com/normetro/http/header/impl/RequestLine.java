package com.normetro.http.header.impl;

import java.util.Objects;

import com.normetro.http.address.URIImpl;
import com.normetro.http.header.Version;

/**
 * The request line of a request message: the method, the request URI
 * and the HTTP version.
 *
 * <h4><b>Package:</b> com.normetro.http.header.impl</h4>
 *
 * <pre>
 * Request-Line   =  Method SP Request-URI SP HTTP-Version CRLF
 * </pre>
 */
public class RequestLine extends Version
	implements Cloneable
{
	public URIImpl m_uri;
	public String m_method;

	/**
	 * The URI stays null, so encode writes only the method and the version.
	 */
	public RequestLine()
	{
		m_method = "GET";
	}

	public RequestLine( URIImpl requestURI, String method )
	{
		m_uri    = requestURI;
		m_method = method;
	}

    @Override
	public Object clone()
	{
		RequestLine rlClone = null;

		try
		{
			rlClone = ( RequestLine )super.clone();
			// The URI is cloned so the copy does not share it with this line.
			if( m_uri != null )
				rlClone.m_uri = ( URIImpl ) m_uri.clone();
		}
		catch( CloneNotSupportedException e )
		{
			throw new Error( "RequestLine::clone: cannot clone a RequestLine " + e );
		}

		return ( rlClone );
	}

	/**
	 * Each part that is present is followed by one space, as in "GET /index.html HTTP/1.1\r\n".
	 */
	public String encode()
	{
		StringBuilder result = new StringBuilder();

		if( m_method != null )
		{
			result.append( m_method );
			result.append( " " );
		}
		if( m_uri != null )
		{
			result.append( m_uri.encode() );
			result.append( " " );
		}
		result.append( m_httpVersion + "\r\n" );
		return ( result.toString() );
	}

    @Override
	public boolean equals( Object testObj )
	{
		RequestLine rl;

		// Exact class match, so an instance of a subclass never equals a RequestLine.
		if( testObj == null || !testObj.getClass().equals( RequestLine.class ) )
		{
			return ( false );
		}

		rl = ( RequestLine )testObj;
		try
		{
			// Null fields are compared safely, so two null fields count as equal.
			if( Objects.equals( m_method, rl.m_method ) &&
					Objects.equals( m_uri, rl.m_uri ) &&
					Objects.equals( m_httpVersion, rl.m_httpVersion ) )
			{
				return ( true );
			}
		}
		catch( NullPointerException e )
		{
		}

		return ( false );
	}

	/** Get the method String at the beginning of. this request message
	 *
	 * @return the method requested
	 */
	public String getMethod()
	{
		return ( m_method );
	}

	/** Get the URI for the request URI of the message
	 *
	 * @return the URI for the request URI of the message
	 */
	public URIImpl getURI()
	{
		return ( m_uri );
	}

	/** Set the value of the method in the request message
	 *
	 *  @param method value of the method in the request messags
	 */
	public void setMethod( String method )
	{
		m_method = method;
	}

	/** Set the URI of the requested for the message
	 * @param uri Set the value of the uri request parameter
     *
	 */
	public void setURI( URIImpl uri )
	{
		m_uri = uri;
	}

}
