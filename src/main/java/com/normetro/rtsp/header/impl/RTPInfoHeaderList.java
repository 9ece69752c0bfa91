package com.normetro.rtsp.header.impl;

/**
 * The values of a RTP-Info header.
 */
public class RTPInfoHeaderList extends RTSPHeaderList {

	public RTPInfoHeaderList() {
		super("RTP-Info");
	}
}
