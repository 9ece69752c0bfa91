package com.normetro.http.address;

import java.text.ParseException;

/**
 * setScheme and setSecure keep m_scheme and m_bSecure in step.
 */
public class HttpURLImpl extends URIImpl implements HttpURL
{
	public final static String HTTP = "http";
	public final static String HTTPS = "https";

	/**
	 * This field is true when the scheme is "https".
	 */
	public boolean m_bSecure = false;
	/**
	 * Hides URIImpl.m_scheme; getScheme here reads this field.
	 */
	public String m_scheme = HTTP;
	public HostPort m_hostPort = new HostPort();
	public String m_path = null;

	/**
	 * Default constructor
	 */
	public HttpURLImpl()
	{
	}  // HttpUrlImpl

	/**
	 * This Object clone method clones all the class fields including it parents
	 * ones (if they are non-native types).
	 *
	 * return the cloned object.
	 */
	public Object clone()
	{
		// super.clone copies fields shallowly. Replacing m_hostPort keeps host and port edits on
		// the clone from reaching the original.
		HttpURLImpl clonedUrl = (HttpURLImpl)super.clone();
		if(null!=m_hostPort)
		{
			clonedUrl.m_hostPort = (HostPort)m_hostPort.clone();
		}
		return clonedUrl;
	} // clone


	public String encode()
	{
		// Host "h", port 8080, path "/a" gives "http://h:8080/a".
		StringBuilder buffer = new StringBuilder();
		buffer.append(m_scheme).append("://");
		buffer.append(m_hostPort.toString());
		if(null!=m_path)
		{
			buffer.append(m_path);
		}
		return buffer.toString();
	} // encode

	/**
	 * Return a String representing the host of the URL, null if not defined
	 *
	 * @return
	 */
	public String getHost()
	{
		// Uses Host.toString, so IPv6 literals come back bracketed.
		Host host = m_hostPort.getHost();
		return null==host ? null : host.toString();
	} // getHost

	public HostPort getHostPort()
	{
		return m_hostPort;
	} // getHostPort

	/**
	 * Return the path for the HTTP address
	 * @return
	 */
	public String getPath()
	{
		return m_path;
	} // getPath

	/**
	 * Returns the port, or -1 if not defined.
	 * @return
	 */
	public int getPort()
	{
		return m_hostPort.getPort();
	} // getPort

	/**
	 * Returns the scheme for this URL.
	 * @return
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
		return true;
	} // isHttpURL

	/**
	 * Returns true if this URL is an https: URL, in which case SSL transport is
	 * to be used.
	 * @return
	 */
	public boolean isSecure()
	{
		return m_bSecure;
	} // isSecure


	/**
	 * remove the port field of the URL
	 */
	public void removePort()
	{
		m_hostPort.removePort();
	} // removePort

	/**
	 * Set the host of the URL.
	 *
	 * @param host
	 */
	public void setHost(String host)
	{
		m_hostPort.setHost(new Host(host));
	} // setHost

	/**
	 * Copies the host reference and port into the existing HostPort. The Host object is then
	 * shared with the argument.
	 */
	public void setHostPort(HostPort hostPort)
	{
		m_hostPort.setHost(hostPort.getHost());
		m_hostPort.setPort(hostPort.getPort());
	} // setHostPort

	/**
	 * Set the path field
	 * @param path
	 */
	public void setPath(String path)
	{
		m_path = path;
	} // setPath

	/**
	 * Set the port field of the URL. A port of -1 means no port.
	 * @param port
	 */
	public void setPort(int port)
	{
		m_hostPort.setPort(port);
	}  // setPort


	/**
	 * Set the scheme. Only "http" and "https" are accepted.
	 *
	 * @param scheme
	 * @exception ParseException if the scheme is not supported
	 */
	public void setScheme(String scheme) throws ParseException
	{
		// Case-sensitive: "HTTP" is rejected.
		if(scheme.equals(HTTP))
		{
			m_bSecure = false;
			m_scheme = HTTP;
		}
		else if(scheme.equals(HTTPS))
		{
			m_bSecure = true;
			m_scheme = HTTPS;
		}
		else
		{
			throw new ParseException("Unsupported scheme: " + scheme,0);
		}
	} // setScheme

	/**
	 * set the Secure flag
	 * @param secure
	 */
	public void setSecure(boolean secure)
	{
		m_bSecure = secure;
		// The flag also switches the scheme.
		m_scheme = secure ? HTTPS : HTTP;
	} // setSecure

	/**
	 * Return the encoded URL as a String.
	 *
	 * @return
	 */
	public String toString()
	{
		return encode();
	}

}  // HttpURLImpl
