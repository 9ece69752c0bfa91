package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.SessionHeaderImpl;

import java.text.ParseException;

/**
 * Session  =  "Session" ":" session-id [ ";" "timeout" "=" delta-seconds ]
 * <p>
 *     Example:
 * </p>
 * <code>
 *      Session: 123456789abcdef0
 *      Session: 123456789abcdef0;timeout=60
 * </code>
 *
 *
 *
 * @see Header
 */
public class SessionHeaderParser extends HeaderParser
{


    /**
     * Constructor
     *
     * @param lexer The lexer
     */
    public SessionHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Constructor
     *
     * @param session The session header
     */
    public SessionHeaderParser(String session)
    {
        super(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        Token t;
        int timeout;
        SessionHeaderImpl session;
        String name;

        ///////////////////////////////////////////////////////////////////////
        // Parse the parameters
        ///////////////////////////////////////////////////////////////////////
        // Example:
        // Session: 123456789abcdef0
        // Session: 123456789abcdef0;timeout=60

        headerName(2096);
        session = new SessionHeaderImpl();
        
        // The session id is optional: a value starting with ';' goes straight to the parameter.
        if (m_lexer.lookAhead(0) != ';')
        {
            m_lexer.SPorHT(); // ws are allowed here!
            // The id is taken as one token, e.g. "123456789abcdef0".
            session.setSessionId(m_lexer.match(Lexer.ID).getTokenValue());
        }
        if (m_lexer.lookAhead(0) == ';')
        {
            m_lexer.match(';');
            m_lexer.SPorHT(); // ws allowed here - ;timeout=60
            // The parameter name is compared case-sensitively, so only the exact lower-case
            // "timeout" is accepted.
            name = m_lexer.match(Lexer.ID).getTokenValue();
            
            // Session only supports the timeout parameter
            if (!name.equals("timeout"))
            {
                throw createParseException("SessionHeaderParser::parse: Session only supports the timeout parameter: "+name);
            }
            
            // Whitespace is allowed on both sides of '=', so "timeout = 60" parses like
            // "timeout=60".
            m_lexer.SPorHT(); // timeout [SP] = 60
            m_lexer.match('=');            
            m_lexer.SPorHT();  // timeout = [SP] 60
            t = m_lexer.match(Lexer.ID);
            
            try
            {
                // Non-digit or out-of-range values such as "99999999999" throw
                // NumberFormatException and are reported as a ParseException.
                timeout = Integer.parseInt(t.getTokenValue());
                session.setTimeout(timeout); // e.g. timeout = 60
            } catch (NumberFormatException ex)
            {
              throw  createParseException("SessionHeaderParser::parse: "+ex.getMessage());
            } catch (IllegalArgumentException ex)
            {
              throw  createParseException("SessionHeaderParser::parse: "+ex.getMessage());
            }
        }
     
        m_lexer.trailingWS();
        return session;
    }


}
