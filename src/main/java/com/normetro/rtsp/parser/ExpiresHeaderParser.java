package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ExtensionHeaderImpl;

import java.text.ParseException;

/**
 * Parses "Expires: date", e.g. "Mon, 06 Jan 1990 00:00:02 GMT"; the date is kept as text.
 */
public class ExpiresHeaderParser extends HeaderParser
{
    public ExpiresHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public ExpiresHeaderParser(String expires)
    {
        super(expires);
    }

    @Override
    public Header parse() throws ParseException
    {
        headerName(2067);
        String date = m_lexer.getString('\r').trim();
        if (date.isEmpty())
            throw createParseException("ExpiresHeaderParser::parse: empty date");
        m_lexer.trailingWS();
        return new ExtensionHeaderImpl("Expires", date);
    }
}
