package com.normetro.mimemessage.sdp.fields;

/**
 * This field indicates the SDP protocol version.
 *  
 * It follows the following format: v=&lt;value&gt;
 * Where value can be currently only 0.
 *
 */
public class VersionField extends SDPField
{
    public static final String NAME = "v";

    public int m_version;

    /**
     * Instance of a VersionField.
     */
    public VersionField()
    {
        super(NAME);
        m_version = 0;
    }

    /**
     * Instance of a VersionField.
     * @param version  version of SDP protocol.
     */
    public VersionField(String version)
    {
        super(NAME);
        // Any integer text is accepted here, including values other than 0 that setVersion
        // rejects. Non-numeric text throws NumberFormatException.
        m_version = Integer.parseInt(version);
    }

    /**
     * Returns the body of the field.
     * @return  The body of the field.
     */
    @Override
    public String encodeBody()
    {
        return Integer.toString(m_version);
    }

    /**
     * Get the version.
     * @return  The version.
     */
    public int getVersion()
    {
        return m_version;
    }

    /**
     * Sets the version.
     * @param version  The version.
     */
    public void setVersion(int version)
    {
        // Only version 0 is allowed.
        if (version != 0)
        {
            throw new IllegalArgumentException("VersionField::setVersion: invaild version: " + version);
        }

        m_version = version;
    }
}
