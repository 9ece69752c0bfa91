/*
 * Runs the client side of an RTSP session: DESCRIBE, then SETUP for the audio and/or video
 * streams, then PLAY and TEARDOWN. Optionally it first opens an HTTP GET/POST tunnel, so RTSP
 * requests travel base64-encoded on a separate POST connection. Progress is driven by callbacks:
 * handleHttpResponse, connectEvent and handleMessage each read m_rtspState, send the next request
 * and move the state on. RTP and RTCP arrive either interleaved on the TCP connection or on
 * per-stream UDP socket pairs, and readEvent forwards them to the listener. Any failure, or any
 * non-200 reply, goes through release(), which resets the state to IDLE, drops the POST socket and
 * ends the base session.
 */
package com.normetro.rtsp;

import com.normetro.core.Thread;
import com.normetro.http.HttpFactory;
import com.normetro.http.header.HeaderFactory;
import com.normetro.http.message.Message;
import com.normetro.http.message.MessageFactory;
import com.normetro.http.util.Base64;
import com.normetro.mimemessage.SDPMessage;
import com.normetro.mimemessage.sdp.fields.AttributeField;
import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.network.Socket;
import com.normetro.network.TCPSocket;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.ExtensionHeader;
import com.normetro.rtsp.header.ParametersHeader;
import com.normetro.rtsp.header.SessionHeader;
import com.normetro.rtsp.header.impl.ExtensionHeaderList;
import com.normetro.rtsp.message.Request;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class ClientSession extends Session {
	public static final String AUDIO = "audio";
	public static final String VIDEO = "video";
	public static final String LOG_TAG = "ClientSession";
	/**
	 * Header value list passed to every createUserAgentHeader call; the HTTP tunnel requests write
	 * the same text directly instead.
	 */
	public static final List<String> USER_AGENT = new ArrayList<String>();
	static {
		USER_AGENT.add("iControl Applet 1.0");
	}

	/**
	 * Guards the warning strings built in startPlay and endSession; when false those strings are
	 * never built.
	 */
	public boolean doLog = false;

	/**
	 * Thread handed to the base session and reused when the POST socket is created.
	 */
	public Thread m_thread;
	/**
	 * Current step of the request/response exchange; handleMessage and handleHttpResponse act only
	 * on replies that match this state.
	 */
	public RtspState m_rtspState;
	/**
	 * Holds "code reason" from the last non-200 HTTP or RTSP reply, and is cleared at each
	 * startClientSession; GetErrorCode returns it.
	 */
	public String m_errorCodeStr;
	/**
	 * Content-Base from the DESCRIBE reply, without a trailing slash; PLAY, OPTIONS, PAUSE and
	 * TEARDOWN are addressed to it.
	 */
	public String m_baseURL;
	public String m_audioURL;
	public String m_videoURL;
	
	/**
	 * Socket the HTTP GET is written to in tunnel mode.
	 */
	public Socket m_sendSocket;
	/**
	 * Second TCP connection that carries the base64 RTSP requests in tunnel mode; it is null until
	 * createPOSTconnection runs and again after release.
	 */
	public TCPSocket m_socketPOST;
	public boolean m_httpPOSTmode;
	/**
	 * Once set, every send method except sendTeardown returns without sending, and setup or play
	 * replies are answered with TEARDOWN.
	 */
	public boolean m_terminating;
	/**
	 * The GET and the POST must carry the same x-sessioncookie value, so it is kept here until
	 * connectEvent sends the POST.
	 */
	public String m_sessionCookie;
	/**
	 * Request URL and credentials saved by startClientSession, because the POST and the DESCRIBE
	 * are sent later from connectEvent.
	 */
	public String m_url;
	public String m_username;
	public String m_password;
	public String m_videoToken;
	public String m_serverHost;
	public int m_serverPort;
	/**
	 * Set when startPlay is called before SETUP has finished; the last SETUP reply then sends PLAY
	 * and clears the flag.
	 */
	public boolean m_pendingStartPlay;
	
	/**
	 * @param interleaved	rtp delivered as TCP interleaved data
	 * @param httpPOSTmode	tunnel RTSP through HTTP GET/POST
	 */
	public ClientSession(Thread thread, Socket isocket, Socket sendSocket, RTSPListener listener, boolean interleaved, boolean httpPOSTmode, String serverHost, int serverPort) {
		// init() runs next so the shared HTTP factories exist before sendGET or sendPOST use
		// m_httpHeaderFactory.
		super(thread, isocket, sendSocket, listener);
		init();
		m_thread = thread;
		m_sendSocket = sendSocket;
		m_rtspState = RtspState.IDLE;
		m_interleaved = interleaved;	// use TCP interleaved mode for RTP data
		m_httpPOSTmode = httpPOSTmode;	// use HTTP POST for the TCP send channel
		m_socketPOST = null;
		m_sessionCookie = null;
		m_url = null;
		m_serverHost = serverHost;
		m_serverPort = serverPort;
		m_pendingStartPlay = false;
		m_errorCodeStr = null;
	}

	/**
	 * generate a server session cookie for HTTP tunnelling
	 */
	private String generateCookie() {
		// The cookie joins the decimal clock millis and a hex random value, e.g. millis 5000 and
		// random 3054 give "5000bee".
		long millis = System.currentTimeMillis();
		// The bound Integer.MAX_VALUE keeps the value non-negative, so its hex form has no
		// sign-extended digits.
		int random = new SecureRandom().nextInt(Integer.MAX_VALUE);	// generate positive number
		String strRandom =  Integer.toHexString(random);
		String cookie = Long.toString(millis) + strRandom;
		return cookie;
	}
	
	/**
	 * called by handleHttpResponse() to open the TCP connection used for HTTP POST
	 */
	private void createPOSTconnection(String serverHost, int serverPort) {
		// After endSession has begun, no new connection is opened.
		if (m_terminating) {
			return;
		}
		if (serverHost == null) {
			release();
			return;
		}
		try {
			// The session passes itself as the socket's handler, so the completed connect arrives
			// in connectEvent, where POST_PENDING is checked.
			m_socketPOST = new TCPSocket(m_thread, this);
			// A null bind address leaves the local address and port to the socket.
			InetSocketAddress bindAddr = null;
			InetSocketAddress destAddr = new InetSocketAddress(serverHost, serverPort);
			m_socketPOST.connect(bindAddr, destAddr);
			String logMessage = LOG_TAG + ".createPOSTconnection connecting to: " + m_socketPOST.getRemoteAddress();
			// The state is set only after connect() returns; if connect throws, release() resets
			// the state to IDLE instead.
			m_rtspState = RtspState.POST_PENDING;
		} catch (Exception ex) {
			release();
		}
	}
	
	/**
	 * send an HTTP GET command to establish an HTTP tunnel
	 */
	private void sendGET(String url, String username, String password, String cookie, String videoToken) {
		if (m_terminating) {
			return;
		}
		try {
			// want only the resource, hence remove the address: host:port
			int index = url.indexOf("://");
			if (index != -1) {
				url = url.substring(index + 3);
				index = url.indexOf("/");
				if (index != -1) {
					url = url.substring(index);
				}
			}
			
			com.normetro.http.message.Request rtsp = new com.normetro.http.message.Request();
			rtsp.setMethod("GET");
			rtsp.setRequestURI(new com.normetro.http.address.URIImpl(url));
			rtsp.setHTTPVersion("HTTP/1.0");
			rtsp.addHeader(m_httpHeaderFactory.createHeader(new String("User-Agent"), new String("iControl Applet 1.0")));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("x-sessioncookie", cookie));
			rtsp.addHeader(m_httpHeaderFactory.createAcceptHeader("application", "x-rtsp-tunnelled"));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Pragma", "no-cache"));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Cache-Control", "no-cache"));
			// Basic credentials are added only when both values are present and the user name is
			// not empty; both are trimmed before "user:password" is base64-encoded.
			if (username != null && password != null && username.length() > 0) {
				String userpassword = username.trim() + ":" + password.trim();
				rtsp.addHeader(m_httpHeaderFactory.createHeader("Authorization", "Basic " + Base64.encodeBytes(userpassword.getBytes())));
			}
			
			sendHTTP(m_sendSocket, rtsp);
			// handleHttpResponse waits for this state before opening the POST connection.
			m_rtspState = RtspState.GET_PENDING;
		} catch (Exception e) {
			e.printStackTrace(); 
			String errorMessage = LOG_TAG + ".sendGET: " + e;
			release();
		} 
	}
	
	/**
	 * send an HTTP POST command
	 */
	private void sendPOST(String url, String username, String password, String cookie, String videoToken) {
		if (m_terminating) {
			return;
		}
		try {
			// want only the resource, hence remove the address: host:port
			int index = url.indexOf("://");
			// Same host:port stripping as in sendGET, so the GET and the POST name the same
			// resource.
			if (index != -1) {
				url = url.substring(index + 3);
				index = url.indexOf("/");
				if (index != -1) {
					url = url.substring(index);
				}
			}
			
			com.normetro.http.message.Request rtsp = new com.normetro.http.message.Request();
			rtsp.setMethod("POST");
			rtsp.setRequestURI(new com.normetro.http.address.URIImpl(url));
			rtsp.setHTTPVersion("HTTP/1.0");
			rtsp.addHeader(m_httpHeaderFactory.createHeader(new String("User-Agent"), new String("iControl Applet 1.0")));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("x-sessioncookie", cookie));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Content-Type", "application/x-rtsp-tunnelled"));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Pragma", "no-cache"));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Cache-Control", "no-cache"));
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Expires", "Mon, 06 Jan 1990 00:00:02 GMT"));
			if (username != null && password != null && username.length() > 0) {
				String userpassword = username.trim() + ":" + password.trim();
				rtsp.addHeader(m_httpHeaderFactory.createHeader("Authorization", "Basic " + Base64.encodeBytes(userpassword.getBytes())));
			}
			// The POST advertises a fixed Content-Length, and the base64-encoded RTSP requests
			// written later to m_socketPOST follow as its body.
			rtsp.addHeader(m_httpHeaderFactory.createHeader("Content-Length", "32767"));
			
			sendHTTP(m_socketPOST, rtsp);
			// Replies to the DESCRIBE sent after this still arrive through the GET path, because
			// readEvent ignores data on the POST socket.
			m_rtspState = RtspState.POST_PENDING;
		} catch (Exception e) {
			e.printStackTrace(); 
			String errorMessage = LOG_TAG + ".sendPOST: " + e;
			release();
		} 
	}
	
	
	/**
	 * send DESCRIBE request
	 */
	private void sendDescribe(String url, String username, String password, String videoToken) {
		if (m_terminating) {
			return;
		}
		try {
			Request rtsp = new Request();
			rtsp.setMethod("DESCRIBE");
			rtsp.setRequestURI(new URIImpl(url));
			// m_seq is post-incremented, so each request gets the next CSeq, e.g. DESCRIBE 1,
			// SETUP 2, SETUP 3, PLAY 4.
			rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
			rtsp.addHeader(m_headerFactory.createAcceptHeader("application", "sdp"));
			// In tunnel mode credentials have already gone in the GET and POST Basic headers, so
			// no RTSP Authorization header is added.
			if (!m_httpPOSTmode) {
				rtsp.addHeader(m_headerFactory.createAuthorizationHeader(username, password));
			}
			rtsp.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
			rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
			sendmessage(rtsp, true);
			// The DESCRIBE_PENDING branch of handleMessage reads the SDP reply and starts SETUP.
			m_rtspState = RtspState.DESCRIBE_PENDING;
		} catch (Exception e) {
			e.printStackTrace(); 
			String errorMessage = LOG_TAG + ".sendDescribe: " + e;
			release();
		} 
	}
	
	/**
	 * send SETUP request for audio stream
	 */
	private void sendAudioSetup() {
		if (m_terminating) {
			return;
		}
		try {
			Request rtsp = new Request();
			rtsp.setMethod("SETUP");
			rtsp.setRequestURI(new URIImpl(m_audioURL));	// must supply control URL for setting up sub-stream
			rtsp.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
			rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
			ParametersHeader transport = null;
			// Interleaved mode asks for RTP over the RTSP TCP connection on channels N-(N+1),
			// where N is AUDIO_CHANNEL_ID; ValidChannelID accepts the same pair.
			if (m_interleaved) {
				transport = m_headerFactory.createTransportHeader("RTP", "AVP", "TCP", "unicast", -1, -1, -1, -1);
				StringBuilder channelID = new StringBuilder();
				channelID.append(AUDIO_CHANNEL_ID);
				channelID.append('-');
				channelID.append(AUDIO_CHANNEL_ID + 1);
				transport.setParameter("interleaved", channelID.toString());	// mark receptor of this interleaved channel ID
			} else {
				m_audioSocketPair = createUDPSocketPair(null);		// create UDP sockets on a random valid port: MUST be created BEFORE sending SETUP request
				// The local port p of the first socket is advertised as the client port range p to
				// p+1, and readEvent treats socket 0 as RTP and socket 1 as RTCP.
				int port = m_audioSocketPair[0].getLocalAddress().getPort();
				transport = m_headerFactory.createTransportHeader("RTP", "AVP", null, "unicast", port, port + 1, -1, -1);
			}

			rtsp.addHeader(transport);
			rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
			sendmessage(rtsp, true);
			// handleMessage moves on to the video SETUP, or finishes setup, when the reply to this
			// request arrives.
			m_rtspState = RtspState.AUDIO_SETUP_PENDING;
		} catch (Exception e) {
			e.printStackTrace(); 
			release();
		} 
	}
	
	/**
	 * send SETUP request for video stream
	 */
	private void sendVideoSetup() {
		if (m_terminating) {
			return;
		}
		try {
			Request rtsp = new Request();
			rtsp.setMethod("SETUP");
			// Unlike the audio SETUP, this request carries no Accept-Language header.
			rtsp.setRequestURI(new URIImpl(m_videoURL));	// must supply control URL for setting up sub-stream
			rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
			ParametersHeader transport = null;
			if (m_interleaved) {
				transport = m_headerFactory.createTransportHeader("RTP", "AVP", "TCP", "unicast", -1, -1, -1, -1);
				StringBuilder channelID = new StringBuilder();
				channelID.append(VIDEO_CHANNEL_ID);
				channelID.append('-');
				channelID.append(VIDEO_CHANNEL_ID + 1);
				transport.setParameter("interleaved", channelID.toString());	// mark receptor of this interleaved channel ID
			} else {
				// The UDP pair is bound before the request is sent, because its port goes into the
				// Transport header.
				m_videoSocketPair = createUDPSocketPair(null);		// create UDP sockets on a random valid port
				int port = m_videoSocketPair[0].getLocalAddress().getPort();
				transport = m_headerFactory.createTransportHeader("RTP", "AVP", null, "unicast", port, port + 1, -1, -1);
			}

			rtsp.addHeader(transport);
			rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
			sendmessage(rtsp, true);
			// The reply to this SETUP sets SETUP_COMPLETE and may send a pending PLAY.
			m_rtspState = RtspState.VIDEO_SETUP_PENDING;
		} catch (Exception e) {
			e.printStackTrace(); 
			String errorMessage = LOG_TAG + ".sendVideoSetup: " + e;
			release();
		} 
	}

	/**
	 * send a message via the appropriate socket;
	 * in HTTP POST mode, continuous selects base64 encoding of the message
	 */
	private void sendmessage(com.normetro.rtsp.message.Message message, boolean continuous) throws IOException {
		// Outside tunnel mode the base session writes the message on its own connection.
		if (!m_httpPOSTmode) {
			super.send(message);
			return;
		}
		if (m_socketPOST == null) {
			String errorString = LOG_TAG + ".send: null POST send Socket";
			throw new IOException(errorString);
		}
		if (m_socketPOST instanceof TCPSocket) {
			// A POST socket that is not connected sends nothing and raises no error; the caller
			// still moves to its pending state.
			if (m_socketPOST.isConnected()) {
				String messageStr = new String(message.encode());
				StringBuilder infoMessage = new StringBuilder();
				infoMessage.append("\n------------ TCP Send to: ");
				infoMessage.append(m_socketPOST.getRemoteAddress().getAddress().getHostAddress());
				infoMessage.append(":");
				infoMessage.append(m_socketPOST.getRemoteAddress().getPort());
				infoMessage.append(" ------------------\n");
				infoMessage.append(messageStr);
				messageStr.length();

				byte rawbytes[] = null;
				ByteBuffer bb = null;
				// Every caller in this class passes true, so tunnelled RTSP requests are always
				// sent base64-encoded.
				if (continuous) {
					// base64 encode RTSP messages
					rawbytes = messageStr.getBytes();
					String base64 = Base64.encodeBytes(rawbytes, 8);
					rawbytes = base64.getBytes("UTF-8");
					bb = ByteBuffer.wrap(rawbytes);
				} else {
					// keep clear RTSP messages
					bb = ByteBuffer.wrap(messageStr.getBytes("UTF-8"));
				}
				m_socketPOST.send(bb);
			}
		} else  {
			release();
		}
	}

	/**
	 * send PLAY request
	 */
	private void sendPlay() {
		if (m_terminating) {
			return;
		}
		try {
			Request rtsp = new Request();
			rtsp.setMethod("PLAY");
			// PLAY addresses the whole presentation by its base URL, not the per-stream control
			// URLs.
			rtsp.setRequestURI(new URIImpl(m_baseURL));
			rtsp.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
			rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
			rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
			// m_sessionId comes from the last SETUP reply; a timeout of -1 is passed for the
			// header.
			rtsp.addHeader(m_headerFactory.createSessionHeader(m_sessionId, -1));
			// Asks for playback from the start, npt 0, with an open end.
			rtsp.addHeader("Range","npt=0.000000-");
			sendmessage(rtsp, true);
			m_rtspState = RtspState.PLAY_PENDING;
		} catch (Exception e) {
			e.printStackTrace(); 
			String errorMessage = LOG_TAG + ".sendPlay: " + e;
			release();
		} 
	}

	/**
	 * send an OPTIONS request
	 */
	private void sendOptions() {
		if (m_terminating) {
			return;
		}
		try {
			Request rtsp = new Request();
			rtsp.setMethod("OPTIONS");
			rtsp.setRequestURI(new URIImpl(m_baseURL));
			// OPTIONS leaves m_rtspState unchanged, so it can be sent in any state without
			// disturbing the reply handling.
			rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
			rtsp.addHeader(m_headerFactory.createSessionHeader(m_sessionId, -1));
			rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
			sendmessage(rtsp, true);
		} catch (Exception e) {
			e.printStackTrace(); 
			release();
		} 
	}
	
	/**
	 * send a TEARDOWN to end the current session
	 */
	private void sendTeardown() {
		// There is no m_terminating check here, because endSession sets that flag just before
		// calling this method.
		try {
			Request rtsp = new Request();
			rtsp.setMethod("TEARDOWN");
			rtsp.setRequestURI(new URIImpl(m_baseURL));
			rtsp.addHeader(m_headerFactory.createAcceptLanguageHeader(Locale.ENGLISH));
			rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
			rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
			rtsp.addHeader(m_headerFactory.createSessionHeader(m_sessionId, -1));
			sendmessage(rtsp, true);
			// If release() runs right after this, as it does in endSession, the state is
			// overwritten with IDLE.
			m_rtspState = RtspState.TEARDOWN_PENDING;
		} catch (Exception e) {
			release();
		} 
	}
	
	/**
	 * Starts either the HTTP tunnel or, when direct, a DESCRIBE; everything after this is driven
	 * by reply callbacks.
	 */
	public void startClientSession(String url, String username, String password, String videoToken) {
		m_errorCodeStr = null;
		if (m_httpPOSTmode) {
			// The cookie and request values are stored because the POST and DESCRIBE are sent
			// later, from connectEvent.
			String cookie = generateCookie();	// identifier for this client session
			m_sessionCookie = cookie;
			m_url = url;
			m_username = username;
			m_password = password;
			m_videoToken = videoToken;
			sendGET(url, username, password, cookie, videoToken);
			// wait for the HTTP response to GET
			return;
		}
		
		m_videoToken = videoToken;
		sendDescribe(url, username, password, videoToken);
	}
	
	/**
	 * True only in tunnel mode while the reply to the GET is still awaited.
	 */
	public boolean waiting4HTTPresponse() {
		if (m_httpPOSTmode && m_rtspState == RtspState.GET_PENDING) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Sends PLAY at once only in SETUP_COMPLETE. While setup is running, or in IDLE,
	 * DESCRIBE_PENDING and the tunnel states, it only sets m_pendingStartPlay. In PLAY_PENDING or
	 * TEARDOWN_PENDING it clears that flag instead, and in PLAYING it does nothing.
	 */
	public void startPlay() {
		if (m_rtspState != RtspState.PLAY_PENDING && m_rtspState != RtspState.TEARDOWN_PENDING) {
			if (m_rtspState == RtspState.PLAYING) {
				return;
			} else if (m_rtspState == RtspState.AUDIO_SETUP_PENDING || m_rtspState == RtspState.VIDEO_SETUP_PENDING) {
				m_pendingStartPlay = true;
				if (doLog) {
					String warningMsg = LOG_TAG + ".startPlay() waiting for setup complete. state=" + m_rtspState;
				}
			} else if (m_rtspState == RtspState.SETUP_COMPLETE) {
				sendPlay();
			} else {
				// wait for SETUP to be completed
				m_pendingStartPlay = true;
				if (doLog) {
					String warningMsg = LOG_TAG + ".startPlay() waiting for setup complete. state=" + m_rtspState;
				}
			}
		} else {
			m_pendingStartPlay = false;
			if (doLog) {
				String errorMessage = LOG_TAG + ".startPlay() error. state=" + m_rtspState;
			}
		}
	}
	
	/**
	 * the POST connection is established: send POST, then DESCRIBE through the tunnel
	 */
	@Override
	public void connectEvent(Socket isocket) {
		// Only a connect that completes after createPOSTconnection is accepted; any other state
		// ends the session.
		if (m_rtspState != RtspState.POST_PENDING) {		// do *not* use isocket here
			String errorMessage = LOG_TAG + ".connectEvent: wrong rtspState: " + m_rtspState;
			release();
		} else {
			// The POST headers go first so the base64-encoded DESCRIBE follows them on the POST
			// connection; sendDescribe then changes the state from POST_PENDING to
			// DESCRIBE_PENDING.
			sendPOST(m_url, m_username, m_password, m_sessionCookie, m_videoToken);
			// Credentials are passed as null because the tunnel already sent them in Basic
			// headers.
			sendDescribe(m_url, null, null, m_videoToken);
		}
	}
	
	@Override
	public void disconnectEvent(Socket isocket, IOException exception) {
		// Any disconnect, on any of the session's sockets, ends the whole session.
		release();
	}
	
	@Override
	public void endSession() {
		if (doLog) {
			String infoMessage = LOG_TAG + ".endSession. state=" + m_rtspState;
		}
		// Every state ends in release() at once, a set-up or playing session after sending
		// TEARDOWN; the try below only adds a direct POST disconnect and Session.endSession when
		// that throws.
		if (m_rtspState == RtspState.GET_PENDING ||
				m_rtspState == RtspState.DESCRIBE_PENDING ||
				m_rtspState == RtspState.AUDIO_SETUP_PENDING ||
				m_rtspState == RtspState.VIDEO_SETUP_PENDING ||
				m_rtspState == RtspState.PLAY_PENDING) {
			
			release();
		} else if (m_rtspState == RtspState.SETUP_COMPLETE || m_rtspState == RtspState.PLAYING) {
			try {
				// Set before sending TEARDOWN, so every other send method returns early from here
				// on.
				m_terminating = true;
				sendTeardown();
				release();
			} catch (Exception e) {
				if (m_socketPOST != null) {
					m_socketPOST.disconnect();
					m_socketPOST = null;
				}
				super.endSession();
			}
		} else {
			release();
		}
	}
	
	/**
	 * reset the state to IDLE, close the POST socket and end the session
	 */
	private void release() {
		// IDLE is set first, so replies that arrive after release fall into the invalid-state
		// branch of handleMessage.
		m_rtspState = RtspState.IDLE;
		if (m_socketPOST != null) {
			// This block only builds a description of the addresses; a failure there is swallowed
			// so the disconnect below still runs.
			try {
				if (m_socketPOST.isConnected()) {
					StringBuilder info = new StringBuilder();
					info.append("ClientSession.release: disconnecting POST socket. local: ");
					info.append(m_socketPOST.getLocalAddress()); 
					info.append(" remote: ");
					info.append(m_socketPOST.getRemoteAddress());
				}
			} catch (Exception e) {}
			m_socketPOST.disconnect();
			m_socketPOST = null;
		}
		super.endSession();
	}
	
	@Override
	public void readEvent(Socket isocket, ByteBuffer rawBuffer, InetSocketAddress clientAddr) {
		// Data on the POST connection is dropped; replies reach the session through the other
		// sockets.
		if (m_socketPOST == isocket) {
			return;					// ignore data on the POST socket
		}

		RTSPListener.RTPChannel channel = null;
		RTSPListener.ProtocolChannel protocol = null;

		if (m_listener != null) {
			// In interleaved mode no protocol is given; the listener receives the raw buffer.
			if (m_interleaved) {
				channel = RTSPListener.RTPChannel.INTERLEAVED;
				protocol = null;
			} else {
				// Each UDP socket is matched by identity, for example data on m_videoSocketPair[1]
				// is reported as VIDEO/RTCP.
				if (isocket == m_audioSocketPair[0]) {
					channel = RTSPListener.RTPChannel.AUDIO;
					protocol = RTSPListener.ProtocolChannel.RTP;
				} else if (isocket == m_audioSocketPair[1]) {
					channel = RTSPListener.RTPChannel.AUDIO;
					protocol = RTSPListener.ProtocolChannel.RTCP;
				} else if (isocket == m_videoSocketPair[0]) {
					channel = RTSPListener.RTPChannel.VIDEO;
					protocol = RTSPListener.ProtocolChannel.RTP;
				} else if (isocket == m_videoSocketPair[1]) {
					channel = RTSPListener.RTPChannel.VIDEO;
					protocol = RTSPListener.ProtocolChannel.RTCP;
				} else {
					// not one of the RTP/RTCP sockets
					return;
				}
			}
			m_listener.rtspData(this, channel, protocol, rawBuffer);
		}
	}
	
	/**
	 * Accepts the RTP and RTCP ids of both streams, i.e. AUDIO_CHANNEL_ID, AUDIO_CHANNEL_ID+1,
	 * VIDEO_CHANNEL_ID and VIDEO_CHANNEL_ID+1.
	 */
	public boolean ValidChannelID(byte channelID) {
		if (channelID == VIDEO_CHANNEL_ID || channelID == VIDEO_CHANNEL_ID + 1) {
			return true;
		} else if (channelID == AUDIO_CHANNEL_ID || channelID == AUDIO_CHANNEL_ID + 1) {
			return true;
		}
		return false;
	}

	/**
	 * only the first HTTP 200 response to GET is of interest
	 */
	public void handleHttpResponse(int statusCode, Message httpMessage) {
		// A 200 reply opens the POST connection only in GET_PENDING; in any other state it ends
		// the session through endSession.
		if (statusCode == 200) {
			if (m_rtspState == RtspState.GET_PENDING) {
				if (m_terminating) {
					release();
					return;
				}
				createPOSTconnection(m_serverHost, m_serverPort);		// move on to state connectEvent()
			} else {
				String warningMsg = LOG_TAG + ".handleHttpResponse in invalid rtspState: " + m_rtspState;
				endSession();
			}
		} else {
			com.normetro.http.message.Response rsp = (com.normetro.http.message.Response)httpMessage;
			// For example, status 401 with reason "Unauthorized" is stored as "401 Unauthorized"
			// before the session is released.
			m_errorCodeStr = Integer.valueOf(statusCode).toString() + " " + rsp.getReasonPhrase();
			release();
		}
	}

	public void handleMessage(com.normetro.rtsp.message.Message message) {
		try {
			if (message instanceof Request)	{	// requests from the server are ignored
				
			} else {
			// Every non-request message is handled as a response; any cast or header failure below
			// ends in release() through the catch.
			com.normetro.rtsp.message.Response response = (com.normetro.rtsp.message.Response)message;
			if (response.getStatusCode() == 200) {
				if (m_rtspState == RtspState.DESCRIBE_PENDING) {
					if (m_terminating) {
						release();
						return;
					}
					ExtensionHeaderList extHeader = (ExtensionHeaderList)response.getHeader("Content-Base");
					// The first Content-Base value, trimmed, becomes the base URL; a reply without
					// that header throws and releases the session.
					m_baseURL = ((ExtensionHeader)extHeader.getFirst()).getValue().trim();
					
					// finesse the provided base URL for appending control information
					if (m_baseURL.endsWith("/")) {
						m_baseURL = m_baseURL.substring(0, m_baseURL.length() - 1);
					}
						
					// A fresh Properties object per DESCRIBE; keys such as video_format or
					// audio_ptime are filled from the SDP and passed to sdpAttributesParsed.
					m_properties = new Properties();
					SDPMessage sdp = (SDPMessage)response.getMIMEContent();
					Iterator<SDPMessage.MediaDescription> itor = sdp.getMediaDescriptions().iterator();
					while (itor.hasNext()) {
						SDPMessage.MediaDescription sdpd = itor.next();
						
						String media = null;
						Iterator<?> fitor = sdpd.getFields("m").iterator();
						// media keeps the first "m" value that is audio or video; if none matches
						// it keeps the last one read.
						while (fitor.hasNext()) {
							MediaDescriptionField field = (MediaDescriptionField)fitor.next();
							media = field.getMedia();
							if (media.equals(VIDEO) || media.equals(AUDIO)) {
								break;
							}
						}
						
						fitor = sdpd.getFields("a").iterator();
						while (fitor.hasNext()) {
							AttributeField field = (AttributeField)fitor.next();
							String attribute = field.getAttributeField();
							// Each attribute is filed under the media type found above, so
							// attributes of other media types are skipped.
							if (attribute.equals("control")) {
								// control URL must be appended to retrieved base URL
								if (media.equals(VIDEO)) {
									m_videoURL = m_baseURL + "/" + field.getParsedAttributeValue().encode();
								} else if (media.equals(AUDIO)) {
									m_audioURL = m_baseURL + "/" + field.getParsedAttributeValue().encode();
								}
							} else if (attribute.equals("fmtp")) {
								// extract video/audio media codecs' attributes
								if (media.equals(VIDEO)) {
									m_properties.put("video_" + "fmtp", field.getParsedAttributeValue().encode());
								} else if (media.equals(AUDIO)) {
									m_properties.put("audio_" + "fmtp", field.getParsedAttributeValue().encode());
								}
							} else if (attribute.equals("ptime")) {
								// only audio ptime is kept
								if (media.equals(AUDIO)) {
									m_properties.put("audio_" + "ptime", field.getParsedAttributeValue().encode());
								}
							} else if (attribute.equals("framerate")) {
								// only video framerate is kept
								if (media.equals(VIDEO)) {
									m_properties.put("video_" + "framerate", field.getParsedAttributeValue().encode());
								}
							} else if (attribute.equals("rtpmap")) {
								// extract video/audio media codecs' attributes
								if (media.equals(VIDEO)) {
									m_properties.put("video_" + "format", field.getParsedAttributeValue().encode());
								} else if (media.equals(AUDIO)) {
									m_properties.put("audio_" + "format", field.getParsedAttributeValue().encode());
								}
							}
						}
					}
					m_listener.sdpAttributesParsed(m_properties);
					// start either AUDIO or VIDEO SETUP ...
					if (m_audioURL != null) {
						sendAudioSetup();		// look for AUDIO first. If non-null, continue SETUP with VIDEO on receiving this RESPONSE
					} else if (m_videoURL != null) {
						sendVideoSetup();
					} else {
						release();
					}
					
					// now safe to notify listener of media availability (audio/video)
					if (m_listener != null) {
						// Runs even when release() was just called because the SDP had no control
						// URL.
						m_listener.rtspSessionDescriptionAvailable(this); 
					}
					return;
				} else if (m_rtspState == RtspState.AUDIO_SETUP_PENDING) {
					if (m_terminating) {
						sendTeardown();
						return;
					} else {
						// With two streams, the session header is read only from the video SETUP
						// reply.
						if (m_videoURL != null) {
							sendVideoSetup();
							return;
						} 
					}
					SessionHeader sessionHeader  = (SessionHeader)response.getHeader("Session");
					m_sessionId = sessionHeader.getSessionId();
					m_sessionTimeout = sessionHeader.getTimeout();
					// SETUP_COMPLETE lets startPlay send PLAY directly; a PLAY asked for earlier
					// is sent below.
					m_rtspState = RtspState.SETUP_COMPLETE;
					m_listener.rtspSessionSetupCompleted(this);
					if (m_pendingStartPlay) {
						this.sendPlay();
						m_pendingStartPlay = false;
					}
					return;
				} else if (m_rtspState == RtspState.VIDEO_SETUP_PENDING) {
					if (m_terminating) {
						sendTeardown();
					} else {
						SessionHeader sessionHeader  = (SessionHeader)response.getHeader("Session");
						m_sessionId = sessionHeader.getSessionId();
						m_sessionTimeout = sessionHeader.getTimeout();
						m_rtspState = RtspState.SETUP_COMPLETE;
						m_listener.rtspSessionSetupCompleted(this);
						if (m_pendingStartPlay) {
							this.sendPlay();
							m_pendingStartPlay = false;
						}
					}
					return;
				} else if (m_rtspState  == RtspState.PLAY_PENDING) {
					if (m_terminating) {
						sendTeardown();
					} else {
						SessionHeader sessionHeader  = (SessionHeader)response.getHeader("Session");
						// A PLAY reply without a Session header is ignored and the state stays
						// PLAY_PENDING.
						if (sessionHeader == null) {
							return;
						}
						m_sessionId = sessionHeader.getSessionId();
						m_sessionTimeout = sessionHeader.getTimeout();
						m_rtspState = RtspState.PLAYING;
						m_listener.rtspSessionStarted(this);
					}
					return;
				} else if (m_rtspState  == RtspState.TEARDOWN_PENDING) {
					// response to TEARDOWN: fall through to release()
				} else if (m_rtspState  == RtspState.PLAYING || m_rtspState == RtspState.SETUP_COMPLETE) {
					return;
				} else 
				{
					String debugMessage = LOG_TAG + ".handleMessage: rx message in invalid state: " + m_rtspState;
					return;
				}
			} else {
				int code = response.getStatusCode();
				String reasonPhrase = response.getReasonPhrase();
				m_errorCodeStr = Integer.valueOf(response.getStatusCode()).toString() + " " + response.getReasonPhrase();
			}
			// Reached after a non-200 reply of any kind or a 200 reply to TEARDOWN; both end the
			// session.
			release();
			}
		} catch (Exception e) {
			release();
		}
	}

	public String GetErrorCode() {
		return m_errorCodeStr;
	}

	public void sendCommand(Request request) {
		if (m_terminating) {
			return;
		}

		try {
			String method = request.getMethod();
			if (method.equals("OPTIONS")) {
				sendOptions();
			} else if (method.equals("PAUSE")) {
				Request rtsp = new Request();
				rtsp.setMethod("PAUSE");
				rtsp.setRequestURI(new URIImpl(m_baseURL));
				rtsp.addHeader(m_headerFactory.createCSeqHeader(m_seq++));
				rtsp.addHeader(m_headerFactory.createSessionHeader(m_sessionId, -1));
				rtsp.addHeader(m_headerFactory.createUserAgentHeader(USER_AGENT));
				this.sendmessage(rtsp, true);
				// The state is set to SETUP_COMPLETE without waiting for the PAUSE reply, so a
				// later PLAY command goes straight to sendPlay.
				m_rtspState = RtspState.SETUP_COMPLETE;
			} else if (method.equals("PLAY")) {
				// Commands other than OPTIONS, PAUSE and PLAY are ignored.
				this.startPlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	
	/**
	 * Static, so all sessions share one HTTP header and message factory, created lazily by init().
	 */
	public static HeaderFactory m_httpHeaderFactory = null;
	public static MessageFactory m_httpMessageFactory = null;
	public static void init() {
		if (m_httpHeaderFactory == null) {
			m_httpHeaderFactory = HttpFactory.getInstance().createHeaderFactory();
		}
		if (m_httpMessageFactory == null) {
			m_httpMessageFactory = HttpFactory.getInstance().createMessageFactory();
		}
	}
	
	public enum RtspState {
		/**
		 * Advances IDLE, then GET_PENDING and POST_PENDING in tunnel mode, then DESCRIBE, audio
		 * and/or video SETUP, SETUP_COMPLETE, PLAY_PENDING, PLAYING; TEARDOWN_PENDING is entered
		 * from any sent TEARDOWN.
		 */
		IDLE,
		GET_PENDING,
		POST_PENDING,
		DESCRIBE_PENDING,
		AUDIO_SETUP_PENDING,
		VIDEO_SETUP_PENDING,
		SETUP_COMPLETE,
		PLAY_PENDING,
		PLAYING,
		TEARDOWN_PENDING
	}
    
	/**
	 * Writes a clear-text HTTP message. A null socket throws; a TCP socket that is not connected
	 * sends nothing; any other socket type ends the session.
	 */
	private void sendHTTP(Socket isocket, Message message) throws IOException {
		if (isocket == null) {
			String errorString = LOG_TAG + ".sendHTTP: null socket ";
			throw new IOException(errorString);
		}
		if (isocket instanceof TCPSocket) {
			TCPSocket sendSocket = (TCPSocket)isocket;
			if (sendSocket.isConnected()) {
				String messageStr = message.encode();
				StringBuilder infoMessage = new StringBuilder();
				infoMessage.append("\n------------ TCP Send to: ");
				infoMessage.append(((TCPSocket)sendSocket).getRemoteAddress().getAddress().getHostAddress());
				infoMessage.append(":");
				infoMessage.append(((TCPSocket)sendSocket).getRemoteAddress().getPort());
				infoMessage.append(" ------------------\n");			
				infoMessage.append(messageStr);
				messageStr.length();

				// The encoded message is sent as UTF-8 bytes, without base64, since the HTTP
				// tunnel headers themselves must be readable by the server.
				ByteBuffer bb = ByteBuffer.wrap(messageStr.getBytes("UTF-8"));
				isocket.send(bb);
			}
		} else {
			release();
		}
	}
    

}
