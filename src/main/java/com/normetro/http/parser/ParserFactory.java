package com.normetro.http.parser;

import java.text.ParseException;

/**
 * Gives the parser for one header line.
 */
public class ParserFactory {

	/**
	 * Throws ParseException when the line has no name or no value.
	 */
	public static HeaderParser createParser(String header) throws ParseException {
		String name = Lexer.getHeaderName(header);
		String value = Lexer.getHeaderValue(header);
		if (name == null || value == null || name.isEmpty() || value.isEmpty()) {
			throw new ParseException("ParserFactory.createParser: The header name or value is null", 0);
		}
		return new HeaderParser(header);
	}
}
