package com.normetro.rtsp.message;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.StatusLine;

/**
 * Creates RTSP messages; {@link com.normetro.rtsp.RtspFactory} loads it.
 */
public class MessageFactory {

	/** The RFC 2326 reason phrase of a status code, null for an unknown code. */
	public static String reasonPhrase(int statusCode) {
		switch (statusCode) {
		case 200: return "OK";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 404: return "Not Found";
		case 405: return "Method Not Allowed";
		case 454: return "Session Not Found";
		case 455: return "Method Not Valid in This State";
		case 459: return "Aggregate operation not allowed";
		case 461: return "Unsupported transport";
		case 500: return "Internal Server Error";
		case 501: return "Not Implemented";
		case 503: return "Service Unavailable";
		default: return null;
		}
	}

	/**
	 * A response to the request; it carries the request's CSeq, as RFC 2326 requires.
	 */
	public Response createResponse(int statusCode, Request request) {
		Response response = new Response();
		StatusLine line = new StatusLine();
		line.setStatusCode(statusCode);
		line.setReasonPhrase(reasonPhrase(statusCode));
		response.setStatusLine(line);
		Header cseq = request.getHeader("CSeq");
		if (cseq != null)
			response.addHeader(cseq);
		return response;
	}
}
