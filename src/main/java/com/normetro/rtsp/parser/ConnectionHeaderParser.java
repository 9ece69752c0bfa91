package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;

import java.text.ParseException;

/**
 * Parses "Connection:" and its comma-separated values.
 */
public class ConnectionHeaderParser extends HeaderParser
{
    public ConnectionHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public ConnectionHeaderParser(String header)
    {
        super(header);
    }

    @Override
    public Header parse() throws ParseException
    {
        return parseValueList(2058, "Connection");
    }
}
