package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.CSeqHeaderImpl;

import java.text.ParseException;

/**
 * Parses "CSeq: number".
 */
public class CSeqHeaderParser extends HeaderParser
{
    public CSeqHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public CSeqHeaderParser(String cseq)
    {
        super(cseq);
    }

    @Override
    public Header parse() throws ParseException
    {
        headerName(2065);
        String number = m_lexer.number();
        m_lexer.trailingWS();
        try
        {
            return new CSeqHeaderImpl(Integer.parseInt(number));
        }
        catch (NumberFormatException ex)
        {
            throw createParseException("CSeqHeaderParser::parse: " + ex.getMessage());
        }
    }
}
