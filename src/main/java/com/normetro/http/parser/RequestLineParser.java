package com.normetro.http.parser;

import com.normetro.http.address.URIImpl;
import com.normetro.http.header.impl.RequestLine;

import java.text.ParseException;

/**
 * 
 * Parser for RequestLine.
 * 
 * <p />
 * 
 * {@tag.block}
 * <p class="preTag">
 * Request-Line = Method SP Request-URI SP HTTP-Version CRLF<br />
 * SP = <US-ASCII SP, space (32)><br />
 * Request-URI = "*" / absoluteURI / abs_path / authority<br />
 * CRLF = carriage_return line_feed<br />
 * HTTP-Version = "HTTP" "/" 1*DIGIT "." 1*DIGIT<br />
 * </p>
 * 
 * 
 */
public class RequestLineParser extends Parser {

    /**
     * 
     * Constructor with Lexer.
     * 
     * 
     * @param lexer
     */
    public RequestLineParser(Lexer lexer) {
        m_lexer = lexer;
        // A Request-Line starts with the method, so the shared lexer is switched to method-keyword
        // mode before parse reads anything.
        m_lexer.selectLexer("method_keywordLexer");
    }

    /**
     * 
     * Constructor with text of Request-Line.
     * 
     * 
     * @param text
     */
    public RequestLineParser(String text) {
        this.m_lexer = new Lexer("method_keywordLexer", text);
    }

    /**
     * 
     * Parses the Request-Line in as a structured object.
     * 
     * 
     * @return RequestLine
     * @throws ParseException
     */
    public RequestLine parse() throws ParseException {
        RequestLine rLine = new RequestLine();

        // "Method SP"
        String method = parseMethod();
        m_lexer.SPorHT();
        rLine.setMethod(method);

        // "Request-URI SP"
        m_lexer.selectLexer("charLexer");
        // URLParser reads from this same lexer, so the URI is taken from the position left after
        // the method and its space.
        URLParser lineParser = new URLParser(m_lexer);
        URIImpl uri = lineParser.parse();
        m_lexer.SPorHT();
        rLine.setURI(uri);

        // "HTTP-Version CRLF"
        m_lexer.selectLexer("request_lineLexer");
        String httpVer = parseHTTPVersion();
        rLine.setHTTPVersion(httpVer);
        m_lexer.trailingWS();

        return rLine;
    }
}
