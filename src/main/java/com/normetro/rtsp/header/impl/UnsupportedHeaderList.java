package com.normetro.rtsp.header.impl;

/**
 * The values of a Unsupported header.
 */
public class UnsupportedHeaderList extends RTSPHeaderList {

	public UnsupportedHeaderList() {
		super("Unsupported");
	}
}
