/*
 * Holds an arbitrary URI as its raw string, with the scheme taken as the text before the first
 * colon. encode and toString both return that raw string unchanged.
 */
package com.normetro.rtsp.address;

public class URIImpl implements URI, Cloneable
{
    public String m_scheme;
    public String m_uri;

    public URIImpl()
    {
        super();
    }


    public URIImpl(final String uri) throws java.text.ParseException
    {
        super();

        try
        {
            m_uri = uri;
            final int pos = uri.indexOf(":");
            if ( pos != -1 ) 
            {
                m_scheme = uri.substring(0, pos);
            }
        }
        catch(final Exception e) 
        {
            throw new java.text.ParseException("URIImpl::URIImpl: Bad URI format", 0);
        }
    }


    public String getScheme()
    {
        return m_scheme;
    }


    public boolean isRtspURL()
    {
        return this instanceof RtspURLImpl;
    }


    public Object clone()
    {
        try 
        {
            // A shallow copy, which is enough because both fields are immutable strings.
            return (URIImpl) super.clone();
        } 
        catch(final CloneNotSupportedException e) 
        {
            throw new Error("URIImpl::clone: Cannot clone URIImpl");
        }
    }


    public String encode()
    {
        return m_uri;
    }


    public String toString()
    {
        return m_uri;
    }
}
