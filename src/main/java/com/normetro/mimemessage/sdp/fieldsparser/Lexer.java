package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.core.LexerCore;

import java.util.HashMap;
import java.util.Map;

/**
 * The lexer of the SDP field parsers: the shared {@link LexerCore} scanner with this package's
 * keyword tables and {@link Token}s.
 */
public class Lexer extends LexerCore<Token> {

	/** Lexer name to keyword table (upper-case keyword to token type). */
	public static final HashMap<String, Map<String, Integer>> m_lexers = new HashMap<String, Map<String, Integer>>();

	private static void add(String lexerName, int firstType, String... keywords) {
		addKeywords(m_lexers, lexerName, firstType, keywords);
	}

	static {
		// Field letters: o=2052, a=2054, m=2056 and k=2060 are the types the field parsers match.
		add("fieldLexer", 2049, "V", "S", "I", "O", "C", "A", "T", "M", "B", "E", "P", "K", "U", "Z", "R");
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
