package com.normetro.rtsp.address;

import java.net.InetAddress;
import java.util.Locale;

/**
 * Implementation of a host.
 *
 */
public class Host implements Cloneable
{
    /**
     * Hostname specified in the host field.
     */
    public static final int HOSTNAME = 1;
    /**
     * IPv4 address specified in the host field.
     */
    public static final int IPV4ADDRESS = 2;
    /**
     * IPv6 address specified in the host field.
     */
    public static final int IPV6ADDRESS = 3;
  
    public int m_addressType;
    public String m_hostName;
    public java.net.InetAddress m_inetAddress;
      
    /**
     * Create an instance of a Host.
     */
    public Host()
    {
        super();
        m_addressType = HOSTNAME;
        m_inetAddress = null;
        m_hostName =  null;
    }

    /**
     * Create an instance of a Host.
     *
     * @param name Host Host
     */
    public Host(final String name)
    {
        super();
        m_inetAddress = null;
        if (name == null)
            throw new IllegalArgumentException
            ("Host::Host: null host name");
        setHostname(name);
    }
  
    /**
     * Create an instance of a Host.
     *
     * @param name Host Host
     * @param addressType Type of address in the name field
     */
    public Host(final String name, final int addressType)
    {
        // The address type is taken as given with no classification. A null name throws
        // NullPointerException from trim.
        super();
        m_inetAddress = null;
        m_addressType = addressType;
        m_hostName = name.trim().toLowerCase(Locale.ROOT);
    }

    private boolean isIPv4Address(final String hostname)
    {
        if (hostname == null) 
        {
            return false;
        }
        String section = new String();
        int pos = 0;
        for ( int x = 0; x < hostname.length(); x++ ) 
        {
            if ( pos > 3 ) 
            {
                return false;
            }
            if ( hostname.charAt(x) == '.' )
            {
                try 
                {
                    final int addr = Integer.parseInt(section);
                    if ( addr < 0 || addr > 255 ) 
                    {
                        return false;
                    } 
                    else 
                    {
                        pos++;
                        section = "";
                    }
                } 
                catch(final NumberFormatException nfe) 
                {
                    return false;
                }
            } 
            else 
            {
                section = new StringBuilder(section).append(hostname.charAt(x)).toString();
            }
        }
        if ( pos != 3 ) 
        {
            return false;
        } 
        try 
        {
            final int addr = Integer.parseInt(section);
            if ( addr < 0 || addr > 255 ) 
            {
                return false;
            }
        } 
        catch(final NumberFormatException nfe) 
        {
            return false;
        }
        return true;
    }
  
    /**
     * Any colon counts as IPv6, which is why setHostname tests this before IPv4.
     */
    private boolean isIPv6Address(final String hostname)
    {
        if (hostname == null) 
        {
            return false;
        }
        if ( hostname.indexOf(':') != -1 ) 
        {
            return true;
        } 
        return false;
    }
  
    private boolean isIPv6Reference(final String hostname)
    {
        if (( hostname.charAt(0) == '[' ) && ( hostname.charAt(hostname.length() - 1 ) == ']' ) ) 
        {
            return true;
        } 
        return false;
    }
  
    /**
     * Creates and returns a copy of this object.
     *
     * @return a clone of this instance.
     * @exception Error if cannot clone a Host object
     */
    public Object clone()
    {
        try 
        {
            return (Host) super.clone();
        } 
        catch(final CloneNotSupportedException e) 
        {
            throw new Error("Cannot clone Host object");
        }
    }
  
    /**
     * Indicates if this Host is equivalent to another Host.
     *
     * @param obj Host to compare to
     *
     * @return true if Host object is equivalent to this one
     */
    public boolean equals(final Object obj)
    {
        // Compares only the lowercased host names, so case does not matter. The address type and
        // the resolved address are ignored, and a null obj is not equal.
        if (obj == null || obj.getClass() != Host.class) 
        {
            return false;
        } 
        return ((Host) obj).m_hostName.equals(m_hostName);
    }

    public int hashCode()
    {
        return m_hostName == null ? 0 : m_hostName.hashCode();
    }
  
    /**
     * Gets the name of the Host.
     *
     * @return  Host name
     */
    public String getHostname()
    {
        return m_hostName;
    }
  
    /**
     * Gets the IP address of the host.
     *
     * @return IP address of host
     *
     * @exception java.net.UnknownHostException if the host is not found
     */
    public String getIPAddress() throws java.net.UnknownHostException
    {
        // A hostname is resolved once and cached. IP address types return the stored text without
        // a lookup.
        if (m_hostName == null) 
        {
            return null;
        }
        if (m_addressType == HOSTNAME) 
        {
            if (m_inetAddress == null) 
            {
                m_inetAddress = java.net.InetAddress.getByName(m_hostName);
            }
            return m_inetAddress.getHostAddress();
        }
        return m_hostName;
    }
  
    /**
     * Gets the InetAddress of the host.
     *
     * @return InetAddress of host
     * @exception java.net.UnknownHostException if the host is not found
     */
    public InetAddress getInetAddress() throws java.net.UnknownHostException
    {
        if (m_hostName == null) 
        {
            return null;
        }
        if (m_inetAddress != null) 
        {
            return m_inetAddress;
        }
        m_inetAddress = java.net.InetAddress.getByName(m_hostName);
        return m_inetAddress;
    }
  
    /**
     * Checks the address type of the host field.
     *
     * @return true if the field contains a Hostname
     */
    public boolean isHostname()
    {
        boolean bool = false;
        if (m_addressType == HOSTNAME) 
        {
            bool = true;
        }
        return bool;
    }
    /**
     * Checks the address type of the host field.
     *
     * @return true if the field contains an IP address
     */
    public boolean isIPAddress()
    {
        boolean bool = false;
        if (m_addressType != HOSTNAME) 
        {
            bool = true;
        }
        return bool;
    }

    /**
     * Sets the hostname for the host.
     *
     * @param hostName Hostname to set
     */
    public void setHostname(final String hostName)
    {
        // The cached address belongs to the old name, so it is cleared first.
        m_inetAddress = null;
        if (hostName != null) 
        {
            m_hostName = hostName.trim().toLowerCase(Locale.ROOT);
            if (isIPv6Address(m_hostName))
                m_addressType = IPV6ADDRESS;
            else if (isIPv4Address(m_hostName))
                m_addressType = IPV4ADDRESS;
            else
                m_addressType = HOSTNAME;
        } 
        else 
        {
            // A null name keeps the previous address type.
            m_hostName = null;
        } 
    }

    /**
     * Gets the Host.
     *
     * @return Host in URL format
     */
    public String toString()
    {
        // IPv6 addresses get brackets unless they already have them, so "::1" becomes "[::1]".
        if (m_addressType == IPV6ADDRESS && m_hostName != null
                && !isIPv6Reference(m_hostName))
            return new StringBuilder("[").append(m_hostName).append("]").toString();
        else
            return m_hostName;
    }
}
