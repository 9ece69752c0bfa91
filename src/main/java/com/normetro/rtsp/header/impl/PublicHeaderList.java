package com.normetro.rtsp.header.impl;

/**
 * The values of a Public header.
 */
public class PublicHeaderList extends RTSPHeaderList {

	public PublicHeaderList() {
		super("Public");
	}
}
