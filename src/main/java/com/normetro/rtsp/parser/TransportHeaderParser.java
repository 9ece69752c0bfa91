/*
 * Parses a Transport header into a TransportHeaderList of TransportHeaderImpl objects, one per
 * transport-spec. parse calls headerName, then calls parseTransport repeatedly until the carriage
 * return. Each call reads protocol/profile[/lower-transport], passes the semicolon parameters to
 * ParametersParser.parse, and then runs internalParse on the finished object. A comma or plain
 * whitespace between specs both start a new spec.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.RTSPHeaderList;
import com.normetro.rtsp.header.impl.TransportHeaderImpl;
import com.normetro.rtsp.header.impl.TransportHeaderList;

import java.text.ParseException;

/**
 *  Transport  =  "Transport" ":" transport-spec *(, transport-spec)
 *  <p>
 *      Example:
 *  </p>
 *  <code>
 *      Transport: RTP/AVP;unicast;client_port=3456-3457;mode="PLAY",
 *                 RTP/AVP;unicast;client_port=3456-3457;mode="PLAY"
 *                 RTP/AVP;multicast;ttl=127;mode="PLAY"  
 *  </code>
 * 
 * @see Header
 */
public class TransportHeaderParser extends ParametersParser
{


    /**
     * Constructor
     *
     * @param lexer The lexer
     */
    public TransportHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Constructor
     *
     * @param transport The transport header
     */
    public TransportHeaderParser(String transport)
    {
        super(transport);
    }

    /**
     * Parse each transport header
     *
     * @return A parsed transport header
     * @throws ParseException if we cannot parse the header
     */
    private TransportHeaderImpl parseTransport() throws ParseException
    {
        // Each transport-spec gets its own object, which is filled in by the steps below.
        TransportHeaderImpl t = new TransportHeaderImpl();
        
        ///////////////////////////////////////////////////////////////////////
        // transport-protocol/profile[/lower-transport]
        ///////////////////////////////////////////////////////////////////////

        m_lexer.SPorHT();
        // Leading whitespace has just been skipped. For "RTP/AVP/TCP" the first token becomes the
        // protocol "RTP".
        String value = m_lexer.match(Lexer.ID).getTokenValue();
        t.setTransportProtocol(value);
        // The '/' between protocol and profile is required; "RTP;unicast" does not get past this
        // match.
        m_lexer.match('/');
        value = m_lexer.match(Lexer.ID).getTokenValue();
        t.setProfile(value);

        // The third part is read only when another '/' follows. "RTP/AVP/TCP" sets lower transport
        // to "TCP", while "RTP/AVP" leaves it unset.
        if (m_lexer.lookAhead(0) == '/')
        {
            m_lexer.consume(1);
            value = m_lexer.match(Lexer.ID).getTokenValue();
            t.setLowerTransport(value);
        }
        // Whitespace after the protocol part is skipped so that parameter parsing starts at the
        // parameters themselves.
        m_lexer.SPorHT();

        ///////////////////////////////////////////////////////////////////////
        // *(; transport-parameter)
        ///////////////////////////////////////////////////////////////////////
        super.parse(t);

        ///////////////////////////////////////////////////////////////////////
        // Post-process the parsed parameters
        ///////////////////////////////////////////////////////////////////////
        t.internalParse();

        // Returned only after the parameters have been stored and internalParse has run on them.
        return t;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        RTSPHeaderList transportList;

        ///////////////////////////////////////////////////////////////////////
        // transport-spec = transport-protocol/profile[/lower-transport]
        //                   * (;transport-parameter )
        ///////////////////////////////////////////////////////////////////////
        transportList = new TransportHeaderList();
        // Header name first; every spec after it is read by parseTransport.
        headerName(2099);
      
        // If a spec ends in neither a comma nor '\r', this loop calls parseTransport again, and
        // its leading SPorHT absorbs the gap. That is how the uncomma'd third spec in the class
        // example is accepted.
        while (m_lexer.lookAhead(0) != '\r')
        {
            TransportHeaderImpl transportHeader = parseTransport();
            transportList.add(transportHeader);
            while (m_lexer.lookAhead(0) == ',')
            {
                // Only the comma is matched here; spaces after it are skipped at the start of
                // parseTransport.
                m_lexer.match(',');              
                transportHeader = parseTransport();
                transportList.add(transportHeader);
            }
        }
        // Consumes the whitespace and line end left after the last spec.
        m_lexer.trailingWS();
        return transportList;
    }  
    
}
