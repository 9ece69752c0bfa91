package com.normetro.rtsp.address;

/**
 * A URI of the rtsp stack.
 */
public interface URI {

	public String getScheme();

	public String encode();
}
