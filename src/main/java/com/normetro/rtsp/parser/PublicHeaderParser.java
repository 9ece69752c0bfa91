package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.PublicHeaderImpl;
import com.normetro.rtsp.header.impl.PublicHeaderList;
import com.normetro.rtsp.header.impl.RTSPHeaderList;

import java.text.ParseException;

/**
 * Public   =  "Public" ":" Method
 * <p>
 * Example:
 * </p>
 * <code>
 *      Public: OPTIONS, SETUP, PLAY, PAUSE, TEARDOWN
 * </code>
 *
 * @see HeaderParser
 *
 */
public class PublicHeaderParser extends HeaderParser
{


    /**
     * Create a new PublicHeaderParser.
     *
     * @param lexer The lexer
     */
    public PublicHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Create a new PublicHeaderParser.
     *
     * @param publicHeader The string to be parsed
     */
    public PublicHeaderParser(String publicHeader)
    {
        super(publicHeader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        Token nameToken;
        RTSPHeaderList acceptLanguageHeaderList;
        PublicHeaderImpl acceptLanguageHeader;

        ///////////////////////////////////////////////////////////////////////
        // Parse:       Public    =   "Public" ":" Method
        ///////////////////////////////////////////////////////////////////////
        acceptLanguageHeaderList =  new PublicHeaderList();
        headerName(2089);
        // Methods are read until the CR that ends the line.
        while (m_lexer.lookAhead(0) != '\r')
            {
            // Each method gets its own PublicHeaderImpl, stored through setOptionTag: "OPTIONS,
            // SETUP" yields two list entries.
            acceptLanguageHeader = new PublicHeaderImpl();
            do
            {
                nameToken = m_lexer.match(Lexer.ID);
                acceptLanguageHeader.setOptionTag(nameToken.getTokenValue());
                // Whitespace after a method is skipped so the comma test sees the separator.
                m_lexer.SPorHT();
                acceptLanguageHeaderList.add(acceptLanguageHeader);
                if (m_lexer.lookAhead(0) == ',')
                {
                    m_lexer.match(',');
                    // Whitespace after the comma is skipped before the next method name.
                    m_lexer.SPorHT();
                    acceptLanguageHeader = new PublicHeaderImpl();
                } else
                {
                    // With no comma left, the outer loop ends at the CR.
                    break;
                }
            } while (true);
        }
        m_lexer.trailingWS();
        return acceptLanguageHeaderList;
    }

}
