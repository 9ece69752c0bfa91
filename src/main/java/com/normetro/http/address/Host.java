package com.normetro.http.address;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Objects;

/**
 * Host is a case insensitive host name, an IPv4 address or an IPv6 address.
 */
public class Host implements Cloneable {
	public final static int HOSTNAME  = 1;
	public final static int IPV4ADDRESS  = 2;
	public final static int IPV6ADDRESS  = 3;

	public int m_addressType;
	public InetAddress m_inetAddress;
	public String m_hostName;

	/**
	 * Default constructor.
	 */
	public Host() {
		m_addressType = HOSTNAME;
		m_inetAddress = null;
		m_hostName = null;
	} // Host

	/**
	 * Create a new Host with hostname name of host.
	 *
	 * @param host
	 *            is the hostname of this instance.
	 */
	public Host(String host) {
		if(null==host) {
			throw new IllegalArgumentException("Host::Host: null host name");
		}

		// setHostname detects the address type from the text.
		setHostname(host);
	} // Host


	/**
	 * Create a new Host with hostname name of host.
	 *
	 * @param host
	 *            is the hostname of this instance.
	 * @param addressType
	 *            is the type of the address.
	 */
	public Host(String host, int addressType) {
		m_inetAddress = null;
		m_addressType = addressType;

		m_hostName = host.trim().toLowerCase(Locale.ROOT);
	} // Host

	/**
	 * Determines whether or not a string is in the IPv4 address format.
	 *
	 * @return true if it is in the IPv4 address format, false otherwise.
	 */
	private boolean isIPv4Address(String host) {
		if(null==host) {
			return false;
		}

		StringBuilder buffer = new StringBuilder();
		int octetIndex=0;

		for(int i=0; i<host.length(); ++i) {
			if(octetIndex>3) {
				return false;
			}

			if(host.charAt(i)=='.') {
				try {
					int octet = Integer.parseInt(buffer.toString());

					if(octet<0 || octet>255) {
						return false;
					}

					++octetIndex;
					buffer.setLength(0);
				} catch(NumberFormatException ex) {
					return false;
				}
			} else {
				buffer.append(host.charAt(i));
			}
		}

		if(octetIndex!=3) {
			return false;
		}

		try {
			int octet = Integer.parseInt(buffer.toString());
			return (octet>=0 && octet<=255);
		} catch(NumberFormatException ex) {
			return false;
		}
	}

	private boolean isIPv6Address(String host) {
		if(null==host) {
			return false;
		}

		// Any colon counts as IPv6. setHostname tests this before IPv4.
		if(host.indexOf(':')!=-1) {
			return true;
		}

		return false;
	} // isIPv6

	private boolean isIPv6Reference(String host) {
		// host must be non-empty.
		if(host.charAt(0)!='[' || host.charAt(host.length()-1)!=']') {
			return false;
		}

		return true;
	} // isIPv6Reference

	/**
	 * Return the cloned instance.
	 *
	 * @return the cloned instance.
	 */
	public Object clone() {
		try {
			// Shallow copy: m_inetAddress is shared with the original.
			Host clonedHost = (Host)super.clone();
			return clonedHost;
		} catch(CloneNotSupportedException ex) {
			throw new Error("Cannot clone Host object");
		}
	} // clone

	/**
	 * Indicates whether some other object is "equal to" this Object. The equals method implements an equivalence relation on non-null object.
	 *
	 * Returns <code>true</code> if this Host is equal to the specified object,
	 * otherwise returns <code>false</code>.
	 *
	 * @param obj
	 *            is the object to compare
	 * @return <code>true</code> if both objects are equal,
	 *         <code>false</code> otherwise.
	 */
	public boolean equals(final Object obj) {
		// Compares hostnames only; address type and resolved address are ignored.
		if(obj != null && obj.getClass() == Host.class) {
			return Objects.equals(((Host)obj).m_hostName, m_hostName);
		} else {
			return false;
		}
	} // equals

	public int hashCode() {
		return Objects.hashCode(m_hostName);
	} // hashCode

	/**
	 * Return the hostname or null if none is set.
	 */
	public String getHostname() {
		return m_hostName;
	} // getHostname

	/**
	 * Returns the IP address string in textual presentation.
	 *
	 * @return the string representing the IP address, or null if the hostname is null
	 */
	public String getIPAddress() throws UnknownHostException {
		String result;

		if(null==m_hostName) {
			result = null;
		} else if(m_addressType==HOSTNAME) {
			if(null==m_inetAddress) {
				m_inetAddress = InetAddress.getByName(m_hostName);
			}

			result = m_inetAddress.getHostAddress();
		} else {
			result = m_hostName;
		}

		return result;
	} // getIPAddress

	/**
	 * Return the InetAddress or null if no host name is set.
	 */
	public InetAddress getInetAddress() throws UnknownHostException {
		if(null==m_hostName)  {
			return null;
		}

		if(null!=m_inetAddress) {
			return m_inetAddress;
		}

		m_inetAddress = InetAddress.getByName(m_hostName);
		return m_inetAddress;
	} // getInetAddress

	public boolean isHostname()	{
		return (m_addressType==HOSTNAME);
	} // isHostname

	public boolean isIPAddress() {
		if(m_addressType==HOSTNAME) {
			return false;
		} else {
			return true;
		}
	} // isIPAddress

	/**
	 * Set the hostname.
	 *
	 * @param host
	 *            is the new hostname.
	 */
	public void setHostname(String host) {
		// Clears the cached address so a new name is resolved again. A null host leaves
		// m_addressType unchanged.
		m_inetAddress = null;

		if(host!=null) {
			m_hostName = host.trim().toLowerCase(Locale.ROOT);

			if(isIPv6Address(m_hostName)) {
				m_addressType = IPV6ADDRESS;
			} else if(isIPv4Address(m_hostName)) {
				m_addressType = IPV4ADDRESS;
			} else {
				m_addressType = HOSTNAME;
			}
		} else {
			m_hostName = null;
		}
	} // setHostname

	/**
	 * Return the formatted string version.
	 *
	 * @return the formatted string version.
	 */
	public String toString() {
		// IPv6 literals are bracketed unless already so: "::1" gives "[::1]".
		if(m_addressType==IPV6ADDRESS && !isIPv6Reference(m_hostName)) {
			return "[" + m_hostName + "]";
		} else {
			return m_hostName;
		}
	} // toString

} // Host
