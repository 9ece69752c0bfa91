package com.normetro.http.parser;

import java.text.ParseException;

/**
 * Base of the HTTP line parsers: the shared lexer and the method and version rules.
 */
public class Parser {

	public Lexer m_lexer;

	public ParseException createParseException(String message) {
		return new ParseException(m_lexer.getBuffer() + ":" + message, m_lexer.getPosition());
	}

	/** The method token, e.g. "GET". */
	public String parseMethod() throws ParseException {
		return m_lexer.match(Lexer.ID).getTokenValue();
	}

	/** "HTTP/" major "." minor, e.g. "HTTP/1.1". */
	public String parseHTTPVersion() throws ParseException {
		String name = m_lexer.match(Lexer.ID).getTokenValue();
		if (!name.equalsIgnoreCase("HTTP")) {
			throw createParseException("Parser::parseHTTPVersion: expecting HTTP");
		}
		m_lexer.match('/');
		String major = m_lexer.number();
		m_lexer.match('.');
		String minor = m_lexer.number();
		return "HTTP/" + major + "." + minor;
	}
}
