package com.normetro.mimemessage.sdp.fields;

import java.util.LinkedList;
import java.util.List;

/**
 * The media descriptions, are in fact,defined by three subfields, which are separated by spaces.
 * The three subfields are as follows:
 *
 * 1. media : a string ("audio", "video", "application", or "data")
 * 2. port : a number
 * 3. transport : a telephony standard (RTP/AVP by default)
 * The transport subfield defines both the transport mode or set of modes, as well as the profile used.
 * The fourth subfield (not depicted above) consists of a space-separated list of formats.
 */
public class MediaDescriptionField extends SDPField
{
    public static final String NAME = "m";

    /**
     * Fields are public. Writing them directly after encodeBody has run does not change the
     * output, because the encoded string is kept in m_field.
     */
    public String m_media;
    public int m_port;
    public int m_portCount;
    public String m_protocol = "RTP/AVP";
    public List<String> m_fmt;
    public String m_field;

    /**
     * Creates a new instance of MediaDescriptionField
     */
    public MediaDescriptionField()
    {
        super(NAME);

        m_media = "audio";
        m_portCount = 1;
        m_fmt = new LinkedList<String>();
    }

    /**
     *  Creates a new instance of MediaDescriptionField
     * @param  mediaField  The media description field.
     */
    public MediaDescriptionField(String mediaField)
    {
        super(NAME);

        // A given field string is returned verbatim by encodeBody. Nothing is parsed from it, so
        // the other members keep their defaults.
        m_field = mediaField;
        m_portCount = 1;
        m_media = "audio";
        m_fmt = new LinkedList<String>();
    }

    /**
     * Adds a format id to the list of formats.
     * 
     * @param fmt
     *            Format id
     */
    public void addFormat(int fmt)
    {
    	// Stored as decimal text, so 0 becomes "0" and both overloads feed the same list.
    	m_fmt.add( ""+fmt );
    }

    /**
     * Adds a format id to the list of formats.
     * @param fmt
     *            Format
     */
    public void addFormat(String fmt)
    {
        if (fmt == null)
        {
            throw new IllegalArgumentException("MediaDescriptionField::addFormat: null format");
        }

        m_fmt.add(fmt);
    }

    /**
     * Returns 'body' of field.
     * @return The string body of field.
     */
    @Override
    public String encodeBody()
    {
        // The first call builds the string and stores it. Every later call returns the stored
        // string, so setters called afterwards are not reflected.
        if (m_field != null)
        {
        	return m_field;
        }

        // Example: media audio, port 49170 and formats 0 and 8 give "audio 49170 RTP/AVP 0 8".
        // With no formats the string ends after the protocol.
        StringBuilder builder = new StringBuilder();

        builder.append(m_media).append(" ");
        builder.append(Integer.toString(m_port));

        // A count of 0 or 1 is not written.
        if (m_portCount > 1)
        {
            builder.append('/').append(Integer.toString(m_portCount));
        }

        builder.append(" ").append(m_protocol);

        for(String format : m_fmt)
        {
            builder.append(" ").append(format);
        }
        m_field = builder.toString();
        return m_field;
    }

    /**
     * Returns the format at the given index.
     * @param i
     *            Index of the format.
     * @return The format.
     */
    public String getFormat(int i)
    {
        // Only the upper bound is checked here. A negative index goes to the list's own bounds
        // check.
        if (i >= m_fmt.size())
        {
            throw new IllegalArgumentException("MediaDescriptionField::getFormat: invalid index :" + i + " size: " + m_fmt.size());
        }
        else
        {
            return m_fmt.get(i);
        }
    }

    public int getFormatCount()
    {
        return m_fmt.size();
    }
    
    /**
     * Returns the live list. Changes made through it show up in later encoding unless the body is
     * already cached.
     */
    public List<String> getFormats()
    {
    	return m_fmt;
    }

    public String getMedia()
    {
        return m_media;
    }

    public int getPort()
    {
        return m_port;
    }

    public int getPortCount()
    {
        return m_portCount;
    }

    public String getProtocol()
    {
        return m_protocol;
    }

    public void setMedia(String media)
    {
        if (media == null)
        {
            throw new IllegalArgumentException("MediaDescriptionField::setMedia: null media");
        }

        m_media = media;
    }

    public void setPort(int port)
    {
        if (port < 0)
        {
            throw new IllegalArgumentException("MediaDescriptionField::setPort: negative port: " + port);
        }

        m_port = port;
    }

    /**
     * Zero is accepted.
     */
    public void setPortCount(int portCount)
    {
        if (portCount < 0)
        {
            throw new IllegalArgumentException("MediaDescriptionField::setPortCount: negative port count: " + portCount);
        }

        m_portCount = portCount;
    }

    public void setProtocol(String protocol)
    {
        if (protocol == null)
        {
            throw new IllegalArgumentException("MediaDescriptionField::setProtocol: null protocol");
        }

        m_protocol = protocol;
    }
}
