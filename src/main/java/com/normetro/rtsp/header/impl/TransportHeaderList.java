package com.normetro.rtsp.header.impl;

/**
 * The values of a Transport header.
 */
public class TransportHeaderList extends RTSPHeaderList {

	public TransportHeaderList() {
		super("Transport");
	}
}
