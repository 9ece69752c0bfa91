package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;

import java.text.ParseException;

/**
 * Parses "Content-Language:" and its comma-separated values.
 */
public class ContentLanguageHeaderParser extends HeaderParser
{
    public ContentLanguageHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public ContentLanguageHeaderParser(String header)
    {
        super(header);
    }

    @Override
    public Header parse() throws ParseException
    {
        return parseValueList(2061, "Content-Language");
    }
}
