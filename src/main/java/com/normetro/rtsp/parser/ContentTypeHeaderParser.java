package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentTypeHeaderImpl;

import java.text.ParseException;

/**
 * Parses "Content-Type: type/subtype" and its parameters.
 */
public class ContentTypeHeaderParser extends ParametersParser
{
    public ContentTypeHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public ContentTypeHeaderParser(String contentType)
    {
        super(contentType);
    }

    @Override
    public Header parse() throws ParseException
    {
        headerName(2064);
        String type = m_lexer.match(Lexer.ID).getTokenValue();
        m_lexer.match('/');
        String subType = m_lexer.match(Lexer.ID).getTokenValue();
        ContentTypeHeaderImpl contentType = new ContentTypeHeaderImpl(type, subType);
        super.parse(contentType);
        m_lexer.trailingWS();
        return contentType;
    }
}
