package com.normetro.http.address;

/**
 * A URI of the http stack.
 */
public interface URI {

	public String getScheme();

	public String encode();
}
