package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.impl.StatusLine;

import java.text.ParseException;

/**
 * This class parses a the Status Line
 *
 */
public class StatusLineParser extends Parser
{


    /**
     * Create a new StatusLineParser
     *
     * @param lexer The lexer
     */
    public StatusLineParser(Lexer lexer)
    {
        m_lexer = lexer;
        // The shared lexer is switched to the status-line keyword set because the line starts with
        // the RTSP version.
        m_lexer.selectLexer("status_lineLexer");
    }

    /**
     * Create a new StatusLineParser
     *
     * @param statusLine The status line to be parsed
     */
    public StatusLineParser(String statusLine)
    {
        m_lexer = new Lexer("status_lineLexer",statusLine);
    }

    /**
     *  Parse the status line
     *
     * @return A parsed status line data structure
     * @throws ParseException if we can't parse the thing
     */
    public StatusLine parse() throws ParseException
    {
        StatusLine statusLine;

        statusLine = new StatusLine();
        // Parts are read in the order "RTSP-Version SP Status-Code SP Reason-Phrase", with
        // whitespace skipped between them.
        statusLine.setRTSPVersion(parseRTSPVersion());
        m_lexer.SPorHT();
        statusLine.setStatusCode(statusCode());
        m_lexer.SPorHT();
        statusLine.setReasonPhrase(reasonPhrase());
        m_lexer.trailingWS();
        return statusLine;
    }

    /**
     * Parse the reason phrase
     * @return the reason phrase
     * @throws ParseException
     */
    public String reasonPhrase() throws ParseException
    {
        // The reason phrase runs to the CR and keeps its inner spaces, e.g. "Not Found".
        return m_lexer.getString('\r');
    }

    /**
     * Parse the status code from the status line
     *
     * @return the status code
     * @throws ParseException if we cannot parse the thing
     */
    public int statusCode() throws ParseException
    {
        String digits      = m_lexer.number();

        try
        {
            // A digit string too long for int, e.g. "99999999999", fails here and becomes a
            // ParseException carrying the buffer and the lexer position.
            return Integer.parseInt(digits);
        }
        catch (NumberFormatException ex)
        {
            throw  new ParseException("StatusLineParser::parse: "+
                                  m_lexer.getBuffer() +
                                  ":"+ex.getMessage(), m_lexer.getPosition());
        }
    }   

}
