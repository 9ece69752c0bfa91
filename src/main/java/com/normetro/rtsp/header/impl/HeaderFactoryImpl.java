package com.normetro.rtsp.header.impl;

import com.normetro.http.util.Base64;
import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.ParametersHeader;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * The header factory that {@link com.normetro.rtsp.RtspFactory} loads.
 */
public class HeaderFactoryImpl implements HeaderFactory {

	private static RTSPHeaderList valueList(String name, String value) {
		RTSPHeaderList list = new RTSPHeaderList(name);
		list.add(new ExtensionHeaderImpl(name, value));
		return list;
	}

	public Header createAcceptHeader(String contentType, String contentSubType) {
		return valueList("Accept", contentType + "/" + contentSubType);
	}

	public Header createAcceptLanguageHeader(Locale language) {
		return valueList("Accept-Language", language.getLanguage());
	}

	public Header createAuthorizationHeader(String username, String password) {
		String credentials = (username == null ? "" : username) + ":" + (password == null ? "" : password);
		return new ExtensionHeaderImpl("Authorization",
				"Basic " + Base64.encodeBytes(credentials.getBytes(StandardCharsets.UTF_8)));
	}

	public Header createContentTypeHeader(String contentType, String contentSubType) {
		return new ContentTypeHeaderImpl(contentType, contentSubType);
	}

	public Header createCSeqHeader(int sequenceNumber) {
		return new CSeqHeaderImpl(sequenceNumber);
	}

	public Header createPublicHeader(String method) {
		PublicHeaderImpl header = new PublicHeaderImpl();
		header.setOptionTag(method);
		PublicHeaderList list = new PublicHeaderList();
		list.add(header);
		return list;
	}

	public Header createServerHeader(List<String> products) {
		ServerHeaderImpl header = new ServerHeaderImpl();
		header.addProductToken(String.join(" ", products));
		return header;
	}

	public Header createSessionHeader(String sessionId, int timeout) {
		SessionHeaderImpl header = new SessionHeaderImpl();
		header.setSessionId(sessionId);
		header.setTimeout(timeout);
		return header;
	}

	public ParametersHeader createTransportHeader(String protocol, String profile, String lowerTransport,
			String castType, int clientPortLow, int clientPortHigh, int serverPortLow, int serverPortHigh) {
		TransportHeaderImpl header = new TransportHeaderImpl();
		header.setTransportProtocol(protocol);
		header.setProfile(profile);
		header.setLowerTransport(lowerTransport);
		if (castType != null)
			header.setParameter(castType, null);
		if (clientPortLow >= 0)
			header.setParameter("client_port", clientPortLow + "-" + clientPortHigh);
		if (serverPortLow >= 0)
			header.setParameter("server_port", serverPortLow + "-" + serverPortHigh);
		header.m_clientPortLow = clientPortLow;
		header.m_clientPortHigh = clientPortHigh;
		header.m_serverPortLow = serverPortLow;
		header.m_serverPortHigh = serverPortHigh;
		return header;
	}

	public Header createUserAgentHeader(List<String> products) {
		ServerHeaderImpl header = new ServerHeaderImpl("User-Agent");
		header.addProductToken(String.join(" ", products));
		return header;
	}
}
