package com.elnotra.module.vpm.token;

/**
 * Time settings of the video tokens and sessions.
 */
public class ClockConfig {

	/** How long a session may take to connect, in milliseconds. */
	public static final long TIMEOUT_MS = 30 * 1000L;

	/** How long a signed video token stays valid, in milliseconds. */
	public static long validityMs = 5 * 60 * 1000L;

	/**
	 * Server time minus device time in milliseconds, added to token timestamps so that they match
	 * the server's clock; 0 until the app learns the offset.
	 */
	public static long timeOffset = 0L;
}
