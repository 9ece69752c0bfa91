package com.normetro.rtsp;

/**
 * This interface gives the names of the packages that have implementations.
 */
public interface PackageNames {

	/** Java package name for the RTSP headers */
	public static final String RTSP_HEADERS_PACKAGE = "com.normetro.rtsp.header.impl";
}
