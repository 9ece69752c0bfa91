/*
 * Parses an Unsupported header line into an UnsupportedHeaderList with one UnsupportedHeaderImpl
 * per option-tag. After headerName, ID tokens separated by commas and optional whitespace are read
 * until a carriage return, and trailingWS then consumes the line end. For example "Unsupported:
 * foo,  bar" gives entries "foo" and "bar".
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.RTSPHeaderList;
import com.normetro.rtsp.header.impl.UnsupportedHeaderImpl;
import com.normetro.rtsp.header.impl.UnsupportedHeaderList;

import java.text.ParseException;

/**
 * Unsupported = "Unsupported" ":" 1#option-tag
 * <p>
 * Example:
 * </p>
 * <code>
 * Unsupported          :  funky-feature
 * Unsupported          :  foo,  bar
 * </code>
 *
 * @see HeaderParser
 *
 */
public class UnsupportedHeaderParser extends HeaderParser
{

  /**
     * Create a new UnsupportedHeaderParser
     *
     * @param lexer The lexer
     */
    public UnsupportedHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Create a new UnsupportedHeaderParser
     *
     * @param unsupported The unsupported header to parse
     */
    public UnsupportedHeaderParser(String unsupported)
    {
        super(unsupported);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        Token nameToken;
        RTSPHeaderList unsupportedHeaderList;
        UnsupportedHeaderImpl unsupportedHeader;

        ///////////////////////////////////////////////////////////////////////
        // Parse: "Unsupported" ":" option-tag 
        //          CRLF
        ///////////////////////////////////////////////////////////////////////
        unsupportedHeaderList =  new UnsupportedHeaderList();
        // headerName is called with this parser's token code; the tag loop below starts once it
        // returns.
        headerName(2100);
        // Ends only at '\r'. A tag that is followed by neither ',' nor '\r' makes the inner loop
        // break, and the next token becomes a new entry here.
        while (m_lexer.lookAhead(0) != '\r')
            {
            unsupportedHeader = new UnsupportedHeaderImpl();
            do
            {
                // Each tag must be one ID token.
                nameToken = m_lexer.match(Lexer.ID);
                unsupportedHeader.setOptionTag(nameToken.getTokenValue());
                m_lexer.SPorHT();
                // Added once its tag is set. A new impl is made after each comma, so each entry is
                // its own object.
                unsupportedHeaderList.add(unsupportedHeader);
                if (m_lexer.lookAhead(0) == ',')
                {
                    m_lexer.match(',');
                    // Spaces after the comma are skipped, so the next match lands on the tag.
                    m_lexer.SPorHT();
                    unsupportedHeader = new UnsupportedHeaderImpl();
                } else
                {
                    break;
                }
            } while (true);
        }
        // Consumes the whitespace and line end after the final tag.
        m_lexer.trailingWS();
        return unsupportedHeaderList;
    }
}
