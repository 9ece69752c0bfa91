package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ServerHeaderImpl;

import java.text.ParseException;

/**
 * This class parses a Server Header into the structures defined by the RTSP
 * Spec
 * <p>
 * Spec Defined as:
 * <pre>
 * Server = "Server" ":" 1*(product | comment)
 * </pre>
 * </p>
 * <p>
 * Examples:
 * <pre>
 * Server: PVSS/1.0
 * Server: PVSS/1.0 Darwin/4.1.1 (Mac OS X v.5)
 * </pre>
 * </p>
 * 
 * @see HeaderParser
 *
 */
public class ServerHeaderParser extends HeaderParser
{


    /**
     * Create a new ServerHeaderParser
     * @param lexer The lexer
     */
    public ServerHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Create a new ServerHeaderParser
     * @param serverHeader The Server header to be parsed
     */
    public ServerHeaderParser(String serverHeader)
    {
        super(serverHeader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        ServerHeaderImpl serverHeader;
        int pos;

        ///////////////////////////////////////////////////////////////////////
        // Parse the server-name and server version
        ///////////////////////////////////////////////////////////////////////
        // Parse: Server = "Server" ":" 1*(product | comment)
        ///////////////////////////////////////////////////////////////////////
        serverHeader = new ServerHeaderImpl();
        headerName(2097);
        // The grammar needs at least one product or comment, so a value that is immediately CR is
        // rejected.
        if (m_lexer.lookAhead(0) == '\r')
        {
            throw createParseException("ServerHeaderParser::parse: empty header");
        }
        while (m_lexer.lookAhead(0) != '\r')
        {
            if (m_lexer.lookAhead(0) == '(')
            {
                // The parentheses are added back so the stored token keeps the comment form, e.g.
                // "(Mac OS X v.5)".
                String comment = "("+ m_lexer.comment() + ")";
                serverHeader.addProductToken(comment);
                // The loop goes straight back to the CR test once the comment has been consumed.
                continue;
            }
            pos = 0;
            try
            {
                // The start position is saved so the lexer can be rewound when getString finds no
                // '/'.
                pos = m_lexer.getPosition();
                String productToken = m_lexer.getString('/');
                // A token that ran up to the CR is trimmed so the stored value carries no line
                // terminator.
                if (productToken.charAt(productToken.length() - 1) == '\r')
                {
                    productToken = productToken.trim();
                }
                serverHeader.addProductToken(productToken);
            } catch (ParseException e)
            {
                // No '/' left: the rest of the line is a single product token
                m_lexer.rewindInputPosition(pos);
                // Everything up to the CR becomes the last token; break ends the loop because the
                // line is used up.
                serverHeader.addProductToken(m_lexer.getString('\r'));
                break;
            }
        }
        m_lexer.trailingWS();
        return serverHeader;
    }

  
}
