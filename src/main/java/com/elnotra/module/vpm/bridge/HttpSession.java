/*
 * Handles the HTTP side of an RTSP-over-HTTP tunnel on one socket: handleRequest checks each
 * request and records its x-sessioncookie value, and send encodes a message and writes it out. The
 * header and message factories are shared statics created on first construction.
 */
package com.elnotra.module.vpm.bridge;

import com.normetro.http.HttpFactory;
import com.normetro.http.header.ExtensionHeader;
import com.normetro.http.header.Header;
import com.normetro.http.header.HeaderFactory;
import com.normetro.http.header.impl.ExtensionHeaderList;
import com.normetro.http.message.Message;
import com.normetro.http.message.MessageFactory;
import com.normetro.http.message.Request;
import com.normetro.network.Socket;
import com.normetro.network.TCPSocket;

import java.io.IOException;
import java.nio.ByteBuffer;

public class HttpSession {

	public static final String TAG = "HttpSession";
	public static HeaderFactory headerFactory;
	public static MessageFactory messageFactory;
	public String sessionCookie;
	public Socket socket;
	public com.normetro.core.Thread owner;

	public HttpSession(com.normetro.core.Thread thread, Socket socket) {
		initFactories();
		owner = thread;
		this.socket = socket;
	}

	public static void initFactories() {
		if (headerFactory == null) {
			headerFactory =HttpFactory.getInstance().createHeaderFactory();
		}
		if (messageFactory == null) {
			messageFactory =HttpFactory.getInstance().createMessageFactory();
		}
	}

	/**
	 * A GET gets a 200 response with Connection: close and the tunnel content type; a POST gets no
	 * response unless a check fails. Any other method, or a missing or empty x-sessioncookie
	 * header, lands in the catch, whose 500 response the finally block sends. Messages that are
	 * not requests are ignored.
	 */
	public void handleRequest(Message request) throws IOException {
		if (!(request instanceof Request)) {
			return;
		}

		Request req = (Request) request;
		Message response = null;

		try {
			String method = req.getMethod();
			if (method.equals("GET")) {
				response = messageFactory.createResponse(200, req);
				response.addHeader(headerFactory.createConnectionHeader("close"));
				response.addHeader(headerFactory.createContentTypeHeader("application", "x-rtsp-tunneled"));
			} else if (method.equals("POST")) {
				// POST is accepted without an immediate response
			} else {
				throw new IOException("Invalid method");
			}

			Header header = req.getHeader("x-sessioncookie");
			if (header == null) {
				throw new IOException("Missing cookie header");
			} else {
				// The header is cast to an extension header list and only its first entry's value
				// is kept; a failed cast also leads to the 500 response.
				sessionCookie = ((ExtensionHeader) ((ExtensionHeaderList) header).getFirst()).getValue();
				if (sessionCookie == null || sessionCookie.length() == 0) {
					throw new IOException("No cookie found");
				}
			}

		} catch (Exception e) {
			response = messageFactory.createResponse(500, req);
		} finally {
			if (response != null) {
				send(response);
			}
		}
	}

	public Socket getSocket() {
		return socket;
	}

	public void send(Message message) throws IOException {
		if (socket == null) {
			throw new IOException("HttpSession.send: Socket closed");
		}
		// Only a connected TCPSocket is written to; for any other socket type, or a disconnected
		// one, the message is dropped without error.
		if (socket instanceof TCPSocket) {
			TCPSocket tcpSocket = (TCPSocket) socket;
			if (tcpSocket.isConnected()) {
				String m = message.encode();

				StringBuilder sb = new StringBuilder();
				sb.append("\n------------ Send to: ").append(tcpSocket.getRemoteAddress().getAddress().getHostAddress()).append(":").append(tcpSocket.getRemoteAddress().getPort()).append(" ------------------\n");
				sb.append(m);
				String logText = sb.toString();

				// The encoded text goes out as UTF-8 bytes in a buffer wrapping that array.
				ByteBuffer out = ByteBuffer.wrap(m.getBytes("UTF-8"));
				socket.send(out);
			}
		}
	}

	public void close() {
		if (this.socket != null) {
			String message = "Session.HttpSession: disconnecting local: " + socket.getLocalAddress() + " remote: " + socket.getRemoteAddress();
			socket.disconnect();
		}
		// Clearing socket makes later send calls throw instead of writing.
		socket = null;
	}

	public String getSessionCookie() {
		return sessionCookie;
	}

}
