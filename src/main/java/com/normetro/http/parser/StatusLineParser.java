package com.normetro.http.parser;

import com.normetro.http.header.impl.StatusLine;

import java.text.ParseException;

/**
 * 
 * Parsing Status-Line.
 * 
 * <p>
 * 
 * {@tag.block} <p class="preTag"> Status-Line = HTTP-Version SP Status-Code SP
 * Reason-Phrase CRLF<br/>
 * HTTP-Version = "HTTP" "/" 1*DIGIT "." 1*DIGIT<br/> Status-Code = 3DIGIT<br/>
 * Reason-Phrase = *TEXT<br/> SP = <US-ASCII SP, space (32)><br/> CRLF = CR LF<br/>
 * CR = <US-ASCII CR, carriage return (13)><br/> LF = <US-ASCII LF, linefeed (10)><br/> </p>
 * 
 * 
 */
public class StatusLineParser extends Parser {
    /**
     * 
     * Constructor.
     * 
     * 
     * @param statusLine
     */
    public StatusLineParser(String statusLine) {
        // A Status-Line starts with HTTP-Version, which this lexer mode reads first.
        m_lexer = new Lexer("status_lineLexer", statusLine);
    }

    /**
     * 
     * Constructor.
     * 
     * 
     * @param lexer
     */
    public StatusLineParser(Lexer lexer) {
        m_lexer = lexer;
        m_lexer.selectLexer("status_lineLexer");
    }

    /**
     * 
     * Parses status line. For example: <br/>
     * 
     * <p class="preTag">
     * HTTP/1.1 200 OK<br/>
     * </p>
     * 
     * @return StatusLine
     * @throws ParseException When an error in parsing.
     */
    public StatusLine parse() throws ParseException {
        StatusLine line = new StatusLine();
        // "HTTP-Version SP"
        String httpVersion = parseHTTPVersion();
        line.setHTTPVersion(httpVersion);
        // The whitespace between fields is consumed here, so statusCode and reasonPhrase each
        // start on their first character.
        m_lexer.SPorHT();

        // "Status-Code SP"
        int statusCode = statusCode();
        line.setStatusCode(statusCode);
        m_lexer.SPorHT();

        // "Reason-Phrase"
        String reasonPhrase = reasonPhrase();
        line.setReasonPhrase(reasonPhrase);

        m_lexer.trailingWS();

        return line;
    }

    /**
     * 
     * Parses reason-phrase, <br>
     * 
     * Reason-Phrase = *<TEXT, excluding CR, LF>.
     * 
     * 
     * @return reason-phrase
     */
    public String reasonPhrase() throws ParseException {
        // The phrase runs up to the carriage return, so it may hold spaces. For "HTTP/1.1 404 Not
        // Found" it returns "Not Found".
        return m_lexer.getString('\r');
    }

    /**
     * 
     * Parses Status-Code, <br/>
     * 
     * Status-Code = 3DIGIT.
     * 
     * 
     * @throws ParseException
     */
    public int statusCode() throws ParseException {
        // Integer.parseInt rejects a digit run too large for an int, such as eleven nines. That is
        // reported as a ParseException at the current lexer position.
        String code = m_lexer.number();
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            throw new ParseException("StatusLineParser::parse: " + m_lexer.getBuffer() + ":" + e.getMessage(), m_lexer
                .getPosition());
        }
    }
}
