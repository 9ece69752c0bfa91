package com.normetro.rtsp.header.impl;

/**
 * One stream of an RTP-Info header: "url=...;seq=...;rtptime=...".
 */
public class RTPInfoHeaderImpl extends ParametersHeaderImpl {

	public RTPInfoHeaderImpl() {
		super("RTP-Info");
	}

	public String encodeBody() {
		return encodeParameters();
	}
}
