package com.normetro.http.address;

import java.text.ParseException;

public class URIImpl implements URI, Cloneable
{
	public String m_uri;
	public String m_scheme;

	public URIImpl()
	{
	} // URIImpl

	/**
	 * The scheme is the text before the first colon, so "mailto:x" gives "mailto". With no colon
	 * it stays null, and a null uri becomes a ParseException.
	 */
	public URIImpl(String uri) throws ParseException
	{
		try
		{
			m_uri = uri;
			int schemeEnd = uri.indexOf(":");
			if(schemeEnd!=-1)
			{
				m_scheme = uri.substring(0, schemeEnd);
			}
		}
		catch(Exception e)
		{
			throw new ParseException("URIImpl::URIImpl: Bad URI format",0);
		}
	} // URIImpl

	public Object clone()
	{
		try
		{
			// Shallow copy of m_uri and m_scheme.
			URIImpl clonedURI = (URIImpl)super.clone();
			return clonedURI;
		} catch(CloneNotSupportedException ex)
		{
			throw new Error("URIImpl::clone: Cannot clone URIImpl");
		}
	} // clone

	public String encode()
	{
		return m_uri;
	} // encode

	/**
	 * @return a scheme type for this.
	 */
	public String getScheme()
	{
		return m_scheme;
	} // getScheme

	/**
	 * Check if the URL is a HttpURL
	 * @return
	 */
	public boolean isHttpURL()
	{
		// True for HttpURLImpl and its subclasses.
		return (this instanceof HttpURLImpl);
	} // isHttpURL


	public String toString()
	{
		return m_uri;
	} // toString

} // URIImpl
