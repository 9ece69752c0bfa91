package com.normetro.rtsp.header.impl;

/**
 * The values of a Proxy-Require header.
 */
public class ProxyRequireHeaderList extends RTSPHeaderList {

	public ProxyRequireHeaderList() {
		super("Proxy-Require");
	}
}
