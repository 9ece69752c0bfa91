package com.normetro.http.address;

/**
 * Common interface to HTTP-like URLs
 */
public interface HttpURL extends URI
{
	/**
	 * Return a String null if not defined
	 * representing the host of the URL
	 *
	 * @return
	 */
	public String getHost() ;

	/**
	 * Return the path for the HTTP address
	 * @return
	 */
	public String getPath() ;

	/**
	 * return the port number of the URL
	 * @return
	 */
	public int getPort() ;

	/**
	 * return the value of the secure flag for this
	 * URL. This dertermines whether or not SSL is used
	 * for the connection.
	 * @return
	 */
	public boolean isSecure() ;

	/**
	 * remove the port field of the URL
	 */
	public void removePort() ;

	/**
	 * Set the host of the URL.
	 * @param host
	 */
	public void setHost(String host) ;

	/**
	 * Set the path for the HTTP URL.
	 * @param path
	 */
	public void setPath(String path) ;

	/**
	 * Set the port field.
	 *
	 * @param port
	 */
	public void setPort(int port) ;

	/**
	 * Set the secure flag. This is used to force an SSL vs non SSL connection
	 *
	 * @param secure
	 */
	public void setSecure(boolean secure) ;

	/**
	 * Return a formatted URL as a String.
	 *
	 * @return
	 */
	public String toString() ;
} // HttpURL
