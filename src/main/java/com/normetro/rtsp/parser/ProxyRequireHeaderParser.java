/*
 * Parses a Proxy-Require header line into a ProxyRequireHeaderList with one ProxyRequireHeaderImpl
 * per option-tag. After headerName, the lexer reads ID tokens separated by commas and optional
 * whitespace until the carriage return, then trailingWS consumes the line end. For example
 * "Proxy-Require: foo, bar" yields two entries, with tags "foo" and "bar". The parser can work on
 * a shared Lexer or build one from a string.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ProxyRequireHeaderImpl;
import com.normetro.rtsp.header.impl.ProxyRequireHeaderList;
import com.normetro.rtsp.header.impl.RTSPHeaderList;

import java.text.ParseException;

/**
 * ProxyRequired = "Proxy-Require" ":" 1#option-tag
 *
 * @see HeaderParser
 *
 */
public class ProxyRequireHeaderParser extends HeaderParser
{


    /**
     * Creates a new ProxyRequireHeaderParser
     *
     * @param lexer The lexer
     */
    public ProxyRequireHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Creates a new ProxyRequireHeaderParser
     *
     * @param proxyRequire The string to be parsed
     */
    public ProxyRequireHeaderParser(String proxyRequire)
    {
        super(proxyRequire);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        Token nameToken;
        RTSPHeaderList proxyRequireHeaderList;
        ProxyRequireHeaderImpl proxyRequireHeader;

        ///////////////////////////////////////////////////////////////////////
        // Parse:   "Proxy-Require" ":" option-tag 
        //          CRLF
        ///////////////////////////////////////////////////////////////////////
        //    Example:
        //          Proxy-Require: stag1, stag2,  stag3   
        //          Proxy-Require: foo
        ///////////////////////////////////////////////////////////////////////
        proxyRequireHeaderList =  new ProxyRequireHeaderList();
        // headerName runs first, with this parser's token code, so the tag loop below starts at
        // the first option-tag.
        headerName(2088);
        // Parsing stops only at '\r', so the line must contain one. If a tag is followed by
        // something other than a comma, the inner loop breaks and this loop starts a new entry, so
        // "foo bar" also gives two entries.
        while (m_lexer.lookAhead(0) != '\r')
            {
            proxyRequireHeader = new ProxyRequireHeaderImpl();
            do
            {
                // Each tag has to be a single ID token.
                nameToken = m_lexer.match(Lexer.ID);
                proxyRequireHeader.setOptionTag(nameToken.getTokenValue());
                m_lexer.SPorHT();
                // The entry is added once its tag is set. A fresh object is created after each
                // comma, so no two list entries share one impl.
                proxyRequireHeaderList.add(proxyRequireHeader);
                if (m_lexer.lookAhead(0) == ',')
                {
                    // The comma and any spaces after it are consumed, so the next match starts
                    // right at the tag.
                    m_lexer.match(',');
                    m_lexer.SPorHT();
                    proxyRequireHeader = new ProxyRequireHeaderImpl();
                } else
                {
                    break;
                }
            } while (true);
        }
        // Consumes the whitespace and line end after the last tag.
        m_lexer.trailingWS();
        return proxyRequireHeaderList;
    }

}
