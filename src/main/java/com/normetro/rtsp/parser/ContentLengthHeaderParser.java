package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentLengthHeaderImpl;

import java.text.ParseException;

/**
 * Parses "Content-Length: number".
 */
public class ContentLengthHeaderParser extends HeaderParser
{
    public ContentLengthHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public ContentLengthHeaderParser(String contentLength)
    {
        super(contentLength);
    }

    @Override
    public Header parse() throws ParseException
    {
        headerName(2062);
        String number = m_lexer.number();
        m_lexer.trailingWS();
        try
        {
            return new ContentLengthHeaderImpl(Integer.parseInt(number));
        }
        catch (NumberFormatException ex)
        {
            throw createParseException("ContentLengthHeaderParser::parse: " + ex.getMessage());
        }
    }
}
