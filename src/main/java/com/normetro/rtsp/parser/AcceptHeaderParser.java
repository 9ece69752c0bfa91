package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;

import java.text.ParseException;

/**
 * Parses "Accept:" and its comma-separated values.
 */
public class AcceptHeaderParser extends HeaderParser
{
    public AcceptHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public AcceptHeaderParser(String header)
    {
        super(header);
    }

    @Override
    public Header parse() throws ParseException
    {
        return parseValueList(2049, "Accept");
    }
}
