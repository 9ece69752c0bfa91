package com.normetro.rtsp.parser;

import java.text.ParseException;

/**
 * Base of the RTSP parsers: the shared lexer and the method and version rules.
 */
public class Parser
{
    public Lexer m_lexer;

    public ParseException createParseException(String message)
    {
        return new ParseException(m_lexer.getBuffer() + ":" + message, m_lexer.getPosition());
    }

    /** The method token, e.g. "DESCRIBE". */
    public String parseMethod() throws ParseException
    {
        return m_lexer.match(Lexer.ID).getTokenValue();
    }

    /** "RTSP/" major "." minor, e.g. "RTSP/1.0". */
    public String parseRTSPVersion() throws ParseException
    {
        String name = m_lexer.match(Lexer.ID).getTokenValue();
        if (!name.equalsIgnoreCase("RTSP"))
            throw createParseException("Parser::parseRTSPVersion: expecting RTSP");
        m_lexer.match('/');
        String major = m_lexer.number();
        m_lexer.match('.');
        String minor = m_lexer.number();
        return "RTSP/" + major + "." + minor;
    }
}
