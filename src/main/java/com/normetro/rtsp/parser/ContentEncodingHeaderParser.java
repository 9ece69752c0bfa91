package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;

import java.text.ParseException;

/**
 * Parses "Content-Encoding:" and its comma-separated values.
 */
public class ContentEncodingHeaderParser extends HeaderParser
{
    public ContentEncodingHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public ContentEncodingHeaderParser(String header)
    {
        super(header);
    }

    @Override
    public Header parse() throws ParseException
    {
        return parseValueList(2060, "Content-Encoding");
    }
}
