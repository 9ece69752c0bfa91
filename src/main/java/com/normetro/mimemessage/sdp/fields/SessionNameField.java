package com.normetro.mimemessage.sdp.fields;

/**
 * The session name field has the following structure:
 *
 * s=<session name>
 */
public class SessionNameField extends SDPField
{
    public static final String NAME = "s";

    public String m_sessionName;

    /**
     * Instance of a SessionNameField.
     */
    public SessionNameField()
    {
        super(NAME);
    }

    /**
     * Instance of a SessionNameField.
     * @param name  The SessionNameField.
     */
    public SessionNameField(String name)
    {
        super(NAME);
        // Unlike setSessionName, this constructor accepts null.
        m_sessionName = name;
    }

    /**
     * Returns the body of the SessionNameField.
     * @return  The body of the SessionNameField.
     */
    @Override
    public String encodeBody()
    {
        // Not cached, so it always reflects the current name. It is null when the no-argument
        // constructor was used and no name was set.
        return m_sessionName;
    }

    /**
     * Gets the name of the session.
     * @return  The name of the session.
     */
    public String getSessionName()
    {
        return m_sessionName;
    }

    /**
     * Sets the name of the session.
     * @param name  The name of the session.
     */
    public void setSessionName(String name)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("SessionNameField::setSessionName: null name");
        }

        m_sessionName = name;
    }
}
