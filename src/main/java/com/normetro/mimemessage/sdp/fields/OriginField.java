package com.normetro.mimemessage.sdp.fields;

/**
 * An origin field has the following format:
 * 
 * o=<username> <session id> <version> <network type> <addres type> <address>
 */
public class OriginField extends SDPField
{
	public static final String NAME = "o";

	public String m_username;
	public long m_sessionId;
	public long m_sessionVersion;
	public String m_nettype = "IN";
	public String m_addrtype = "IP4";
	public String m_addr;
	/**
	 * Holds the encoded body. Once set, by the constructor or by encodeBody, it is returned as it
	 * stands.
	 */
	public String m_origin;

	/**
	 * Creates a new instance of OriginField
	 */
	public OriginField()
	{
		super(NAME);
	}

	/**
	 * Creates a new instance of OriginField
	 * 
	 * @param origin field string
	 */
	public OriginField(String origin)
	{
		super(NAME);
		// Taken verbatim. The individual fields are not filled from it.
		m_origin = origin;
	}

	@Override
	public String encodeBody()
	{
		if (m_origin != null)
		{
			return m_origin;
		}

		// Example: username unset, session id 42, version 1, default types and address "host" give
		// "- 42 1 IN IP4 host".
		StringBuilder builder = new StringBuilder();

		// A missing username is written as "-".
		builder.append(m_username != null ? m_username : "-").append(" ");
		builder.append(Long.toString(m_sessionId)).append(" ");
		builder.append(Long.toString(m_sessionVersion)).append(" ");
		builder.append(m_nettype).append(" ");
		builder.append(m_addrtype).append(" ");
		builder.append(m_addr);

		// Cached, so setters called after this point do not change the encoded body.
		m_origin = builder.toString();

		return m_origin;
	}

	/**
	 * Returns the address field.
	 * 
	 * @return The address field.
	 */
	public String getAddress()
	{
		return m_addr;
	}

	/**
	 * Returns the address Type field.
	 * 
	 * @return The address Type field.
	 */
	public String getAddressType()
	{
		return m_addrtype;
	}

	/**
	 * Returns the net type field.
	 * 
	 * @return The net type field.
	 */
	public String getNetType()
	{
		return m_nettype;
	}

	/**
	 * Returns the session id field.
	 * 
	 * @return The session id field.
	 */
	public long getSessionId()
	{
		return m_sessionId;
	}

	/**
	 * Returns the session version.
	 * 
	 * @return The session version.
	 */
	public long getSessionVersion()
	{
		return m_sessionVersion;
	}

	/**
	 * Returns the username field.
	 * 
	 * @return The username field.
	 */
	public String getUsername()
	{
		return m_username;
	}

	/**
	 * Sets the address.
	 * 
	 * @param addr
	 *            address to set.
	 */
	public void setAddress(String addr)
	{
		if (addr == null)
		{
			throw new IllegalArgumentException("OriginField::setAddress: null addr");
		}
		m_addr = addr;
	}

	/**
	 * Sets the address type.
	 * 
	 * @param addrtype address type field.
	 */
	public void setAddressType(String addrtype)
	{
		if (addrtype == null)
		{
			throw new IllegalArgumentException("OriginField::setAddressType: null addrtype");
		}

		m_addrtype = addrtype;
	}

	/**
	 * Sets the network type.
	 * 
	 * @param nettype network type field.
	 */
	public void setNetType(String nettype)
	{
		if (nettype == null)
		{
			throw new IllegalArgumentException("OriginField::setNetType: null nettype");
		}

		m_nettype = nettype;
	}

	/**
	 * Sets the session id.
	 * 
	 * @param sessionId session id field.
	 */
	public void setSessionId(long sessionId)
	{
		// Zero is allowed; only negative ids are rejected.
		if (sessionId < 0)
		{
			throw new IllegalArgumentException("OriginField::setSessionId: negative session id: " + sessionId);
		}

		m_sessionId = sessionId;
	}

	/**
	 * Sets the session version.
	 * 
	 * @param sessionVersion session version field.
	 */
	public void setSessionVersion(long sessionVersion)
	{
		if (sessionVersion < 0)
		{
			throw new IllegalArgumentException("OriginField::setSessionVersion: negative session id: " + sessionVersion);
		}

		m_sessionVersion = sessionVersion;
	}

	/**
	 * Sets the username.
	 * 
	 * @param username
	 *            field.
	 */
	public void setUsername(String username)
	{
		if (username == null)
		{
			throw new IllegalArgumentException("OriginField::setUsername: null username");
		}

		m_username = username;
	}

}
