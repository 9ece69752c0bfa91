package com.normetro.http.parser;

import com.normetro.core.LexerCore;

import java.util.HashMap;
import java.util.Map;

/**
 * The lexer of the HTTP parsers: the shared {@link LexerCore} scanner with this package's
 * keyword tables and {@link Token}s.
 */
public class Lexer extends LexerCore<Token> {

	/** Lexer name to keyword table (upper-case keyword to token type). */
	public static final HashMap<String, Map<String, Integer>> m_lexers = new HashMap<String, Map<String, Integer>>();

	private static void add(String lexerName, int firstType, String... keywords) {
		addKeywords(m_lexers, lexerName, firstType, keywords);
	}

	static {
		add("method_keywordLexer", 2049, "GET", "POST");
		add("http_urlLexer", 2051, "HTTP", "HTTPS");
	}

	public Lexer(String lexerName, String text) {
		super(lexerName, text);
	}

	@Override
	protected Map<String, Integer> keywords(String lexerName) {
		return m_lexers.get(lexerName);
	}

	@Override
	protected Token newToken(String value, int type) {
		return new Token(value, type);
	}
}
