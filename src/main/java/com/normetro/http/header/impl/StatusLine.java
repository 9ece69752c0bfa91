package com.normetro.http.header.impl;

import com.normetro.http.header.Version;

/**
 * @short A response status line header. 
 * 
 *   A typical such line might be <pre>{@code
 * 
 * HTTP/1.1 200 OK
 * 
 * }</pre>
 * 
 * <h4><b>Package:</b> com.normetro.http.header.impl
 *
 *
 * 
 */
public class StatusLine extends Version
{
	/**
	 * Starts at 0, and the setter accepts any int.
	 */
	public int m_statusCode;
	public String m_reasonPhrase = null;

	/**
	 * For example "HTTP/1.1", 404, "Not Found" gives "HTTP/1.1 404 Not Found\r\n"; with a null
	 * phrase it gives "HTTP/1.1 404\r\n", with no trailing space.
	 */
	public String encode()
	{
		StringBuilder result = new StringBuilder();

		result.append( m_httpVersion );
		result.append( " " );
		result.append( m_statusCode );
		if( m_reasonPhrase != null )
		{
			result.append( " " );
			result.append( m_reasonPhrase );
		}

		result.append( "\r\n" );
		return (( result.toString() ) );
	}


	/**
	 * Get the reason phrase. May return a null object.
	 * 
	 * @return the reason phrese
	 */
	public String getReasonPhrase()
	{
		return ( m_reasonPhrase );
	}



	/**
	 * Get the Status-Code from the Response.
	 * 
	 * @return an int representing the status code
	 */
	public int getStatusCode()
	{
		return ( m_statusCode );
	}



	/**
	 * Set the reason phrase for this response.
	 * 
	 * @param reasonPhrase the new reason phrse to use.
	 */
	public void setReasonPhrase( String reasonPhrase )
	{
		// XXX No validation is performed yet.
		m_reasonPhrase = reasonPhrase;
	}



	/**
	 * Set the status code for this response.
	 * 
	 * @param statusCode a valid status code
	 */
	public void setStatusCode( int statusCode )
	{
		// XXX Validate all of these.
		m_statusCode = statusCode;
	}
}
