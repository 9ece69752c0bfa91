/*
 * Holds body text verbatim: parse does nothing, and encode returns it unchanged.
 */
package com.normetro.mimemessage;

public class TextMessage extends MIMEMessage
{
    public TextMessage(String message)
    {
        super(message);
    }

    public void parse()
    {
    }

    public String encode()
    {
        return m_message;
    }
}
