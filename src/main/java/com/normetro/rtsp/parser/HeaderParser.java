package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ExtensionHeaderImpl;
import com.normetro.rtsp.header.impl.RTSPHeaderList;

import java.text.ParseException;

/**
 * Parses one header line, "Name: value" and CRLF. This base class keeps a header it has no parser
 * for as an extension header; the subclasses parse the headers they are named after.
 */
public class HeaderParser extends Parser
{
    public HeaderParser(Lexer lexer)
    {
        m_lexer = lexer;
        m_lexer.selectLexer("command_keywordLexer");
    }

    public HeaderParser(String header)
    {
        m_lexer = new Lexer("command_keywordLexer", header);
    }

    /** The header name of this token type, the ':' and the white space around it. */
    public void headerName(int tokenType) throws ParseException
    {
        m_lexer.match(tokenType);
        m_lexer.SPorHT();
        m_lexer.match(':');
        m_lexer.SPorHT();
    }

    public Header parse() throws ParseException
    {
        String name = m_lexer.getNextToken(':').trim();
        m_lexer.consume(1);
        String value = m_lexer.getLine().trim();
        return new ExtensionHeaderImpl(name, value);
    }

    /**
     * A comma-separated list of values, each kept as text, e.g. "Accept: application/sdp, text/plain".
     */
    public Header parseValueList(int tokenType, String name) throws ParseException
    {
        headerName(tokenType);
        RTSPHeaderList list = new RTSPHeaderList(name);
        while (m_lexer.lookAhead(0) != '\r')
        {
            String value;
            int comma = m_lexer.getBuffer().indexOf(',', m_lexer.getPosition());
            int lineEnd = m_lexer.getBuffer().indexOf('\r', m_lexer.getPosition());
            if (comma == -1 || (lineEnd != -1 && comma > lineEnd))
            {
                value = m_lexer.getNextToken('\r');
            }
            else
            {
                value = m_lexer.getString(',');
            }
            if (value.trim().isEmpty())
                throw createParseException("HeaderParser::parseValueList: empty value");
            list.add(new ExtensionHeaderImpl(name, value.trim()));
            m_lexer.SPorHT();
        }
        m_lexer.trailingWS();
        return list;
    }
}
