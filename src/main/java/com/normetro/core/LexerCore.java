package com.normetro.core;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The scanner shared by the Lexer classes of the http, rtsp, MIME entity header and SDP parsers.
 * A lexer reads one line of text; the named lexer chosen with selectLexer decides which words are
 * keywords and what their token types are. Token types: a single character is its own code, a
 * keyword has a type between START and ID, and any other word is ID.
 */
public abstract class LexerCore<T> {

	public static final int START = 2048;
	public static final int ID = 4095;
	/** The type peekNextToken gives when the text has ended. */
	public static final int END = 0;

	public String m_buffer;
	public int m_ptr;
	public String m_lexerName;
	public Map<String, Integer> m_keywords;
	public int m_matchType;
	public String m_matchValue;

	protected LexerCore(String lexerName, String buffer) {
		m_buffer = buffer;
		m_ptr = 0;
		selectLexer(lexerName);
	}

	/**
	 * The keyword table of the named lexer (upper-case word to token type); null for none.
	 */
	protected abstract Map<String, Integer> keywords(String lexerName);

	/** The package's token for a value and its type. */
	protected abstract T newToken(String value, int type);

	public T match(int type) throws ParseException {
		matchToken(type);
		return getMatch();
	}

	/** The token of the last match. */
	public T getMatch() {
		return newToken(m_matchValue, m_matchType);
	}

	public ArrayList<T> peekNextToken(int n) {
		String[] values = new String[n];
		int[] types = peekTokens(n, values);
		ArrayList<T> tokens = new ArrayList<T>();
		for (int i = 0; i < n; i++)
			tokens.add(newToken(values[i], types[i]));
		return tokens;
	}

	/** Adds keywords to lexerName's table in lexers, numbering their token types from firstType. */
	protected static void addKeywords(Map<String, Map<String, Integer>> lexers, String lexerName, int firstType, String... keywords) {
		Map<String, Integer> table = lexers.get(lexerName);
		if (table == null) {
			table = new HashMap<String, Integer>();
			lexers.put(lexerName, table);
		}
		for (int i = 0; i < keywords.length; i++)
			table.put(keywords[i], firstType + i);
	}

	public void selectLexer(String lexerName) {
		m_lexerName = lexerName;
		m_keywords = keywords(lexerName);
	}

	/**
	 * Word characters: letters, digits and -.!%*_+`'~. The URL lexers also take the characters a
	 * path segment or query may hold (=?&;$,@), but never ':' or '/'.
	 */
	protected boolean isIdChar(char c) {
		if (isAlpha(c) || isDigit(c) || "-.!%*_+`'~".indexOf(c) != -1)
			return true;
		return m_lexerName.endsWith("urlLexer") && "=?&;$,@".indexOf(c) != -1;
	}

