package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ServerHeaderImpl;

import java.text.ParseException;

/**
 * Parses "User-Agent: product [comment] ..."; the products are kept as one text.
 */
public class UserAgentHeaderParser extends HeaderParser
{
    public UserAgentHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    public UserAgentHeaderParser(String userAgent)
    {
        super(userAgent);
    }

    @Override
    public Header parse() throws ParseException
    {
        headerName(2101);
        String products = m_lexer.getString('\r').trim();
        if (products.isEmpty())
            throw createParseException("UserAgentHeaderParser::parse: empty header");
        m_lexer.trailingWS();
        ServerHeaderImpl userAgent = new ServerHeaderImpl("User-Agent");
        userAgent.addProductToken(products);
        return userAgent;
    }
}
