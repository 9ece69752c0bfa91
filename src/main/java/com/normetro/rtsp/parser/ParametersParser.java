package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.ParametersHeader;

import java.text.ParseException;

/**
 * Base of the parsers of headers with ";name=value" parameters.
 */
public class ParametersParser extends HeaderParser
{
    public ParametersParser(Lexer lexer)
    {
        super(lexer);
    }

    public ParametersParser(String header)
    {
        super(header);
    }

    /** A name and, after '=', a quoted string or a value running to ';', ',' or the line end. */
    private void nameValue(ParametersHeader header) throws ParseException
    {
        String name = m_lexer.match(Lexer.ID).getTokenValue();
        m_lexer.SPorHT();
        String value = null;
        if (m_lexer.lookAhead(0) == '=')
        {
            m_lexer.consume(1);
            m_lexer.SPorHT();
            if (m_lexer.lookAhead(0) == '"')
            {
                value = '"' + m_lexer.quotedString() + '"';
            }
            else
            {
                StringBuilder sb = new StringBuilder();
                char c;
                while ((c = m_lexer.lookAhead(0)) != ';' && c != ',' && c != '\r' && c != ' ' && c != '\t')
                {
                    sb.append(c);
                    m_lexer.consume(1);
                }
                value = sb.toString();
            }
            m_lexer.SPorHT();
        }
        header.setParameter(name, value);
    }

    /** The ";name[=value]" parameters that follow a header body. */
    public void parse(ParametersHeader header) throws ParseException
    {
        m_lexer.SPorHT();
        while (m_lexer.lookAhead(0) == ';')
        {
            m_lexer.consume(1);
            m_lexer.SPorHT();
            nameValue(header);
        }
    }

    /** "name=value" pairs separated by ';', with no body before them (RTP-Info). */
    public void parseComplexNameValueList(ParametersHeader header) throws ParseException
    {
        m_lexer.SPorHT();
        nameValue(header);
        parse(header);
    }
}
