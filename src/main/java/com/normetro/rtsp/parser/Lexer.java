package com.normetro.rtsp.parser;

import com.normetro.core.LexerCore;

import java.util.HashMap;
import java.util.Map;

/**
 * The lexer of the RTSP parsers: the shared {@link LexerCore} scanner with this package's
 * keyword tables and {@link Token}s.
 */
public class Lexer extends LexerCore<Token> {

	/** Lexer name to keyword table (upper-case keyword to token type). */
	public static final HashMap<String, Map<String, Integer>> m_lexers = new HashMap<String, Map<String, Integer>>();

	private static void add(String lexerName, int firstType, String... keywords) {
		addKeywords(m_lexers, lexerName, firstType, keywords);
	}

	static {
		add("method_keywordLexer", 2049, "OPTIONS", "DESCRIBE", "ANNOUNCE", "SETUP", "PLAY", "PAUSE", "TEARDOWN",
				"GET_PARAMETER", "SET_PARAMETER", "REDIRECT", "RECORD");
		add("rtsp_urlLexer", 2051, "RTSP", "RTSPU", "RTSPS");
		// Header names: the types the header parsers match (CSeq 2065 ... Unsupported 2100).
		add("command_keywordLexer", 2049, "ACCEPT", "ACCEPT-ENCODING", "ACCEPT-LANGUAGE", "ALLOW",
				"AUTHORIZATION", "BANDWIDTH", "BLOCKSIZE", "CACHE-CONTROL", "CONFERENCE", "CONNECTION",
				"CONTENT-BASE", "CONTENT-ENCODING", "CONTENT-LANGUAGE", "CONTENT-LENGTH", "CONTENT-LOCATION",
				"CONTENT-TYPE", "CSEQ", "DATE", "EXPIRES", "FROM", "HOST", "IF-MATCH", "IF-MODIFIED-SINCE",
				"LAST-MODIFIED", "LOCATION", "PROXY-AUTHENTICATE");
		add("command_keywordLexer", 2088, "PROXY-REQUIRE", "PUBLIC", "RANGE", "REFERER", "REQUIRE",
				"RETRY-AFTER", "RTP-INFO", "SCALE", "SESSION", "SERVER", "SPEED", "TRANSPORT", "UNSUPPORTED",
				"USER-AGENT", "VARY", "VIA", "WWW-AUTHENTICATE");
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
