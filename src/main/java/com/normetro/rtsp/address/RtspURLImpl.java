/*
 * Models an RTSP URL as a scheme, a security flag, a HostPort and a path. setScheme accepts only
 * rtsp, rtspu and rtsps, and setSecure switches the scheme, so the flag and the scheme are set
 * together in both methods. encode writes the scheme, then ://, then the host with an optional
 * :port, then the path as given.
 */
package com.normetro.rtsp.address;

public class RtspURLImpl extends URIImpl implements RtspURL
{
    /**
     * The URI scheme for an RTSP connection.
     */
    public final static String RTSP = "rtsp";

    /**
     * The URI scheme for an RTSPU connection.
     */
    public final static String RTSPU = "rtspu";

    /**
     * The URI scheme for a secure RTSPS connection.
     */
    public final static String RTSPS = "rtsps";

    public boolean m_bSecure;
    /**
     * This field hides the URIImpl field of the same name, and getScheme here reads this one; the
     * parent's copy stays unset.
     */
    public String m_scheme;
    public HostPort m_hostPort;
    public String m_path;

    /**
     * Create an instance of an RtspURL.
     */
    public RtspURLImpl()
    {
        super();
        m_bSecure = false;
        m_scheme = RTSP;
        m_hostPort = new HostPort();
        m_path = null;
    }

    public String getScheme()
    {
        return m_scheme;
    }

    /**
     * The match is exact and case-sensitive, so "RTSP" throws ParseException, and a null scheme
     * throws NullPointerException.
     */
    public void setScheme(final String scheme) throws java.text.ParseException
    {
        if (scheme.equals(RTSP)) 
        {
            m_bSecure = false;
            m_scheme = RTSP;
        } 
        else if (scheme.equals(RTSPU)) 
        {
            m_bSecure = false;
            m_scheme = RTSPU;
        } 
        else if (scheme.equals(RTSPS)) 
        {
            m_bSecure = true;
            m_scheme = RTSPS;
        } 
        else 
        {
            throw new java.text.ParseException("Unsupported scheme: " + scheme, 0);
        }
    }

    public boolean isRtspURL()
    {
        return true;
    }

    public String getHost()
    {
        // A host must be set first: the default HostPort has a null Host, and calling toString on
        // it would fail.
        return m_hostPort.getHost().toString();
    }

    public HostPort getHostPort()
    {
        return m_hostPort;
    }

    public int getPort()
    {
        return m_hostPort.getPort();
    }

    public void setHost(final String host)
    {
        m_hostPort.setHost(new Host(host));
    }

    /**
     * Copies the host reference and the port into the existing HostPort, so the Host object is
     * shared with the argument while the HostPort object is not.
     */
    public void setHostPort(final HostPort hostport)
    {
        m_hostPort.setHost(hostport.getHost());
        m_hostPort.setPort(hostport.getPort());
    }

    public void setPort(final int port)
    {
        m_hostPort.setPort(port);
    }

    public void removePort()
    {
        m_hostPort.removePort();
    }

    public String getPath()
    {
        return m_path;
    }

    /**
     * Setting true makes the scheme rtsps; setting false turns rtsps back into rtsp.
     */
    public void setSecure(final boolean secure)
    {
        m_bSecure = secure;
        if (secure) 
        {
            m_scheme = RTSPS;
        } 
        else if (RTSPS.equals(m_scheme)) 
        {
            m_scheme = RTSP;
        }
    }

    public boolean isSecure()
    {
        return m_bSecure;
    }

    public void setPath(final String path)
    {
        m_path = path;
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a clone of this instance.
     * @exception Error if cannot clone a RtspURLImpl object
     */
    public Object clone()
    {
        // The superclass clone makes a shallow copy. HostPort is then deep-copied so that the two
        // URLs do not share port or host changes.
        final RtspURLImpl obj = (RtspURLImpl) super.clone();
        if (m_hostPort != null) 
        {
            obj.m_hostPort = (HostPort) m_hostPort.clone();
        }
        return obj;
    }

    public String encode()
    {
        final StringBuilder buffer = new StringBuilder();
        buffer.append(m_scheme);
        buffer.append("://");
        // An IPv6 host gets brackets from Host.toString, and a port of -1 drops the colon and port
        // entirely.
        buffer.append(m_hostPort.toString());
        if (m_path != null) 
        {
            // The path is appended exactly as given, so it needs its own leading slash.
            buffer.append(m_path);
        }
        return buffer.toString();
    }

    public String toString()
    {
        return encode();
    }
}
