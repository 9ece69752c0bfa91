package com.normetro.rtsp.header.impl;

/**
 * The values of a Require header.
 */
public class RequireHeaderList extends RTSPHeaderList {

	public RequireHeaderList() {
		super("Require");
	}
}
