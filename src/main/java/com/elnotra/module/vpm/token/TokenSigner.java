package com.elnotra.module.vpm.token;

import android.util.Base64;

import com.elnotra.module.vpm.display.BaseVideoView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

public class TokenSigner {

	// Encoded first part of the signing salt (placeholder value)
	public static byte[] SEED1 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static final String TAG = "com.elnotra.module.vpm.c.c";

	public static boolean mLoginAccepted = false;
	public static boolean mVerbose = false;

	public static String b64d(final String encoded) {
		try {
			return new String(Base64.decode(encoded, Base64.DEFAULT));
		} catch (final Exception e) {
		}
		return null;
	}

	public static String signMessage(final String app, final String login, final long ts) {
		// Grab string data
		final byte[][] ciphertexts = new byte[][] { SEED1, BaseVideoView.tableBytesE, BaseVideoView.tableBytesF, BaseVideoView.tableBytesG,
				BaseVideoView.tableBytesH, BaseVideoView.tableBytesI, BaseVideoView.tableBytesJ, BaseVideoView.tableBytesK,
				BaseVideoView.tableBytesL, BaseVideoView.tableBytesM };

		// Seek into the string data
		final int firstSplit = (int) (ts / (1000 * 60 * 60 * 24) % 20) + 10;
		final int secondSplit = (int) (ts / 1000 % 20);


		// Seed into the front of the string
		final String fData = decodeSeeds(ciphertexts);
		final String timestampAfterWaypoint_1 = fData.substring(0, firstSplit);
		final String appIdAfterWaypoint_1 = app.toLowerCase(Locale.ROOT);
		final String timestampAfterWaypoint_2 = fData.substring(firstSplit, (firstSplit + 5 + secondSplit));
		final String timeWindowAfterWaypoint_3 = String.valueOf(ts);
		final String partialMacKey = fData.substring(firstSplit + 5 + secondSplit);
		final String loginAfterWaypoint_4 = login.toLowerCase(Locale.ROOT);

		final String dig = //
		new StringBuilder() //
				.append(ts) //
				.append(timestampAfterWaypoint_1) //
				.append(appIdAfterWaypoint_1) //
				.append(timestampAfterWaypoint_2) //
				.append(timeWindowAfterWaypoint_3) //
				.append(partialMacKey) //
				.append(loginAfterWaypoint_4) //
				.toString();

		// Get a hash!
		MessageDigest m;
		try {
			m = MessageDigest.getInstance("MD5");
			m.update(dig.getBytes());
			final byte[] hash = m.digest();
			return new String(toHex(hash));

		} catch (final Exception e) {
			final String failure = "Failed exception e:" + e;
		}

		return null;
	}
	
	public static String decodeSeeds(final byte[][] ciphertexts) {
		final StringBuffer fData = new StringBuffer();
		final int numbits = ciphertexts.length;
		final byte[][] d = new byte[numbits][];
		for (int i = 0; i < ciphertexts.length; i++) {
			d[i] = Arrays.copyOf(ciphertexts[i], ciphertexts[i].length);
		}
		for (int b = 0; b < numbits; b++) {
			final int cl = d[b].length;
			final byte[] cb = d[b];
			for (int c = 0; c < cl; ++c) {
				cb[c] += (b + c);
			}
			final String fr = toUtf8(cb);
			if (fr != null) {
				fData.append(b64d(fr).replace("@", ""));

				if (b < (numbits - 1)) {
					fData.append(" ");
				}
			}
		}
		return fData.toString();
	}

	public static void setVerbose(final boolean verbose) {
		mVerbose = verbose;
	}

	public static boolean isLoginAccepted() {
		return mLoginAccepted;
	}

	public static boolean validateVideoTokenHeader(final String tokenHeader, final String login) {
		long ts = -1;
		String sig = null;
		String app = null;
		String loginHeader = null;
		final String[] tokens = tokenHeader.split(";");
		for (final String token : tokens) {
			if (token.trim().length() == 0) {
				continue;
			} else {
				final int pos = token.indexOf("=");
				if (pos != -1) {
					final String key = token.substring(0, pos).trim().toLowerCase(Locale.ROOT);
					final String value = token.substring(pos + 1).trim().toLowerCase(Locale.ROOT);
					if (key.equalsIgnoreCase("app")) {
						app = value;
					}
					if (key.equalsIgnoreCase("ts")) {
						try {
							ts = Long.parseLong(value);
						} catch (Exception e) {
						}
					}
					if (key.equalsIgnoreCase("sig")) {
						sig = value;
					}
					if (key.equalsIgnoreCase("login")) {
						loginHeader = value;
					}
				}
			}
		}

		if (login == null) {
			System.out.println("validateVideoTokenHeader failed loginCheck null");
			return false;
		}
		
		if(loginHeader == null) {
			System.out.println("validateVideoTokenHeader failed login null");
			return false;
		}
		return validateVideoToken(app, loginHeader, ts, sig);
	}

	public static boolean validateVideoToken(final String app, final String login, final long ts, final String sig) {

		if ((app == null) || (sig == null) || (login == null)) {
			System.out.println("validateVideoToken failed: null fields");
			return false;
		}

		// Check ts is newer
		final long tnow = System.currentTimeMillis();
		if (ts < tnow) {
			System.out.println("validateVideoToken failed: expired " + ts);
			return false;
		}
		if (ts > tnow + Math.min(ClockConfig.validityMs, 7 * ClockConfig.validityMs)) {
			System.out.println("validateVideoToken failed: invalid " + ts);
			return false;
		}

		String s = signMessage(app, login, ts);
		if (s != null && s.equalsIgnoreCase(sig)) {
			return true;
		} else {
			System.out.println("sig check failed " + ("app:" + app + " login:" + login + " ts:" + ts + " sig:" + sig));
			return false;
		}
	}

	public static boolean acceptLogin(final boolean accept, final String loginCheck, final String tokenHeader) {
		if (validateVideoTokenHeader(tokenHeader, loginCheck)) {
			mLoginAccepted = accept;
			return true;
		} else {
			return false;
		}
	}

	public static char[] toHex(final byte[] bytes) {
		final int nBytes = bytes.length;
		final char[] result = new char[2 * nBytes];

		int j = 0;
		for (int i = 0; i < nBytes; i++) {
			// Char for top 4 bits
			result[j++] = HEX_CHARS[(0xF0 & bytes[i]) >>> 4];
			// Bottom 4
			result[j++] = HEX_CHARS[(0x0F & bytes[i])];
		}

		return result;
	}

	public static String toUtf8(final byte[] bytes) {
		try {
			return new String(bytes, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
		}
		return null;
	}
}