	public static boolean isAlpha(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isHexDigit(char c) {
		return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}

	private static String split(String line, char separator, boolean name) {
		if (line == null)
			return null;
		int i = line.indexOf(separator);
		if (i == -1)
			return null;
		return name ? line.substring(0, i).trim() : line.substring(i + 1).trim();
	}

	/** "CSeq: 2\r\n" gives "CSeq"; null without a ':'. */
	public static String getHeaderName(String line) {
		return split(line, ':', true);
	}

	/** "CSeq: 2\r\n" gives "2"; null without a ':'. */
	public static String getHeaderValue(String line) {
		return split(line, ':', false);
	}

	/** "v=0\r\n" gives "v"; null without a '='. */
	public static String getFieldName(String line) {
		return split(line, '=', true);
	}

	/** "v=0\r\n" gives "0"; null without a '='. */
	public static String getFieldValue(String line) {
		return split(line, '=', false);
	}

	public ParseException error(String message) {
		return new ParseException(m_buffer + ": " + message, m_ptr);
	}

	/**
	 * The character k places ahead, without consuming it. Reading past the end throws.
	 */
	public char lookAhead(int k) throws ParseException {
		if (m_ptr + k >= m_buffer.length())
			throw error("unexpected end of text");
		return m_buffer.charAt(m_ptr + k);
	}

	private boolean hasMore() {
		return m_ptr < m_buffer.length();
	}

	public void consume(int n) {
		m_ptr += n;
	}

	public String getBuffer() {
		return m_buffer;
	}

	public int getPosition() {
		return m_ptr;
	}

	public void rewindInputPosition(int position) {
		m_ptr = position;
	}

	/** The next n characters, not consumed. */
	public String charAsString(int n) {
		return m_buffer.substring(m_ptr, Math.min(m_ptr + n, m_buffer.length()));
	}

	/** Skips spaces and tabs. */
	public void SPorHT() {
		while (hasMore() && (m_buffer.charAt(m_ptr) == ' ' || m_buffer.charAt(m_ptr) == '\t'))
			m_ptr++;
	}

	/** Skips the white space and line end that close the text. */
	public void trailingWS() {
		while (hasMore() && " \t\r\n".indexOf(m_buffer.charAt(m_ptr)) != -1)
			m_ptr++;
	}

	private String word() {
		int start = m_ptr;
		while (hasMore() && isIdChar(m_buffer.charAt(m_ptr)))
			m_ptr++;
		return m_buffer.substring(start, m_ptr);
	}

	private int keywordType(String word) {
		Integer type = m_keywords == null ? null : m_keywords.get(word.toUpperCase(Locale.ROOT));
		return type == null ? ID : type;
	}

	/**
	 * Consumes the expected token: a character (type below START), any word (ID) or the keyword of
	 * that type. The token is kept for getMatch.
	 */
	public void matchToken(int type) throws ParseException {
		if (type >= START) {
			if (!isIdChar(lookAhead(0)))
				throw error("expecting a word");
			int start = m_ptr;
			String word = word();
			if (type != ID && keywordType(word) != type) {
				m_ptr = start;
				throw error("unexpected word " + word);
			}
			m_matchType = type;
			m_matchValue = word;
		} else {
			char c = lookAhead(0);
			if (c != (char) type)
				throw error("expecting '" + (char) type + "'");
			m_ptr++;
			m_matchType = type;
			m_matchValue = String.valueOf(c);
		}
	}

	/**
	 * Reads the types and values of the next n tokens without consuming them; values[i] gets the
	 * text. Past the end the type is END.
	 */
	public int[] peekTokens(int n, String[] values) {
		int saved = m_ptr;
		int[] types = new int[n];
		for (int i = 0; i < n; i++) {
			if (!hasMore()) {
				types[i] = END;
				values[i] = "";
			} else if (isIdChar(m_buffer.charAt(m_ptr))) {
				values[i] = word();
				types[i] = keywordType(values[i]);
			} else {
				values[i] = String.valueOf(m_buffer.charAt(m_ptr));
				types[i] = m_buffer.charAt(m_ptr++);
			}
		}
		m_ptr = saved;
		return types;
	}

	/** A run of digits; throws if there is none. */
	public String number() throws ParseException {
		int start = m_ptr;
		while (hasMore() && isDigit(m_buffer.charAt(m_ptr)))
			m_ptr++;
		if (start == m_ptr)
			throw error("expecting a number");
		return m_buffer.substring(start, m_ptr);
	}

	/**
	 * The text up to the delimiter, which is consumed but not returned. Throws if the text ends
	 * first.
	 */
	public String getString(char delimiter) throws ParseException {
		int end = m_buffer.indexOf(delimiter, m_ptr);
		if (end == -1)
			throw error("expecting '" + delimiter + "'");
		String result = m_buffer.substring(m_ptr, end);
		m_ptr = end + 1;
		return result;
	}

	/**
	 * The text up to the delimiter, which is left unread. Throws if the text ends first.
	 */
	public String getNextToken(char delimiter) throws ParseException {
		int end = m_buffer.indexOf(delimiter, m_ptr);
		if (end == -1)
			throw error("expecting '" + delimiter + "'");
		String result = m_buffer.substring(m_ptr, end);
		m_ptr = end;
		return result;
	}

	/** The rest of the line, its line feed included. */
	public String getLine() {
		int end = m_buffer.indexOf('\n', m_ptr);
		end = end == -1 ? m_buffer.length() : end + 1;
		String result = m_buffer.substring(m_ptr, end);
		m_ptr = end;
		return result;
	}

	/**
	 * A quoted string, without its quotes; a backslash escapes the next character.
	 */
	public String quotedString() throws ParseException {
		if (lookAhead(0) != '"')
			throw error("expecting '\"'");
		m_ptr++;
		StringBuilder result = new StringBuilder();
		while (true) {
			char c = lookAhead(0);
			m_ptr++;
			if (c == '"')
				return result.toString();
			if (c == '\\') {
				c = lookAhead(0);
				m_ptr++;
			}
			result.append(c);
		}
	}

	/**
	 * A parenthesised comment, nested ones included; returns the text inside the outer pair.
	 */
	public String comment() throws ParseException {
		if (lookAhead(0) != '(')
			throw error("expecting '('");
		m_ptr++;
		int depth = 1;
		int start = m_ptr;
		while (true) {
			char c = lookAhead(0);
			m_ptr++;
			if (c == '\\') {
				m_ptr++;
			} else if (c == '(') {
				depth++;
			} else if (c == ')' && --depth == 0) {
				return m_buffer.substring(start, m_ptr - 1);
			}
		}
	}
}
