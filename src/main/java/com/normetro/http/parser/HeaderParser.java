package com.normetro.http.parser;

import com.normetro.http.header.Header;
import com.normetro.http.header.impl.ContentLengthHeaderImpl;
import com.normetro.http.header.impl.ContentTypeHeaderImpl;
import com.normetro.http.header.impl.ExtensionHeaderImpl;
import com.normetro.http.util.QuotedObject;

import java.text.ParseException;
import java.util.Locale;

/**
 * Parses one header line, "Name: value" and CRLF. Content-Length and Content-Type get their own
 * classes; any other header is kept as an extension header with its value.
 */
public class HeaderParser extends Parser {

	public HeaderParser(String header) {
		m_lexer = new Lexer("charLexer", header);
	}

	public Header parse() throws ParseException {
		String name = m_lexer.getString(':').trim();
		m_lexer.SPorHT();
		String lower = name.toLowerCase(Locale.ROOT);
		if (lower.equals("content-length")) {
			ContentLengthHeaderImpl header = new ContentLengthHeaderImpl();
			try {
				header.setContentLength(Integer.parseInt(m_lexer.number()));
			} catch (NumberFormatException e) {
				throw createParseException("HeaderParser::parse: " + e.getMessage());
			}
			m_lexer.trailingWS();
			return header;
		}
		if (lower.equals("content-type")) {
			ContentTypeHeaderImpl header = new ContentTypeHeaderImpl();
			header.setContentType(m_lexer.match(Lexer.ID).getTokenValue());
			m_lexer.match('/');
			header.setContentSubType(m_lexer.match(Lexer.ID).getTokenValue());
			m_lexer.SPorHT();
			while (m_lexer.lookAhead(0) == ';') {
				m_lexer.consume(1);
				m_lexer.SPorHT();
				String parameter = m_lexer.match(Lexer.ID).getTokenValue();
				m_lexer.SPorHT();
				m_lexer.match('=');
				m_lexer.SPorHT();
				if (m_lexer.lookAhead(0) == '"') {
					header.setQuotedParameter(parameter, new QuotedObject(m_lexer.quotedString()));
				} else {
					header.setParameter(parameter, m_lexer.match(Lexer.ID).getTokenValue());
				}
				m_lexer.SPorHT();
			}
			m_lexer.trailingWS();
			return header;
		}
		ExtensionHeaderImpl header = new ExtensionHeaderImpl(name);
		header.setValue(m_lexer.getLine().trim());
		return header;
	}
}
