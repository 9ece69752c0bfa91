package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.TransportHeader;

import java.text.ParseException;

/**
 * One transport of a Transport header: protocol "/" profile ["/" lower transport] and parameters
 * such as unicast, client_port=5000-5001, server_port or interleaved=0-1.
 */
public class TransportHeaderImpl extends ParametersHeaderImpl implements TransportHeader {

	public String m_transportProtocol;
	public String m_profile;
	public String m_lowerTransport;
	public int m_clientPortLow = -1;
	public int m_clientPortHigh = -1;
	public int m_serverPortLow = -1;
	public int m_serverPortHigh = -1;
	public int m_interleavedLow = -1;
	public int m_interleavedHigh = -1;

	public TransportHeaderImpl() {
		super("Transport");
	}

	public String getTransportProtocol() {
		return m_transportProtocol;
	}

	public void setTransportProtocol(String transportProtocol) {
		m_transportProtocol = transportProtocol;
	}

	public String getProfile() {
		return m_profile;
	}

	public void setProfile(String profile) {
		m_profile = profile;
	}

	public String getLowerTransport() {
		return m_lowerTransport;
	}

	public void setLowerTransport(String lowerTransport) {
		m_lowerTransport = lowerTransport;
	}

	public int getClientPortLow() {
		return m_clientPortLow;
	}

	public int getClientPortHigh() {
		return m_clientPortHigh;
	}

	public int getServerPortLow() {
		return m_serverPortLow;
	}

	public int getServerPortHigh() {
		return m_serverPortHigh;
	}

	public int getInterleavedLow() {
		return m_interleavedLow;
	}

	private static int[] range(String value) throws ParseException {
		int dash = value.indexOf('-');
		try {
			if (dash == -1) {
				int port = Integer.parseInt(value);
				return new int[] { port, port };
			}
			return new int[] { Integer.parseInt(value.substring(0, dash)), Integer.parseInt(value.substring(dash + 1)) };
		} catch (NumberFormatException e) {
			throw new ParseException("TransportHeader: bad range " + value, 0);
		}
	}

	/**
	 * Reads the port ranges from the parameters once they are set.
	 */
	public void internalParse() throws ParseException {
		String value = getParameter("client_port");
		if (value != null) {
			int[] ports = range(value);
			m_clientPortLow = ports[0];
			m_clientPortHigh = ports[1];
		}
		value = getParameter("server_port");
		if (value != null) {
			int[] ports = range(value);
			m_serverPortLow = ports[0];
			m_serverPortHigh = ports[1];
		}
		value = getParameter("interleaved");
		if (value != null) {
			int[] channels = range(value);
			m_interleavedLow = channels[0];
			m_interleavedHigh = channels[1];
		}
	}

	public String encodeBody() {
		StringBuilder sb = new StringBuilder();
		sb.append(m_transportProtocol).append('/').append(m_profile);
		if (m_lowerTransport != null)
			sb.append('/').append(m_lowerTransport);
		String parameters = encodeParameters();
		if (parameters.length() != 0)
			sb.append(';').append(parameters);
		return sb.toString();
	}
}
