package com.normetro.rtsp.parser;

import com.normetro.rtsp.address.RtspURLImpl;
import com.normetro.rtsp.address.URIImpl;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * This class parses a RTSP URL as defined by RFC 2326:
 * <pre>
 * rtsp_URL    =   ( "rtsp" | "rtspu" ) "://" host [ ":" port ] [ abs_path ]
 * </pre>
 * 
 * @see HostPort
 *
 */
public class URLParser extends Parser
{

    /**
     * rtsp scheme
     */
    public static final String SCHEME_RTSP  = "rtsp";

    /**
     * rtspu scheme
     */
    public static final String SCHEME_RTSPU = "rtspu";

    /**
     * rtsps scheme
     */
    public static final String SCHEME_RTSPS = "rtsps";


    /**
     * Creates a new instance of URLParser
     *
     * @param lexer The lexer
     */
    public URLParser(Lexer lexer)
    {
        m_lexer = lexer;       
        // Selects the URL lexer on the shared lexer; the caller must reselect its own mode
        // afterwards.
        m_lexer.selectLexer("rtsp_urlLexer");
    }

    /**
     * Creates a new instance of URLParser
     *
     * @param url the url to parse
     */
    public URLParser(String url)
    {
        m_lexer = new Lexer("rtsp_urlLexer", url);
    }


    /**
     * Are we at an escaped character?
     * 
     * @return true if the next three characters are an hexidecimal escape,
     *         otherwise, false.
     */
    private boolean isEscaped()
    {
        // Looks ahead only and consumes nothing; a look-ahead past the end throws, and that counts
        // as false.
        boolean result = false;

        try {
            char percent = m_lexer.lookAhead(0);
            char hexHigh = m_lexer.lookAhead(1);
            char hexLow = m_lexer.lookAhead(2);

            if ( (percent == '%') && Lexer.isHexDigit(hexHigh) && Lexer.isHexDigit(hexLow))
                result = true;
        }
        catch ( Exception e )
        {
            // noop, false is returned
        }

        return result;
    }

    /**
     * Is the supplied char a mark character?
     * 
     * @param ch to examine
     * @return true if a mark character, otherwise false.
     */
    public static boolean isMark(char ch)
    {
        // Marks plus letters and digits form the unreserved set of generic URI syntax.
        return (ch == '-') || (ch == '_') || (ch == '.') || (ch == '!') || (ch == '~') ||
               (ch == '*') || (ch == '\'')|| (ch == '(') || (ch == ')');
    }

    /**
     * Is the supplied char a reserved character?
     * 
     * @param ch to examine
     * @return true if a reserved character, otherwise false.
     */
    public static boolean isReserved(char ch)
    {
        // Reserved characters are accepted in a generic URI without escaping.
        return (ch == ';') || (ch == '/') || (ch == '?') || (ch == ':') ||
               (ch == '@') || (ch == '&') || (ch == '=') || (ch == '+') ||
               (ch == '$') || (ch == ',');
    }

    /**
     * Is this character unreserved?
     * 
     * @param ch Character to test
     * @return true if character is unreserved, otherwise false.
     */
    public static boolean isUnreserved(char ch)
    {
        return Lexer.isAlpha(ch) || Lexer.isDigit(ch) || isMark(ch);
    }

    /**
     * Parse a uric.
     * 
     * @return A string representing this uric, or null if none was found.
     */
    private String uric()
    {
        char ch;

        try {
            ch = m_lexer.lookAhead(0);

            // '%' is in neither set, so it is accepted only as part of a valid "%hh" escape.
            if ( isUnreserved(ch) )
            {
                m_lexer.consume(1);
                return Character.toString(ch);
            }
            else if ( isReserved(ch) )
            {
                m_lexer.consume(1);
                return Character.toString(ch);
            }
            else if ( isEscaped() )
            {
                String result;

                // The three characters are read before they are consumed, e.g. "%20".
                result = m_lexer.charAsString(3);
                m_lexer.consume(3);
                return result;
            }
        }
        catch ( Exception e )
        {
            // noop, null is returned below
        }
        // Null ends uricString: any other character, such as a space or CR, ends the URI.
        return null;
    }

    /**
     * Build a URI string from supplied match criteria.
     * 
     * @return URI
     */
    private String uricString()
    {
        // Returns an empty string when the first character is not a URI character.
        StringBuilder sb = new StringBuilder();
        String ustring;

        while ( (ustring = uric()) != null )
        {
            sb.append(ustring);
        }
        return sb.toString();
    }

    /**
     * Matches on "%hex hex
     *
     * @return An escaped sequence
     * @throws ParseException If the next sequence is not an escaped sequence
     */
    public String escaped() throws ParseException
    {
        StringBuilder retval = new StringBuilder();
        char percent = m_lexer.lookAhead(0);
        char hexHigh = m_lexer.lookAhead(1);
        char hexLow = m_lexer.lookAhead(2);

        // Nothing is consumed when the check fails.
        if (!(percent == '%' && Lexer.isHexDigit(hexHigh) && Lexer.isHexDigit(hexLow)))
            throw createParseException("URLParser::escaped: ");
        m_lexer.consume(3);
        retval.append(percent).append(hexHigh).append(hexLow);
        return retval.toString();
    }

    /**
     * Parse a URI.
     *
     * @return the parsed RTSP URL or generic URI
     * @throws ParseException If the URI cannot be parsed
     */
    public URIImpl parse() throws ParseException
    {
        RtspURLImpl theUrl;
        URIImpl uri;

        // Look ahead to determine which URI type
        ArrayList<Token> nextTokens = m_lexer.peekNextToken(2);
        Token schemeToken = nextTokens.get(0);
        Token separatorToken = nextTokens.get(1);
        int scheme = schemeToken.getTokenType();

        // Only these three scheme token types go through the RTSP URL path.
        if ((scheme == 2051) ||
            (scheme == 2052) ||
            (scheme == 2053))
        {
            // A scheme word not followed by ':' is rejected rather than read as a generic URI.
            if (separatorToken.getTokenType() != ':')
                throw createParseException("URLParser::parse: Expecting ':'");
            theUrl = rtspURL(scheme);
            uri = theUrl;
        }
        else 
        {
            try
            {
                String uriString = uricString();
                uri = new URIImpl(uriString);
            }
            catch (ParseException ex)
            {
                // The cause is rethrown with this parser's prefix on the message.
                throw createParseException("URLParser::parse: "+ ex.getMessage());
            }
        }

        return uri;
    }

    /**
     * Parse the RTSP URL.
     *
     * @param scheme The token type of the URL scheme
     * @return the Parsed RTSP URL
     * @throws ParseException If we cannot parse the supplied scheme.
     */
    public RtspURLImpl rtspURL(int scheme) throws ParseException
    {
        RtspURLImpl url;
        Token t;

        url = new RtspURLImpl();
        // Uses the same token type that parse peeked.
        t = m_lexer.match(scheme);
        m_lexer.match(':');
        url.setScheme(t.getTokenValue());
        // These are the two slashes of "://"; both must be present.
        m_lexer.match('/');
        m_lexer.match('/');
        url.setHostPort(new HostNameParser(m_lexer).parseHostPort());

        // The path stays empty when no '/' follows the host and port.
        String path = "";

        while (m_lexer.lookAhead(0) == '/')
        {
            m_lexer.consume(1);
            t = m_lexer.match(Lexer.ID);
            // Segments are joined with '/', so segments a and b give "/a/b".
            path = path + "/" + t.getTokenValue();
        }

        url.setPath(path);
        return url;
    }


}
