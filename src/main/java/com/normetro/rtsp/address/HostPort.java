package com.normetro.rtsp.address;

/**
 * Implemetation of a host with port.
 *
 */
public class HostPort implements Cloneable
{
    public Host m_host;
    public int m_port;
  
    /**
     * Create an instance of a HostPort.
     */
    public HostPort()
    {  
        super();
        m_host = null;
        // -1 marks "no port". hasPort and toString rely on it.
        m_port = -1;
    }

    /**
     * Create an instance of a HostPort.
     *
     * @param hostname Hostname for the HostPort
     * @param port Port for the HostPort
     */
    public HostPort(final String hostname, final int port)
    {  
        super();
        m_host = new Host(hostname);
        m_port = port;
    }
  
    /**
     * Creates and returns a copy of this object.
     *
     * @return a clone of this instance.
     * @exception Error if cannot clone a HostPort object
     */
    public Object clone()
    {
        try 
        {
            // The Host is copied too, so changing the clone's host does not affect the original.
            final HostPort obj = (HostPort) super.clone();
            if (m_host != null) 
            {
                obj.m_host = (Host) m_host.clone();
            }
            return obj;
        } 
        catch(final CloneNotSupportedException e) 
        {
            throw new Error("HostPort::clone: Cannot clone HostPort object");
        }
    }
  
    /**
     * Indicates if this HostPort is equivalent to another HostPort.
     *
     * @param obj HostPort to compare to
     *
     * @return true if HostPort object is equivalent to this one
     */
    public boolean equals(final Object obj)
    {
        // Equal only for the exact class with the same port and the same host name.
        if (obj == null || obj.getClass() != HostPort.class) 
        {
            return false;
        } 
        final HostPort hp = (HostPort) obj;
        if ((m_port == hp.m_port) 
            &&  (m_host == null ? hp.m_host == null : m_host.equals(hp.m_host))) 
        {
            return true;
        } 
        return false;
    }
  
    /**
     * Gets the host.
     *
     * @return Host of the HostPort
     */
    public Host getHost()
    {
        return m_host;
    }

    /**
     * Gets the port.
     *
     * @return Port of the HostPort or "-1" if no port
     */
    public int getPort()
    {
        return m_port;
    }
  
    /**
     * Checks if the HostPort has a port.
     *
     * @return true is port
     */
    public boolean hasPort()
    {
        boolean bool = false;
        if (m_port != -1) 
        {
            bool = true;
        }
        return bool;
    }
  
    /**
     * Removes the port from the HostPort
     */
    public void removePort()
    {
        m_port = -1;
    }
  
    /**
     * Sets the host.
     *
     * @param host Host to set
     */
    public void setHost(final Host host)
    {
        m_host = host;
    }
  
    /**
     * Sets the port.
     *
     * @param port Port to set
     */
    public void setPort(final int port)
    {
        m_port = port;
    }
  
    /**
     * Gets the HostPort.
     *
     * @return HostPort in URL format
     */
    public String toString()
    {
        // Without a host the result is an empty string, even if a port is set.
        if (m_host != null) 
        {
            final StringBuilder buffer = new StringBuilder();
            buffer.append(m_host.toString());
            if (m_port != -1) 
            {
                buffer.append(":");
                buffer.append(m_port);
            }
            return buffer.toString();
        } 
        return "";
    }
}
