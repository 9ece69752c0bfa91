package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;

import java.text.ParseException;

/**
 * Parses "Accept-Language:" and its comma-separated values.
 */
public class AcceptLanguageHeaderParser extends HeaderParser
{
    public AcceptLanguageHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public AcceptLanguageHeaderParser(String header)
    {
        super(header);
    }

    @Override
    public Header parse() throws ParseException
    {
        return parseValueList(2051, "Accept-Language");
    }
}
