package com.normetro.http.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 as the stack uses it, done by java.util.Base64.
 */
public class Base64 {

	/** Option bit: no line breaks in the output. The encoder never breaks lines. */
	public static final int DONT_BREAK_LINES = 8;

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static String encodeBytes(byte[] source, int options) {
		return encodeBytes(source);
	}

	/** Decodes base64 text; line breaks and other white space in it are skipped. */
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
	}
}
