package com.normetro.rtsp.header.impl;

/**
 * The CSeq header: the request's sequence number, echoed by its response.
 */
public class CSeqHeaderImpl extends RTSPHeader {

	public int m_sequenceNumber;

	public CSeqHeaderImpl(int sequenceNumber) {
		super("CSeq");
		m_sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber() {
		return m_sequenceNumber;
	}

	public String encodeBody() {
		return Integer.toString(m_sequenceNumber);
	}
}
