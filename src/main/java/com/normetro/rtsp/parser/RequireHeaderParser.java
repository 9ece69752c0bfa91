/*
 * Parses a Require header line into a RequireHeaderList holding one RequireHeaderImpl per
 * option-tag. After headerName, ID tokens separated by commas and optional whitespace are read
 * until a carriage return. For example "Require: funky-feature, foo" produces two entries.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.RTSPHeaderList;
import com.normetro.rtsp.header.impl.RequireHeaderImpl;
import com.normetro.rtsp.header.impl.RequireHeaderList;

import java.text.ParseException;

/**
 * Require  =  "Require" ":" option-tag
 * <p>
 * Example:
 * </p>
 * <code>
 * Require:  funky-feature
 * Require:  com.example.rtsp-foo
 * </code>
 *
 * @see HeaderParser
 *
 */
public class RequireHeaderParser extends HeaderParser
{

 
    /**
     * Creates a new RequireHeaderParser
     *
     * @param lexer  The lexer
     */
    public RequireHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Creates a new RequireHeaderParser
     *
     * @param require  The string to be parsed
     */
    public RequireHeaderParser(String require)
    {
        super(require);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        Token nameToken;
        RTSPHeaderList requireHeaderList;
        RequireHeaderImpl  requireHeader;

        ///////////////////////////////////////////////////////////////////////
        // Parse:   "Require" ":" option-tag 
        //          CRLF
        ///////////////////////////////////////////////////////////////////////
        requireHeaderList =  new RequireHeaderList();
        // Called with this parser's own token code before any tag is read.
        headerName(2092);
        // The line must reach a '\r'. A tag followed by neither a comma nor '\r' ends the inner
        // loop, and this loop then reads the next token as a new entry.
        while (m_lexer.lookAhead(0) != '\r')
            {
            requireHeader = new RequireHeaderImpl();
            do
            {
                // Each option-tag must lex as one ID token; "com.example.rtsp-foo" is taken as the
                // whole token value.
                nameToken = m_lexer.match(Lexer.ID);
                requireHeader.setOptionTag(nameToken.getTokenValue());
                m_lexer.SPorHT();
                // Added after its tag is set. A new impl follows every comma, so entries stay
                // separate objects.
                requireHeaderList.add(requireHeader);
                if (m_lexer.lookAhead(0) == ',')
                {
                    m_lexer.match(',');
                    // Skipping whitespace after the comma lets "foo,  bar" parse like "foo,bar".
                    m_lexer.SPorHT();
                    requireHeader = new RequireHeaderImpl();
                } else
                {
                    break;
                }
            } while (true);
        }
        // The list is returned with the lexer still at the '\r' that stopped the loop.
        return requireHeaderList;
    }

}
