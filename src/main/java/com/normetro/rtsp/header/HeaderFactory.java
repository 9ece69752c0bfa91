package com.normetro.rtsp.header;

import java.util.List;
import java.util.Locale;

/**
 * Creates RTSP headers; {@link com.normetro.rtsp.RtspFactory} supplies the implementation.
 */
public interface HeaderFactory {

	public Header createAcceptHeader(String contentType, String contentSubType);

	public Header createAcceptLanguageHeader(Locale language);

	/** Basic credentials, "user:password" in base64. */
	public Header createAuthorizationHeader(String username, String password);

	public Header createContentTypeHeader(String contentType, String contentSubType);

	public Header createCSeqHeader(int sequenceNumber);

	/** A Public header naming one method; the message joins the ones it is given. */
	public Header createPublicHeader(String method);

	public Header createServerHeader(List<String> products);

	/** A negative timeout is left out. */
	public Header createSessionHeader(String sessionId, int timeout);

	/**
	 * protocol/profile[/lowerTransport];castType, then client_port and server_port when their
	 * low port is not negative.
	 */
	public ParametersHeader createTransportHeader(String protocol, String profile, String lowerTransport,
			String castType, int clientPortLow, int clientPortHigh, int serverPortLow, int serverPortHigh);

	public Header createUserAgentHeader(List<String> products);
}
