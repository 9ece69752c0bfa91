package com.normetro.http.address;

/**
 * A host with an optional port.
 */
public class HostPort implements Cloneable {

	public Host m_host;
	public int m_port;   //-1 means no port

	/**
	 * Create a HostPort.
	 */
	public HostPort() {
		m_host = null;
		m_port = -1;  //no port
	}

	/**
	 * Create a new HostPort object with the passed host and port.
	 *
	 * @param host
	 *            is the host name of this HostPort.
	 * @param port
	 *            is the port of this HostPort.
	 */
	public HostPort(String host, int port) {
		// Host rejects a null name with IllegalArgumentException.
		m_host = new Host(host);
		m_port = port;
	}  // HostPort


	public Object clone()
	{
		try
		{
			// The host is cloned too, so changing the clone's host leaves the original alone.
			HostPort clonedHostPort = (HostPort)super.clone();
			if(null!=m_host) {
				clonedHostPort.m_host = (Host)m_host.clone();
			}
			return clonedHostPort;
		} catch(CloneNotSupportedException ex)
		{
			throw new Error("HostPort::clone: Cannot clone HostPort object");
		}
 	}

	/**
	 * Indicates whether some other object is "equal to" this Object. The equals method implements an equivalence relation on non-null object.
	 *
	 * @param obj
	 *            is the object to compare.
	 * @return <code>true</code> if both objects are equal,
	 *         <code>false</code> if they are not equals.
	 */
	public boolean equals(final Object obj) {
		if(obj.getClass() == HostPort.class) {
			HostPort hostPort = (HostPort)obj;
			// Two instances without a port (-1) are compared by host alone.
			return (m_port == hostPort.m_port && (m_host == null ? hostPort.m_host == null : m_host.equals(hostPort.m_host)));
		} else {
			return false;
		}
	}  // equals

	/**
	 * Return the Host field of this HostPort.
	 *
	 * @return the Host field of this HostPort, or null if none is set.
	 */
	public Host getHost() {
		return m_host;
	} // getHost

	/**
	 * Gets the port number. The return value of -1 means no port is present.
	 *
	 * @return the port number or -1 if port is not present.
	 */
	public int getPort() {
		return m_port;
	} // getPort

	public boolean hasPort()
	{
		return (m_port!=-1);
	} // hasPort

	/**
	 * Removes port from the HostPort.
	 */
	public void removePort() {
		m_port = -1;
	} // removePort

	/**
	 * Sets the host field to the specified host.
	 *
	 * @param host
	 *            is the new host.
	 */
	public void setHost(Host host) {
		m_host = host;
	} // setHost

	/**
	 * Set the port of this HostPort.
	 *
	 * @param port
	 *            is the port of this HostPort.
	 */
	public void setPort(int port) {
		m_port = port;
	} // setPort

	/**
	 * Return formatted string for this object.
	 *
	 * @return the formatted string.
	 */
	public String toString() {
		// With no host the result is empty even if a port is set.
		if(m_host==null) {
			return "";
		}

		StringBuilder strbuf = new StringBuilder();

		strbuf.append(m_host.toString());

		// Example: host "::1", port 8080 gives "[::1]:8080".
		if(m_port!=-1) {
			strbuf.append(":").append(m_port);
		}

		return strbuf.toString();
	}
}  // HostPort
