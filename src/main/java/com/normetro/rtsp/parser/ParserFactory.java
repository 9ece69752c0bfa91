/*
 * Builds the right header parser for one raw RTSP header line. A static table maps lower-cased
 * header names to parser classes and is filled once, when the class is loaded. createParser uses
 * Lexer to split the line into name and value and rejects a blank name or value. It then looks the
 * name up without regard to case and calls the matching class's String constructor by reflection,
 * passing the whole line. Names not in the table fall back to a plain HeaderParser.
 */
package com.normetro.rtsp.parser;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

public class ParserFactory
{

    /**
     * Keys are stored lower-cased with Locale.ROOT, and createParser lower-cases the same way, so
     * "CSEQ", "CSeq" and "cseq" all find CSeqHeaderParser. Every class placed here needs a public
     * constructor taking a single String.
     */
    public static HashMap<String,Class<?>>  m_parserTable = new HashMap<String,Class<?>>();

    /**
     * A one-element list of parameter types, {String.class}, which getConstructor uses to pick
     * each parser's String constructor.
     */
    public static Class<?>                  m_constructorArgs[] = new Class[1];

    static 
        // Create a parser for each type of Header
    {
        // This has to be set before any lookup calls getConstructor, which the static block
        // guarantees.
        m_constructorArgs[0] = String.class;

        // Locale.ROOT keeps lower-casing independent of the default locale, so a locale's special
        // case rules cannot change a key such as "accept".
        m_parserTable.put (("Accept").toLowerCase(Locale.ROOT), AcceptHeaderParser.class);
        m_parserTable.put (("Accept-Language").toLowerCase(Locale.ROOT), AcceptLanguageHeaderParser.class);
        m_parserTable.put (("Connection").toLowerCase(Locale.ROOT), ConnectionHeaderParser.class);
        m_parserTable.put (("Content-Encoding").toLowerCase(Locale.ROOT), ContentEncodingHeaderParser.class);
        m_parserTable.put (("Content-Language").toLowerCase(Locale.ROOT), ContentLanguageHeaderParser.class);
        m_parserTable.put (("Content-Length").toLowerCase(Locale.ROOT), ContentLengthHeaderParser.class);
        m_parserTable.put (("Content-Type").toLowerCase(Locale.ROOT), ContentTypeHeaderParser.class);
        m_parserTable.put (("CSeq").toLowerCase(Locale.ROOT), CSeqHeaderParser.class);
        m_parserTable.put (("Expires").toLowerCase(Locale.ROOT), ExpiresHeaderParser.class);
        m_parserTable.put (("Proxy-Require").toLowerCase(Locale.ROOT), ProxyRequireHeaderParser.class);
        m_parserTable.put (("Public").toLowerCase(Locale.ROOT), PublicHeaderParser.class);
        m_parserTable.put (("Require").toLowerCase(Locale.ROOT), RequireHeaderParser.class);
        m_parserTable.put (("RTP-Info").toLowerCase(Locale.ROOT), RTPInfoHeaderParser.class);
        m_parserTable.put (("Session").toLowerCase(Locale.ROOT), SessionHeaderParser.class);
        m_parserTable.put (("Server").toLowerCase(Locale.ROOT), ServerHeaderParser.class);
        m_parserTable.put (("Transport").toLowerCase(Locale.ROOT), TransportHeaderParser.class);
        m_parserTable.put (("Unsupported").toLowerCase(Locale.ROOT), UnsupportedHeaderParser.class);
        m_parserTable.put (("User-Agent").toLowerCase(Locale.ROOT), UserAgentHeaderParser.class);
    }

    

    public static HeaderParser createParser(String header) throws ParseException
    {
        String headerName, headerValue;

        headerName  = Lexer.getHeaderName(header);
        headerValue = Lexer.getHeaderValue(header);            
        
        // A null or whitespace-only part gives a ParseException at offset 0; for example "Session:
        // " has a value that trims to "".
        if (headerName  == null || headerValue == null || 
            headerName.trim().isEmpty() || headerValue.trim().isEmpty())
        {
            throw new ParseException("ParseFactory.createParser: "+
                                     "The header name or value is null",0);
        }
        
        // A null result means the name is not registered, and the else branch handles it.
        Class parserClass = m_parserTable.get(headerName.toLowerCase(Locale.ROOT));

        if (parserClass != null)
        {

            try
            {
                Constructor<?> c = parserClass.getConstructor(m_constructorArgs);

                // The full header line, name included, goes to the constructor, not just
                // headerValue.
                HeaderParser hp = (HeaderParser) c.newInstance(header);
                return hp;
            }
            catch (Exception e)
            {
                // Any reflection failure is rethrown as an Error, not a ParseException. That
                // includes a missing String constructor and an exception thrown inside the
                // constructor, which arrives wrapped in InvocationTargetException.
                throw new Error("ParseFactory.createParser: "+ e);
            }
        }
        else
        {
            // Unregistered names, for example "X-Custom: 1", still get a parser: the generic
            // HeaderParser built from the full line.
            return new HeaderParser(header);
        }
    }


}
