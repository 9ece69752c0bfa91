package com.normetro.rtsp.parser;

import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.impl.RequestLine;

import java.text.ParseException;

/**
 * A parser for Request Line
 *
 */
public class RequestLineParser extends Parser
{

    /**
     * Create a new RequestLineParser.
     *
     * @param lexer The lexer
     */
    public RequestLineParser(Lexer lexer)
    {
        m_lexer = lexer;
        // The line starts with the method, so the method keyword set is selected first on the
        // shared lexer.
        m_lexer.selectLexer("method_keywordLexer");
    }

    /**
     * Create a new RequestLineParser.
     *
     * @param requestLine The string to parse
     */
    public RequestLineParser(String requestLine)
    {
        m_lexer = new Lexer("method_keywordLexer",requestLine);
    }

    /**
     * Parse the Request Line.
     *
     * @return The parsed request line
     *
     * @throws ParseException if we can't parse the request line
     */
    public RequestLine parse() throws ParseException
    {
        RequestLine requestLine;
        String methodValue;
        URIImpl uri;

        ///////////////////////////////////////////////////////////////////////
        // Parse:   Method SP Request-URI SP RTSP-Version CRLF
        ///////////////////////////////////////////////////////////////////////
        requestLine = new RequestLine();
        methodValue = parseMethod();
        m_lexer.SPorHT();
        requestLine.setMethod(methodValue);
        // The lexer mode is switched before each part (method keywords, then characters for the
        // URI, then the version), so the order here must follow "Method SP Request-URI SP
        // RTSP-Version".
        m_lexer.selectLexer("charLexer");
        // URLParser selects its own lexer mode on construction, so the version lexer below must be
        // reselected afterwards.
        uri = new URLParser(m_lexer).parse();
        m_lexer.SPorHT();
        requestLine.setURI(uri);
        m_lexer.selectLexer("request_lineLexer");
        requestLine.setRTSPVersion(parseRTSPVersion());
        m_lexer.trailingWS();
        return requestLine;
    }

}
