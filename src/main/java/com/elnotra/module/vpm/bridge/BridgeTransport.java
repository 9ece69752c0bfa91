/*
 * Relays an RTSP stream from a remote source to a local player by sitting between two RTSP
 * sessions: a ClientSession that connects out to the source and a ServerSession that serves a
 * player on a loopback listen socket. start opens the listen socket and connects out, either at
 * once or from a timer. Every socket reports bytes to readEvent, which picks a handler by the
 * session that owns the socket. Player sockets arrive either as plain RTSP or as an HTTP GET/POST
 * tunnel pair carrying base64 RTSP. handleRtsp splits '$' interleaved media frames from RTSP text,
 * and frames go to the callback and the client session. The RTSPListener methods forward player
 * commands to the source, share SDP properties between the sessions and set the
 * clientReady/serverReady flags. Those flags, together with stopped, restarting and keepSessions,
 * decide what the timers, disconnect handling and error reporting do; stop sets stopped first so
 * teardown produces no callbacks.
 */
package com.elnotra.module.vpm.bridge;

import com.normetro.core.Timer;
import com.normetro.core.TimerListener;
import com.normetro.http.MessageParser;
import com.normetro.http.message.Message;
import com.normetro.http.message.Request;
import com.normetro.http.message.Response;
import com.normetro.http.util.Base64;
import com.normetro.network.ListenSocket;
import com.normetro.network.ListenSocketListener;
import com.normetro.network.Socket;
import com.normetro.network.SocketListener;
import com.normetro.network.TCPSocket;
import com.normetro.rtsp.ClientSession;
import com.normetro.rtsp.RTSPListener;
import com.normetro.rtsp.ServerSession;
import com.normetro.rtsp.Session;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

//handles receiving data using java nio, and passes the data
//to a session handler
public class BridgeTransport implements TimerListener, ListenSocketListener, SocketListener, RTSPListener
{
	public static final String TRANSPORT_NAME = "BridgeTransport";

	public boolean debugLog = false;

	/**
	 * Period of the repeating keep-alive timer created in rtspSessionStarted; each tick reports
	 * stats for the window since the last resetStats.
	 */
	public final int KeepAliveIntervalMS = 60000;
	/**
	 * Length of the one-shot response timer; if either side is still not ready when it fires,
	 * timerEvent reports a timeout status.
	 */
	public final int MaxResponseWaitMS = 50 * 1000;
	public final int sessionTimeoutMs = 60 * 1000;
	/**
	 * Caps both retriesLeft, which rtspSessionStarted refills, and playRetries, which only the
	 * constructor sets back to zero, so retryPlay gives up for good after three restarts.
	 */
	public final int maxRetries = 3;
	/**
	 * Decremented by each reconnect in retryPlay and disconnectEvent; stop sets it to 0 so later
	 * disconnects never reconnect.
	 */
	public int retriesLeft;
	public final int maxStartAttempts = 5;

	public final int reconnectDelayMs = 15 * 1000;
	/**
	 * Listen ports are tried in 5540 up to 5540 + 800 - 1 = 6339.
	 */
	public final int portRangeSize = 800;
	/**
	 * Number of consecutive keep-alive ticks with fps below 5; a tick with fps of 5 or more sets
	 * it back to 0.
	 */
	public int lowFpsCount;
	public int stallCount;
	public int playRetries;

	/**
	 * Most characters taken from the buffer per handleRtspData parse attempt; also the tail kept
	 * when seekInterleavedMarker skips a large backlog.
	 */
	private static final int MAX_RTSP_ENCODED_READ_SIZE = 1600;
	/**
	 * Largest interleaved payload length accepted; a larger length field is treated as corrupt
	 * data.
	 */
	private static final int MAX_FRAME_SIZE = 1600;
	/**
	 * Size of the interleaved header: '$', the channel byte and a two-byte big-endian length.
	 */
	private static final int MAX_FRAME_HEADER = 4;
	/**
	 * Loop-iteration budget in one handleRtsp call; once it is spent, a resync ends the call
	 * instead of continuing.
	 */
	private static final int MAX_READ_CALLS = 5;
	/**
	 * If more than this many bytes wait in the buffer, handleRtsp resyncs to a later marker
	 * instead of parsing from the current position.
	 */
	private static final int INTERLEAVED_FULL_BUFFER_SIZE = 30000;
	/**
	 * Above this many remaining bytes, seekInterleavedMarker jumps to the last
	 * MAX_RTSP_ENCODED_READ_SIZE bytes before scanning.
	 */
	private static final int SEARCH_SIZE_THRESHOLD = 20000;

	private static final long SECONDS_PER_MINUTE = 60;
	private static final int MILLISECONDS_PER_SECOND = 1000;
	private static final long MILLISECONDS_PER_MINUTE = MILLISECONDS_PER_SECOND * SECONDS_PER_MINUTE;

	/**
	 * Minimum gap between two stall-triggered restarts in timerEvent.
	 */
	private static final long LOST_PIPELINE_TIMEOUT = MILLISECONDS_PER_MINUTE;

	public int listenPort;
	/**
	 * When set and not tunneled, the outgoing connection goes to the proxy's server host and port,
	 * and connectEvent registers the real host and port under the local port.
	 */
	public FwdProxyControl proxyMapper;
	public boolean tunneled;
	public String host;
	public int port;
	public String username;
	public String password;
	public String url;
	public String streamName;
	public String sessionKey;

	/**
	 * Stats for the current window; resetStats zeroes them at each keep-alive tick, and
	 * interleavedBytes drives the Kbps figure.
	 */
	public int maxReadSize;
	public int readCalls;
	public int totalBytesRead;
	public int scanCount;
	public int interleavedPackets;
	public int interleavedBytes;

	/**
	 * Start of the current stats window; timerEvent divides by the time elapsed since then.
	 */
	public Date startTime;

	/**
	 * Label table passed to the constructor; looked up by keys such as "strVideoPaused" for
	 * callback text.
	 */
	public HashMap<String,String> messages;

	public ListenSocket listenSocket;

	/**
	 * Session toward the remote source; readEvent, handleRtsp and disconnectEvent match sockets
	 * against its receive socket to route data.
	 */
	public ClientSession clientSession;
	/**
	 * Session with the local player; in tunneled mode it receives on the POST socket and sends on
	 * the GET socket.
	 */
	public ServerSession serverSession;
	/**
	 * With keepSessions, limits the setup-completed URL callback to the first setup.
	 */
	public boolean setupNotified;

	public Timer keepAliveTimer;
	public Timer responseTimer;
	public Timer reconnectTimer;
	/**
	 * timerEvent acts on reconnectTimer only while this is true; start(waitForSource) arms the
	 * timer with this false.
	 */
	public boolean reconnectPending;

	/**
	 * Set by a PAUSE from the player; the keep-alive tick skips stats while it is set.
	 */
	public boolean paused;
	/**
	 * Set by stop and cleared by start; while set, callbacks to the owner are suppressed.
	 */
	public boolean stopped;

	/**
	 * True only while a retry path calls clientSession.endSession, so rtspSessionEnded and
	 * reportError stay silent about the intended teardown.
	 */
	public boolean restarting;

	public boolean clientReady;
	public boolean serverReady;

	public Date lastRestart;

	public com.normetro.core.Thread thread;
	public BridgeCallback callback;
	public String urlPath;
	public String extraParam;

	// http tunnel tracking
	public HttpSession postTunnel;
	/**
	 * GET and POST halves of the player's HTTP tunnel; disconnectEvent and rtspSessionEnded match
	 * sockets against them.
	 */
	public HttpSession getTunnel;
	/**
	 * When true, close and endSession calls on tunnels and the server session are skipped and only
	 * the references are dropped, so connections outlive teardown.
	 */
	public boolean keepSessions;

	/**
	 * RTSP text that handleRtspData could not parse yet; the next call prepends it to the new
	 * bytes.
	 */
	public String pendingData;

	// trace output sink; messages are discarded
	private void printf( String msg)
		{
		}

	public String extractPath( String url)
		{
		if( debugLog)
			printf("BridgeTransport.extractPath: enter");

		String path = url;

		int i = url.indexOf("://");
		if( -1 != i)
			{
			String tail = url.substring( 3 + i);
			int j = tail.indexOf("/");
			if( -1 != j)
				{
				path = tail.substring( j);
				}
			else
				{
				path = "/";
				}
			}
		i = path.indexOf("?");
		if( -1 != i)
			{
			path = path.substring( 0, i);
			}

		if( debugLog)
			printf("BridgeTransport.extractPath: returning:" + path);
		return path;
		}



	/**
	 * Only stores its arguments and sets the initial state; no socket is opened until start. The
	 * CameraIPAddr argument is kept as sessionKey, and labels become the messages table.
	 */
	public BridgeTransport( com.normetro.core.Thread thread, BridgeCallback callback, String streamName,String CameraIPAddr, HashMap<String,String> labels)
		{
		this.thread = thread;
		this.callback = callback;
		this.streamName = streamName;
		sessionKey = CameraIPAddr;
		messages = labels;

		listenSocket = null;

		clientSession = null;
		serverSession = null;

		url = null;

		keepAliveTimer = null;
		reconnectTimer = null;
		reconnectPending = false;

		clientReady = false;
		serverReady = false;

		paused = false;
		restarting = false;

		responseTimer = null;
		retriesLeft = maxRetries;
		lowFpsCount = 0;
		stallCount = 0;

		lastRestart = new Date();
		playRetries = 0;
		setupNotified = false;
		keepSessions = false;

		getTunnel = null;
		postTunnel = null;

		pendingData = null;

		stopped = false;
		}



	/**
	 * Parses the bytes from position to limit as HTTP, for a client session that is waiting for an
	 * HTTP reply. Only Response messages reach clientSession.handleHttpResponse, and only when the
	 * socket is the client's receive socket. Any parse or handler exception is swallowed.
	 */
	private void processHttpResponse( Socket sock, InetSocketAddress sockAddr, ByteBuffer buffer)
		{
		boolean trace = debugLog;
		String sRecvd = new String(buffer.array(), buffer.position(), buffer.limit() - buffer.position());

		StringBuilder sDebugData = new StringBuilder("\n------------ Received from: ");
		sDebugData.append(sockAddr.getAddress().getHostAddress());
		sDebugData.append(":");
		sDebugData.append(sockAddr.getPort());
		sDebugData.append(" ------------------\n");
		sDebugData.append(sRecvd);

		if( trace)
			printf("BridgeTransport.processHTTPResponse:" + sDebugData);

		MessageParser httpMsgParser = new MessageParser();

		try
			{
			List<Message> messages = httpMsgParser.parseStream(sRecvd, true);
			int ndx = httpMsgParser.getCharsConsumed();
			// The position is set to the parser's consumed count, so unparsed trailing bytes stay
			// in the buffer.
			buffer.position(ndx);

			if(( messages != null) && (clientSession != null) && ( clientSession.getRecvSocket() == sock))
				{
				if( trace)
					{
					printf("BridgeTransport.processHTTPResponse:" + messages.size() + " messages");
					printf("BridgeTransport.processHTTPResponse: chars consumed=" + httpMsgParser.getCharsConsumed());
					}

				for( Message msg : messages)
					{
					if (msg instanceof Response)
						{
						Response rsp = (Response) msg;
						clientSession.handleHttpResponse( rsp.getStatusCode(), msg);
						}
					}
				}
			}
		catch (Exception e)
			{
			}
		}


	/**
	 * Parses RTSP text that starts at the buffer position, taking at most 1600 new characters
	 * after any pendingData. Tunneled input is base64-decoded before parsing. Each message goes to
	 * the client session if it owns the socket; otherwise a player's first request creates a
	 * ServerSession on this socket; otherwise an existing server session on this socket takes it.
	 * A message no session can take throws IOException, which handleRtsp catches.
	 */
	private void handleRtspData( Socket sock, InetSocketAddress sockAddr, ByteBuffer buffer, boolean bFromClient, boolean bTunneled)
			throws IOException
		{
		boolean trace = debugLog;

		int remaining = buffer.limit() - buffer.position();
		int len = Math.min(MAX_RTSP_ENCODED_READ_SIZE, remaining);

		int pendingStart = 0;

		String all;
		if(pendingData != null)
			{
			pendingStart = pendingData.length();
			all = pendingData + new String(buffer.array(), buffer.position(), len);
			}
		else
			{
			all = new String(buffer.array(), buffer.position(), len);
			}
		// Cleared here so the carried text is used once; the deferral branch below sets it again
		// if parsing still consumes nothing.
		pendingData = null;

		String sRecvd;
		if( bTunneled)
			{
			String toDecode = all;
			sRecvd = new String( Base64.decode(toDecode));
			}
		else
			{
			sRecvd = all;
			}

		com.normetro.rtsp.MessageParser parser = new com.normetro.rtsp.MessageParser();
		List<com.normetro.rtsp.message.Message> msgs;
		try
			{
			msgs = parser.parseStream(sRecvd);
			}
		catch (ParseException pe)
			{
			if( debugLog)
				{
				printf("BridgeTransport.handleRTSP: parser caught ParseException:" + pe);
				}
			// A parse error means the bytes are not valid RTSP text, so it skips ahead to the next
			// '$' frame marker.
			seekInterleavedMarker( buffer);
			return;
			}

		// Nothing consumed means the message is incomplete.
		if(parser.getCharsConsumed() <= 0)
			{
			// A backlog over 1600 bytes is first skipped to a marker.
			if(buffer.remaining() > MAX_RTSP_ENCODED_READ_SIZE)
				{
				seekInterleavedMarker( buffer);
				}
			if((all != null) && (all.length() > 0))
				{
				int ndx = buffer.position();
				// Only the newly read bytes are consumed from the buffer, e.g. 200 pending plus
				// 1600 new gives all.length 1800 and the position moves 1600.
				buffer.position( ndx + all.length() - pendingStart);
				pendingData = all;
				if( trace)
					{
					printf("BridgeTransport.handleRTSP: deferred " + all.length() + " bytes");
					}
				}
			return;
			}

		int ndx;
		if( bTunneled)
			{
			// The decoded and encoded lengths differ, so the whole tunneled chunk counts as
			// consumed.
			ndx = all.length();
			}
		else
			{
			ndx = parser.getCharsConsumed();
			String toDump = sRecvd.substring(0, ndx);
			StringBuilder sDebugData = new StringBuilder("\n------------ Received from: ");
			sDebugData.append(sockAddr.getAddress().getHostAddress());
			sDebugData.append(":");
			sDebugData.append(sockAddr.getPort());
			sDebugData.append(" ------------------\n");
			sDebugData.append(toDump);

			if( trace)
				printf("BridgeTransport.handleRTSP:" + sDebugData);
			}

		// The pending prefix was consumed from the buffer in an earlier call, so it is subtracted,
		// e.g. 200 pending and 500 consumed moves the position 300.
		int position = buffer.position() + ndx - pendingStart;
		buffer.position( position);

		if( msgs != null)
			{
			if( trace)
				printf("BridgeTransport.handleRTSP:" + msgs.size() + " messages");

			for( com.normetro.rtsp.message.Message msg : msgs)
				{
				if( ( clientSession != null) && (clientSession.getRecvSocket() == sock))
					{
					clientSession.handleMessage(msg);
					}
				else if( bFromClient)
					{
					if( ( serverSession == null) || (serverSession.getRecvSocket() != sock))
						{
						// The player's socket is both the receive and the send socket; a request
						// on a new socket replaces the previous server session.
						serverSession = new ServerSession(thread, sock, sock, this, false);
						}
					serverSession.handleMessage(msg, sockAddr);
					}
				// otherwise, messages from source for our stream
				else if( (serverSession != null) && (serverSession.getRecvSocket() == sock))
					{
					serverSession.handleMessage(msg, sockAddr);
					}
				else
					{
					if( trace)
						{
						printf("BridgeTransport.handleRTSP: no session to handle packet err!");
						}

					throw new IOException("handleRTSP: no existing session to handle packet err!");
					}
				}
			}
		else
			{
			if( trace)
				{
				printf("BridgeTransport.handleRTSP: no messages found");
				}
			}
		}

	/**
	 * Handles the first HTTP request on a new player connection to build a tunnel. A GET creates
	 * getTunnel on this socket. A POST needs an existing GET with the same session cookie; it then
	 * creates a ServerSession that receives on the POST socket and replies on the GET socket, and
	 * passes the rest of the buffer to handleRtsp as tunneled RTSP. Any exception, including the
	 * IOExceptions thrown here, drops both tunnels and disconnects the socket unless keepSessions.
	 */
	private void handleHttpRequest( Socket sock, ByteBuffer buffer, InetSocketAddress sockAddr, boolean bFromClient)
		{
		boolean trace = debugLog;
		String sRecvd = new String(buffer.array(), buffer.position(), buffer.limit() - buffer.position());

		StringBuilder sDebugData = new StringBuilder("\n------------ Received from: ");
		sDebugData.append(sockAddr.getAddress().getHostAddress());
		sDebugData.append(":");
		sDebugData.append(sockAddr.getPort());
		sDebugData.append(" ------------------\n");
		sDebugData.append(sRecvd);

		if( trace)
			printf("BridgeTransport.handleHTTPRequest:" + sDebugData);

		MessageParser httpMsgParser = new MessageParser();

		try
			{
			List<Message> messages = httpMsgParser.parseStream(sRecvd, true);
			int ndx = httpMsgParser.getCharsConsumed();
			// Leaves the position at the end of the HTTP headers, so a POST body is what
			// handleRtsp sees next.
			buffer.position(ndx);

			if( messages != null)
				{
				if( trace)
					{
					printf("BridgeTransport.handleHTTPRequest:" + messages.size() + " messages");
					printf("BridgeTransport.handleHTTPRequest: chars consumed=" + httpMsgParser.getCharsConsumed());
					}

				for( Message msg : messages)
					{
					if (msg instanceof Request)
						{
						Request req = (Request) msg;

						if (req.getMethod().equals("GET"))
							{
							if( bFromClient)
								{
								getTunnel = new HttpSession(thread, sock);
								}

							getTunnel.handleRequest(msg);
							}
						else if (req.getMethod().equals("POST"))
							{
							if( bFromClient)
								{
								if( getTunnel == null)
									throw new IOException("HTTP GET connection not established.");

								postTunnel = new HttpSession(thread, sock);
								postTunnel.handleRequest(msg);

								if( !postTunnel.getSessionCookie().equals(getTunnel.getSessionCookie()))
									throw new IOException("HTTP GET connection not established.");

								serverSession = new ServerSession(thread, sock, getTunnel.getSocket(), this, false);

								// check for RTSP OPTIONS
								handleRtsp(sock, sockAddr, buffer, false, true);
								}
							}
						else
							{
							if( trace)
								printf("BridgeTransport.handleHTTPRequest: Unknown method: " + req.getMethod());

							throw new IOException("Unknown method");
							}
						}

					// only the first message is handled
					break;
					}
				}
			else
				{
				if( trace)
					{
					printf("BridgeTransport.handleRTSP: no messages found");
					}
				}
			}
		catch (Exception e)
			{
			// Tunnel teardown happens on any failure. With kept sessions the
			// references are dropped without closing.
			closeGetTunnel();
			closePostTunnel();
			if( !keepSessions)
				{
				sock.disconnect();
				}
			}
		}


	/**
	 * Without a client session no channel is valid, so any interleaved frame is treated as
	 * corrupt.
	 */
	private boolean isValidChannel( byte bNdx)
		{
		if( clientSession != null)
			{
			return clientSession.ValidChannelID( bNdx);
			}
		else
			{
			return false;
			}
		}



	/**
	 * Resyncs after bad data. It moves forward at least one byte, so the current '$' is not
	 * matched again, or, with more than 20000 bytes left, skips all but the last 1600; e.g. 25000
	 * remaining skips 23400. It then scans for the next '$' and leaves the position on it,
	 * returning true. Otherwise the buffer ends up exhausted and it returns false.
	 */
	private boolean seekInterleavedMarker( ByteBuffer buffer)
		{
		// see if we can find a new packet after a bad read
		boolean trace = debugLog;
		// Starts as a byte other than '$' so the scan loop reads at least one byte when any
		// remain.
		byte current = (byte) 255;
		int remaining = buffer.remaining();
		scanCount++;

		int len = 1;
		if( remaining > SEARCH_SIZE_THRESHOLD)
			{
			int dumpLen = remaining - MAX_RTSP_ENCODED_READ_SIZE;
			len = dumpLen;

			if( trace)
				{
				printf("BridgeTransport.seekInterleavedMarker: skipping " + dumpLen + " out of " + buffer.remaining());
				}
			}

		int newPos = buffer.position() + len;

		// A skip that reaches the limit consumes the whole buffer.
		if( newPos >= buffer.limit())
			{
			if( trace)
				{
				printf("BridgeTransport.seekInterleavedMarker: new position outside limit");
				}
			buffer.position( buffer.limit());
			return false;
			}
		buffer.position( newPos);

		//  now, scan to find next interleaved header
		while ((0 != buffer.remaining()) && ((byte) 36 != current))
			{
			current = buffer.get();
			}

		if( (byte) 36 == current)
			{
			buffer.position(buffer.position() - 1);

			if( trace)
				{
				printf("BridgeTransport.seekInterleavedMarker: recovered using interleaved boundary: pos=" + buffer.position() + " remaining=" + buffer.remaining());
				}

			return true;
			}
		else
			{
			if( trace)
				{
				printf("BridgeTransport.seekInterleavedMarker: cannot find interleaved boundary: remaining=" + buffer.remaining());
				}
			return false;
			}
		}



	/**
	 * Main loop for RTSP input on any socket: while more than a header's worth of bytes remain, a
	 * '$' starts an interleaved frame and anything else is RTSP text for handleRtspData. Oversized
	 * backlogs and bad headers resync through seekInterleavedMarker within the MAX_READ_CALLS
	 * budget, and a partial frame ends the call to wait for more bytes. When the exception handler
	 * runs for a non-player-request socket, it ends the server session and disconnects the socket;
	 * with keepSessions it only disconnects the client session's socket.
	 */
	private void handleRtsp( Socket sock, InetSocketAddress sockAddr, ByteBuffer buffer, boolean bFromClient, boolean bTunneled)
		{
		boolean trace = debugLog;

		try
			{
			readCalls++;
			totalBytesRead += buffer.remaining();

			if( trace)
				{
				StringBuilder sDebugData = new StringBuilder("\n------------ Received READ call from: ");
				sDebugData.append(sockAddr.getAddress().getHostAddress());
				sDebugData.append(":");
				sDebugData.append(sockAddr.getPort());
				sDebugData.append(" ------------------\nBLOCK#");
				sDebugData.append(readCalls);
				sDebugData.append(", LEN=");
				sDebugData.append(buffer.remaining());
				printf("BridgeTransport.handleRTSP:" + sDebugData);
				}

			if( buffer.remaining() > maxReadSize)
				{
				maxReadSize = buffer.remaining();
				}

			int interleavedChecks = MAX_READ_CALLS;

			long nextCheckPos = -1;

			while( buffer.remaining() > MAX_FRAME_HEADER)
				{
				interleavedChecks--;

				if(buffer.remaining() > INTERLEAVED_FULL_BUFFER_SIZE)
				{
				if( trace)
					{
					printf("BridgeTransport.handleRTSP: frame received is more than max size of " + INTERLEAVED_FULL_BUFFER_SIZE + ": remaining=" + buffer.remaining());
					}

					if( nextCheckPos < 0)
						{
						nextCheckPos = buffer.position();
						}
						if(!seekInterleavedMarker( buffer) || interleavedChecks <= 0)
							{
							break;  //nope, did not find next interleaved marker
							}
							else
							continue; // keep looking
				}

				int pos = buffer.position();

				if( (byte) 36 == buffer.get( pos))
					{
					byte ch = buffer.get(pos + 1);
					// Big-endian 16-bit length from header bytes 2 and 3, e.g. 0x05 0xDC gives
					// 1500, so 1504 bytes must be present from pos.
					int fs = ((0xFF & buffer.get(pos + 2)) << 8) + (0xFF & buffer.get(  pos + 3));

					if( ( fs <= MAX_FRAME_SIZE) && (fs > 0) && isValidChannel(ch))
						{
						if( trace)
							{
							printf("BridgeTransport.handleRTSP: interleaved frame on channel:" + ch + " fs=" + fs);
							}

						if((buffer.limit() - pos) >= (fs + MAX_FRAME_HEADER))
							{
							nextCheckPos = -1;

							// process frame and continue
							int savedLimit = buffer.limit();
							int endOfFrame  = pos + fs + MAX_FRAME_HEADER;
							// Narrowing the limit makes the callback and the client session see
							// exactly this frame, header included, from pos to endOfFrame.
							buffer.limit( endOfFrame);
							if( clientSession != null)
								{
								interleavedPackets++;
								interleavedBytes += (fs + MAX_FRAME_HEADER);

								if( callback != null)
									{
									callback.onData(sock, buffer, sockAddr);
									}

								clientSession.readEvent(sock, buffer, sockAddr);
								}
							// Restoring the limit and jumping to endOfFrame skips the frame
							// however far the consumers read.
							buffer.limit( savedLimit);
							buffer.position( endOfFrame);
							}
						else
							{
							if( trace)
								{
								printf("BridgeTransport.handleRTSP: partial interleaved frame detected:pos=" +
									buffer.position() + " remaining=" + buffer.remaining() + " expected frame size=" + fs +
									" Exiting read handler to read more");
								}

							// Only reset pointer if the buffer has not been compacted and the
							// result of searching is that there is corruption interspaced
							// within the data from normetro
							if( (buffer.position() == 0) && (buffer.limit() == buffer.capacity()))
								{
								seekInterleavedMarker(buffer);
								}

							if( trace)
								{
								printf("BridgeTransport.handleRTSP: Exiting read handler");
								}
							break;
							}
						}
					else
						{
						if( trace)
							{
							printf("BridgeTransport.handleRTSP err:buffer.limit() = " + buffer.limit() + " pos = "+ pos);
							printf("BridgeTransport.handleRTSP err (JUNK FOLLOWED MAGIC BYTE):" + (0xFF & buffer.get(pos)) + " " + (0xFF & buffer.get(pos + 1)) + " " + (0xFF & buffer.get(pos + 2)) + " " + (0xFF & buffer.get(pos + 3)) + "channel ID = " + ch + " Frame Size =" +fs);
							}

						// seek marker to get over potential data corruption
						if( nextCheckPos < 0)
							{
							nextCheckPos = pos;
							}

						// Both must hold: a marker must be found and the budget must not be spent.
						if( seekInterleavedMarker( buffer) && (interleavedChecks > 0))
							{
							continue;  // found next
							}
						else
							{
							break;  // bail out of processing
							}
						}
					}
				else
					{
					handleRtspData( sock, sockAddr, buffer, bFromClient,  bTunneled);
					}
				}
			}
		catch(Exception e)
			{
			String sStatusMsg = "BridgeTransport.handleRTSP caught: " + e;
			if( trace)
				printf(sStatusMsg);

			if( !bFromClient)
				{
				e.printStackTrace();

				if( serverSession != null)
					{
					if( !keepSessions)
						{
						serverSession.endSession();
						}
					}

				// with kept sessions, only the client socket is dropped
				if( keepSessions)
					{
					if( ( clientSession == null) || (clientSession.getRecvSocket() != sock))
						{
						return;
						}
					}
				sock.disconnect();
				}
			}
		}



	/**
	 * Sends the text through callback.onError unless stopped; used for the periodic stats line and
	 * "Disconnected".
	 */
	private void reportStatus( String status)
		{
		boolean trace = debugLog;
		if( trace)
			printf("BridgeTransport.reportStatus: " + status);

		if( ! stopped)
			{
			callback.onError(status);
			}
		}


	/**
	 * Chooses a message from the readiness state and the server error text and sends it with
	 * callback.onStatus. It says nothing when stopped or restarting, or when the client is ready,
	 * the player is not and keepSessions is set. Before the client is ready, text containing "401"
	 * gives "401 Unauthorized", "406" gives a connect-later message, any other non-null text gives
	 * the privacy message and null gives a retry message.
	 */
	private void reportError( String SrvErr)
		{
		boolean trace = debugLog;
		String sError;
		if( trace)
			printf("BridgeTransport.reportError: ");

		if( ! stopped)
			{
			if( ! restarting)
				{
				if( !clientReady)
					{
					if (SrvErr != null && SrvErr.indexOf("401") > -1)
						sError = "401 Unauthorized";
					else if (SrvErr != null && SrvErr.indexOf("406") > -1)
						sError = "Cannot connect to camera. Try again later.";
					else if (SrvErr != null)
						sError = "Camera is in privacy mode. Try again after privacy is turned off.";
					else
						sError = "Cannot connect to camera. Retry later.";
					}
				else if( clientReady && !serverReady)
					{
					if( keepSessions)
						{
						if( trace)
							printf("BridgeTransport.reportError: No error reported due to session keep alive..no Player connected");

						return;
						}
					else
						{
						sError = "Session terminated by remote system while waiting for player. Try again later.";
						}
					}
				else
					{
					sError = "Session terminated by remote system. Try again later.";
					}

				callback.onStatus(sError);
				}
			else
				{
				if( trace)
					printf("BridgeTransport.reportError: not sending error msg when restarting");
				}
			}
		else
			{
			if( trace)
				printf("BridgeTransport.reportError: not sending error msg when stopped");
			}
		}



	/**
	 * Binds a loopback listen socket: first a random port, e.g. Math.random() 0.5 gives 5540 + 400
	 * = 5940, then each port from 5540 through 6339 in turn. It returns false, with listenSocket
	 * null, if every bind fails.
	 */
	private boolean openListenSocket()
		{
		boolean trace = debugLog;
		// try this at random first
		listenPort = (int)(Math.random()*portRangeSize) + 5540;
		boolean opened = false;
		try
			{
			listenSocket = new ListenSocket( thread, this);
			listenSocket.open( new InetSocketAddress( "127.0.0.1", listenPort));
			opened = true;
			}
		catch( IOException ioe)
			{
			if( trace)
				{
				printf("BridgeTransport.openListenSocket: caught exception:" + ioe);
				}
			opened = false;
			}

		// try sequentially from 5540
		if( ! opened)
			{
			listenPort = 5540;
			while(( ! opened) && ( listenPort < 5540 + portRangeSize))
				{
				try
					{
					listenSocket = new ListenSocket( thread, this);
					listenSocket.open( new InetSocketAddress( "127.0.0.1", listenPort));
					opened = true;
					}
				catch( IOException ioe)
					{
					if( trace)
						{
						printf("BridgeTransport.openListenSocket: caught exception:" + ioe);
						}
					opened = false;
					listenPort += 1;
					}
				}
			}

		if( ! opened)
			{
			if( trace)
				{
				printf("BridgeTransport.openListenSocket: couldn't open port");
				}

			// Closes the socket object left from the last failed attempt.
			if( listenSocket != null)
				{
				listenSocket.close();
				listenSocket = null;
				}

			return false;
			}

		if( trace)
			{
			printf("BridgeTransport.openListenSocket: port opened at " + listenPort);
			}
		return true;
		}



	private void closeListenSocket()
		{
		boolean trace = debugLog;
		try
			{
			if( listenSocket != null)
				{
				listenSocket.close();
				listenSocket = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.closeListenSocket: caught exception:" + e);
				}
			}
		}



	/**
	 * Ends the client session and drops the reference; exceptions are only traced, so stop keeps
	 * going.
	 */
	private void endClientSession()
		{
		boolean trace = debugLog;
		try
			{
			if( clientSession != null)
				{
				clientSession.endSession();
				clientSession = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.endClientSession: caught exception:" + e);
				}
			}
		}



	/**
	 * With keepSessions the player session is left running and only forgotten.
	 */
	private void endServerSession()
		{
		boolean trace = debugLog;
		try
			{
			if( serverSession != null)
				{
				if( !keepSessions)
					{
					serverSession.endSession();
					}
				serverSession = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.endServerSession: caught exception:" + e);
				}
			}
		}



	/**
	 * Same rule as the server session: the tunnel is closed only without keepSessions, but the
	 * reference is always cleared.
	 */
	private void closeGetTunnel()
		{
		boolean trace = debugLog;
		try
			{
			if( getTunnel != null)
				{
				if( !keepSessions)
					{
					getTunnel.close();
					}
				getTunnel = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.closeGetTunnel: caught exception:" + e);
				}
			}
		}



	private void closePostTunnel()
		{
		boolean trace = debugLog;
		try
			{
			if( postTunnel != null)
				{
				if( !keepSessions)
					{
					postTunnel.close();
					}
				postTunnel = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.closePostTunnel: caught exception:" + e);
				}
			}
		}




	/**
	 * Clearing the field makes timerEvent's identity check fail for any later tick from the old
	 * timer.
	 */
	private void resetKeepAlive()
		{
		boolean trace = debugLog;
		try
			{
			if( keepAliveTimer != null)
				{
				keepAliveTimer.reset();
				keepAliveTimer = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.resetKeepAlive: caught exception:" + e);
				}
			}
		}



	private void resetResponseTimer()
		{
		boolean trace = debugLog;
		try
			{
			if( responseTimer != null)
				{
				responseTimer.reset();
				responseTimer = null;
				}
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.resetResponseTimer: caught exception:" + e);
				}
			}
		}



	/**
	 * Reports through callback.onClose unless stopped; disconnectEvent calls it after starting a
	 * client reconnect.
	 */
	private void notifyReady()
		{
		boolean trace = debugLog;
		if( trace)
			{
			printf("BridgeTransport.notifyReady");
			}

		if( ! stopped)
			{
			callback.onClose();
			}
		else
			{
			if( trace)
				printf("BridgeTransport.notifyReady.stopped==true");
			}
		}


	private Socket connectClient()
		{
		boolean trace = debugLog;
		if( trace)
			{
			printf("BridgeTransport.startClientSession: streamName=" + streamName);
			}

		try
			{
			Socket client;

			if( url.startsWith("rtsp://"))
				{
				client = new TCPSocket( thread, this);

				if( trace)
					{
					printf("BridgeTransport.startClientSession: No SSL Socket");
					}
				}
			else
				{
				client = new BridgeSSLSocket( thread, this);

				if( trace)
					{
					printf("BridgeTransport.startClientSession: BridgeSSL Socket created " + host +" " + port+" "+tunneled);
					}
				}

			String host_ = host;
			int port_ = port;
			if((this.proxyMapper != null) && (!this.tunneled))
				{
				host_ = this.proxyMapper.getServerHost();
				port_ = this.proxyMapper.getServerPort();
				}

			client.connect(null, new InetSocketAddress(host_, port_));


			if( trace)
				printf("BridgeTransport.startClientSession: socket connection initiated");

			if( responseTimer != null)
				{
				responseTimer.reset();
				}

			// Any earlier response timer was reset above, so only this one can report a timeout.
			responseTimer = new Timer( thread, this, false, MaxResponseWaitMS);

			if( keepAliveTimer != null)
				{
				keepAliveTimer.reset();
				}

			restarting = false;
			clientReady = false;

			return client;
			}
		catch(IOException e)
			{
			if( trace)
				{
				printf("BridgeTransport.startClientSession: Connect failed due to: " + e);
				}

			if( !stopped)
				{
				String status = "Unable to Connect to Server";
				callback.onStatus(status);
				}
			}

		return null;
		}



	/**
	 * Opens a new stats window and also resets the server session's counters, so the packet and
	 * frame counts timerEvent reads cover one window.
	 */
	private void resetStats()
		{
		maxReadSize = 0;
		readCalls = 0;
		totalBytesRead = 0;
		interleavedPackets = 0;
		interleavedBytes = 0;
		scanCount = 0;
		startTime = new Date();

		if( serverSession != null)
			{
			serverSession.resetStats();
			}
		}


	/**
	 * Restarts the source connection after a stall. It gives up with a bandwidth message once
	 * playRetries reaches 3 and does nothing once retriesLeft is 0. restarting is set around
	 * endSession so rtspSessionEnded does not report the intended teardown as a failure.
	 */
	private void retryPlay()
		{
		boolean trace = debugLog;
		if( stopped)
			return;

		if( playRetries >= maxRetries)
			{
			String msg = "Unable to play video. This may be due to a poor network connection to " +
				"your camera, PC or home router. Adjust your video bandwidth.";
			if( trace)
				printf("BridgeTransport.retryPlay: " + msg);
			callback.onStatus(msg);
			return;
			}

		if( retriesLeft > 0)
			{
			retriesLeft--;
			restarting = true;
			clientSession.endSession();
			restarting = false;
			clientReady = false;


			if( trace)
				{
				printf("BridgeTransport.retryPlay: restarting - restart count=" + (1 + playRetries));
				}

			playRetries++;
			connectClient();
			callback.onError(messages.get("strConnectingSecurely"));
			}
		else
			{
			if( trace)
				{
				printf("BridgeTransport.retryPlay: done retring the play operation");
				}
			}
		}


	/**
	 * stopped is set first so any callbacks that run during teardown stay silent, and retriesLeft
	 * is zeroed so disconnect events do not reconnect. It then closes sockets, sessions, tunnels
	 * and every timer.
	 */
	public void stop()
		{
		boolean trace = debugLog;
		if( trace)
			{
			printf("BridgeTransport.stop");
			}

		stopped = true;
		retriesLeft = 0;
		closeListenSocket();
		endClientSession();
		endServerSession();
		closeGetTunnel();
		closePostTunnel();
		resetKeepAlive();
		resetResponseTimer();
		if( reconnectTimer != null)
			{
			reconnectTimer.reset();
			reconnectTimer = null;
			}
		if( trace)
			{
			printf("BridgeTransport.stop.end");
			}
		}



	/**
	 * Stores the connection settings, clears the state flags and opens the listen socket; nothing
	 * else happens if no port binds. Without waitForSource it connects to the source at once.
	 * Otherwise it arms a repeating 100 ms reconnectTimer and a response timer, and the connection
	 * starts only after reconnectPending is set. A keep-tunnel value of "true" only ever turns
	 * keepSessions on; this method never turns it off.
	 */
	public void start(
		String url,
		String host, int port,
		String username, String password,
		boolean tunneled,
		boolean waitForSource,
		FwdProxyControl proxy,
		String sKeepTunnel,
		String sParam)
		{
		boolean trace = debugLog;
		if( trace)
			{
			printf("BridgeTransport.start: url=" + url + " host=" + host + " port=" + port + " user=" + username + " tunneled=" +  tunneled);
			if( ! waitForSource)
				{
				printf("BridgeTransport.start: Program link not allowed");
				}
			}

		this.url = url;
		if( url != null)
			{
			urlPath = this.extractPath(url);
			}
		this.username = username;
		this.password = password;
		this.tunneled = tunneled;
		this.host = host;
		this.port = port;
		this.extraParam = sParam;

		clientReady = false;
		serverReady = false;
		paused = false;
		setupNotified = false;
		stopped = false;
		proxyMapper = proxy;

		if( (sKeepTunnel != null) && ( sKeepTunnel.equalsIgnoreCase("true")))
			{
			keepSessions = true;
			}

		if( openListenSocket())
			{
			if( ! waitForSource)
				{
				connectClient();
				}
			else
				{
				if( trace)
					printf("BridgeTransport.start: delayed client setup");

				reconnectTimer = new Timer( thread, this, true, 100);
				reconnectPending = false;

				// set a response timer - no response from server in a reasonable time should result
				// in an error
				responseTimer = new Timer( thread, this, false, MaxResponseWaitMS);
				}
			}
		}



	/**
	 * Wraps the accepted player connection in a socket with this object as listener; no session is
	 * made here, because readEvent sniffs the first bytes to choose plain RTSP or an HTTP tunnel.
	 */
	public void acceptEvent( ListenSocket l, SocketChannel Channel)
		{
		boolean trace = debugLog;
		try
			{
			Socket client;

			client = new TCPSocket( thread, this);
			client.attach(Channel);

			if( trace)
				{
				printf("BridgeTransport.acceptEvent: connection from " + Channel.socket().getPort());
				}
			}
		catch( IOException e)
			{
			if( trace)
				{
				printf("BridgeTransport.acceptEvent: caught exception:" + e);
				}
			}
		}


	public String getRtspUrl()
		{
		String ret = "";
		if( listenSocket != null)
			{
			ret = "rtsp://127.0.0.1:" + listenPort + urlPath;
			}
		return ret;
		}

	/**
	 * Runs when the outgoing connection completes. With a proxy and no tunnel it maps the local
	 * port to the real host and port before building the ClientSession. It then starts the RTSP
	 * handshake with the stored URL, credentials and extra parameter. Exceptions are only traced.
	 */
	public void connectEvent( Socket socket)
		{
		boolean trace = debugLog;
		try
			{
			try
				{
				String host_ = host;
				int port_ = port;
				if( (this.proxyMapper != null) && ( !this.tunneled))
					{
					// The local port identifies this connection to the proxy mapping.
					int AssignedPort = ((InetSocketAddress)socket.getLocalAddress()).getPort();
					this.proxyMapper.putAddress( AssignedPort, this.host, this.port);

					host_ = this.proxyMapper.getServerHost();
					port_ = this.proxyMapper.getServerPort();
					}


				if( this.tunneled)
					{
					clientSession = new ClientSession(thread, socket, socket, this, true, true, host_, port_);
					}
				else
					{
					clientSession = new ClientSession(thread, socket, socket, this, true, false, host_, port_);
					}
				}
			catch( Exception e)
				{
				if( trace)
					{
					printf("BridgeTransport.connectEvent:  stream:" + streamName + " caught exception e:" + e);
					}
				}


			if( trace)
				{
				printf("BridgeTransport.connectEvent: ");
				}

			clientSession.startClientSession(url, username, password, extraParam);
			}
		catch( Exception e)
			{
			if( trace)
				{
				printf("BridgeTransport.connectEvent" + " stream:" + streamName + " caught exception: " + e);
				}
			}
		}




	/**
	 * Works out which role the closed socket had, in this order: GET tunnel, POST tunnel, player
	 * session, source session, and otherwise a source socket that closed before its session
	 * existed. Losing the POST half also ends the player session, and losing the player socket may
	 * reopen the listen socket for a new player. Losing the source reconnects while retriesLeft
	 * lasts and otherwise reports the server error. keepSessions suppresses most closing and error
	 * reports.
	 */
	public void disconnectEvent( Socket socket, IOException err)
		{
		boolean trace = debugLog;
		if( trace)
			{
			printf("BridgeTransport.disconnectEvent: sock=" + socket + " and clientSock=" + clientSession);
			}

		try
			{
			if (( getTunnel != null) && (getTunnel.getSocket() == socket))
				{
				if( trace)
					printf("BridgeTransport.disconnectEvent: HTTPServer GET socket disconnected. " + err + " stream:" + streamName);

				if( !keepSessions)
					{
					getTunnel.close();
					}

				getTunnel = null;
				}
			else if (( postTunnel != null) && (postTunnel.getSocket() == socket))
				{
				if( trace)
					printf("BridgeTransport.disconnectEvent: HTTPServer POST socket disconnected. " + err + " stream:" + streamName);

				if( !keepSessions)
					{
					postTunnel.close();
					}

				postTunnel = null;

				if( serverSession != null)
					{
					if( !keepSessions)
						{
						serverSession.endSession();
						}
					}
				}
			else if (( serverSession != null) && (serverSession.getRecvSocket() == socket))
				{
				if( trace)
					printf("BridgeTransport.disconnectEvent: Server socket disconnected ^^^^^^^^^^^^^^ " + err + " stream:" + streamName);

				if( !keepSessions)
					{
					serverSession.endSession();
					}

				// if we have already started playing, retry on error
				if( ( restarting) && (retriesLeft > 0) && (clientSession != null)
						&& (clientReady))
					{
					retriesLeft--;

					if( trace)
						printf("BridgeTransport.disconnectEvent: player disconnected - trying again. attempt #:" + (6-retriesLeft));

					// try to reopen the listen socket
					if( openListenSocket())
						{
						return;
						}
					else
						{
						if( trace)
							printf("BridgeTransport.disconnectEvent: couldn't re-open listen socket when server session disconnected!");

						reportStatus("Disconnected");

						if( keepSessions)
							{
							return;
							}
						}
					}
				else
					{
					reportStatus("Disconnected");

					if( keepSessions)
						{
						if( trace)
							printf("BridgeTransport.disconnectEvent: no error reported due to session keep alive");

						return;
						}
					}

				reportError(null);
				}
			else
				{
				if( ( clientSession != null) && (clientSession.getRecvSocket() == socket))
					{
					if( trace)
						printf("BridgeTransport.disconnectEvent: Client socket disconnected " + err + " stream:" + streamName);

					// Read before endSession, which may trigger rtspSessionEnded and clear
					// clientSession.
					String SrvErr =clientSession.GetErrorCode();

					if( retriesLeft > 0)
						{
						retriesLeft--;
						restarting = true;
						clientSession.endSession();
						restarting = false;

						if( trace)
							printf("BridgeTransport.disconnectEvent: player disconnected - trying again. attempt #:" + (6-retriesLeft));

						connectClient();
						notifyReady();
						}
					else
						{
						if( trace)
							printf("BridgeTransport.disconnectEvent: giving up after max retries");

						clientSession.endSession();
						if( !keepSessions)
							{
							reportError(SrvErr);
							}
						}
					}
				else
					{
					if( trace)
						printf("BridgeTransport.disconnectEvent: Client socket disconnected before successful handshake. " + err + " stream:" + streamName);

					if( keepSessions)
						{
						if( trace)
							printf("BridgeTransport.disconnectEvent: no error reported due to session keep alive");

						return;
						}

					reportError(null);
					}
				}
			}
		catch( Exception e)
			{
			if( trace)
				printf("BridgeTransport.disconnectEvent: closed socket caught exception:" + e);
			}
		}



	/**
	 * Checks the known sockets in a set order: the client awaiting an HTTP reply, the tunnel POST
	 * socket, then plain client and server sockets. The POST test must come before the plain
	 * server test because the tunneled server session receives on the POST socket. Unknown sockets
	 * wait for 16 bytes and are then sniffed for GET/POST or OPTIONS/DESCRIBE; anything else is
	 * disconnected unless keepSessions spares it.
	 */
	public void readEvent( Socket sock, ByteBuffer buffer, InetSocketAddress sockAddr)
		{
		boolean trace = debugLog;

		try
			{
			if(( clientSession != null) && (clientSession.getRecvSocket() == sock) && (clientSession.waiting4HTTPresponse()))
				{
				processHttpResponse(sock, sockAddr, buffer);
				return;
				}
			else if (( serverSession != null) && (serverSession.getRecvSocket() == sock) && (postTunnel != null)
					&& ( postTunnel.getSocket() == sock) )
				{
				handleRtsp(sock, sockAddr, buffer, false, true);
				return;
				}
			else if (( clientSession != null) && (clientSession.getRecvSocket() == sock))
				{
				handleRtsp(sock, sockAddr, buffer, false, false);
				return;
				}
			else if (( serverSession != null) && (serverSession.getRecvSocket() == sock))
				{
				handleRtsp(sock, sockAddr, buffer, false, false);
				return;
				}
			else if( buffer.limit() - buffer.position() < 16)
				{
				return;
				}

			// Sniffs from array index 0, not from the buffer position.
			String start = new String(buffer.array(), 0, 16);

			if( trace)
				printf("BridgeTransport.readEvent: start=" + start + " and clientSock=" + clientSession + " keep=" + keepSessions);

			if( start.startsWith("GET") || (start.startsWith("POST")))
				{
				if( trace)
					{
					printf("BridgeTransport.readEvent: starting HTTP");
					}

				handleHttpRequest(sock, buffer, sockAddr, true);
				}
			else if( start.startsWith("OPTIONS") || (start.startsWith("DESCRIBE")))
				{
				if( trace)
					{
					printf("BridgeTransport.readEvent: starting RTSP");
					}

				handleRtsp(sock, sockAddr, buffer, true, false);
				}
			else
				{
				if( trace)
					{
					printf("BridgeTransport.readEvent: unknown start - closing");
					}

				if( keepSessions && !((clientSession != null) && (clientSession.getRecvSocket() == sock)))
					{
					if( trace)
						{
						printf("BridgeTransport.readEvent: network keep alive - socket left open");
						}
					return;
					}


				sock.disconnect();
				}
			}
		catch( Exception e)
			{
			if( trace)
				printf("BridgeTransport.readEvent: caught exception:" + e);
			}
		}


	/**
	 * Forwards each player request on the server session to the source session; PAUSE also sets
	 * paused and posts the "strVideoPaused" label, and PLAY clears paused.
	 */
	public void rtspSessionCommandReceived( Session sess, com.normetro.rtsp.message.Request req)
		{
		if( ( sess == serverSession) && (clientSession != null))
			{
			String cmdStr = req.getMethod();

			if( cmdStr.equals("PAUSE"))
				{
				if( ! stopped)
					{
					callback.onError(messages.get("strVideoPaused"));
					}
				paused = true;
				}
			else if( cmdStr.equals("PLAY"))
				{
				paused = false;
				}

			clientSession.sendCommand(req);
			}
		}



	/**
	 * Copies the source's session properties to the player session once the source has them.
	 */
	public void rtspSessionDescriptionAvailable( Session sess)
		{
		if( ( sess == clientSession) && (serverSession != null))
			{
			Properties p = sess.getProperties();

			serverSession.setProperties(p);
			}
		}


	public void sdpAttributesParsed( Properties prop)
		{
		if( callback != null)
			callback.onProperties(prop);
		}



	/**
	 * Pulls the source's properties into the player session on request; nothing happens without a
	 * client session.
	 */
	public void rtspSessionDescriptionNeeded( Session sess)
		{
		if( ( sess==serverSession) && (clientSession != null))
			{
			Properties p = clientSession.getProperties();

			sess.setProperties(p);
			}
		}



	/**
	 * Stops the keep-alive timer first, then cleans up whichever side ended. The client side takes
	 * the error code before dropping the reference, ends the player session unless keepSessions,
	 * and reports. reportError runs before clientReady is cleared, so it still sees whether the
	 * client had started. The server side drops both tunnels and clears serverReady.
	 */
	public void rtspSessionEnded( Session sess)
		{
		boolean trace = debugLog;
		resetKeepAlive();

		if( sess == clientSession)
			{
			String srvErr = clientSession.GetErrorCode();
			if( trace)
				{
				printf("BridgeTransport.rtspSessionEnded: client session ended: id=" + sess.getSessionId());
				}

			clientSession = null;

			if( serverSession != null)
				{
				if( !keepSessions)
					{
					if( trace)
						printf("BridgeTransport.rtspSessionEnded:  closing server session");

					serverSession.endSession();
					}
				}

			if( !restarting)
				{
				if( !stopped)
					{
					callback.onError(messages.get("strCannotConnectToCameraPlain"));
					}
				}

			reportError(srvErr);
			clientReady = false;
			}
		else if( sess==serverSession)
			{
			if( trace)
				{
				printf("BridgeTransport.rtspSessionEnded: server session ended: id=" + sess.getSessionId());
				}

			serverSession = null;

				if( getTunnel != null)
					{
					if( !keepSessions)
						{
						getTunnel.close();
						}

					getTunnel = null;
					}

				if( postTunnel != null)
					{
					if( !keepSessions)
						{
						postTunnel.close();
						}

					postTunnel = null;
					}

				serverReady = false;
			}
		}


	/**
	 * When the source setup completes, tells the owner the local player URL, and only once when
	 * keepSessions is set.
	 */
	public void rtspSessionSetupCompleted( Session sess)
		{
		boolean trace = debugLog;

		if( trace)
			{
			printf("BridgeTransport.rtspSessionSetupCompleted: sess_id=" + sess.getSessionId());
			}

		if( sess == clientSession)
			{
			if( stopped)
				return;

			if( ! keepSessions)
				{
				callback.onMessage(getRtspUrl());
				}
			// with kept sessions, notify only once
			else if( ! setupNotified)
				{
				callback.onMessage(getRtspUrl());
				setupNotified = true;
				}
			}
		}


	/**
	 * Client start: marks the client ready, opens a stats window, arms the repeating keep-alive
	 * timer and refills the retry counters. Server start: begins play on the source session, so
	 * source media flows only once a player has started.
	 */
	public void rtspSessionStarted( Session sess)
		{
		boolean trace = debugLog;
		if( trace)
			{
			printf("BridgeTransport.rtspSessionStarted: sess_id=" + sess.getSessionId());
			}

		if( sess == clientSession)
			{
			clientReady = true;
			resetStats();

			if( keepAliveTimer != null)
				{
				keepAliveTimer.reset();
				}

			keepAliveTimer = new Timer( thread, this, true, KeepAliveIntervalMS);
			retriesLeft = maxRetries;
			lowFpsCount = 0;
			stallCount = 0;
			lastRestart = new Date();

			if( trace)
				printf("BridgeTransport.rtspSessionStarted: set timer for client display update");
			}
		else if( sess==serverSession)
			{
			serverReady = true;
			paused = false;

			if( clientSession != null)
				{
				if( trace)
					printf("BridgeTransport.rtspSessionStarted: starting play when we get source.");

				clientSession.startPlay();
				}
			else
				{
				if( trace)
					printf("BridgeTransport.rtspSessionStarted: ERROR - no client session.");
				}
			}
		}



	/**
	 * Relays media data for a session to the player session; it is dropped when there is no
	 * player.
	 */
	public void rtspData( Session sess, RTSPListener.RTPChannel channel, RTSPListener.ProtocolChannel proto, ByteBuffer data)
		{
		if( serverSession != null)
			{
			serverSession.sourceData(channel, proto, data);
			}
		}



	/**
	 * Handles the three timers independently. On a keep-alive tick while the client is ready and
	 * not paused, it checks for a stall, computes fps, Kbps and loss for the window, reports a
	 * status and starts a new window. On a pending reconnect it connects to the source, reopening
	 * the listen socket if needed. When the response timer fires, it reports which side has not
	 * become ready.
	 */
	public void timerEvent( Timer t)
		{
		boolean trace = debugLog;

		if( (t == keepAliveTimer) && clientReady && ! paused)
			{
			Date now = new Date();
			long totalElapsed = now.getTime() - startTime.getTime();

			if( (startTime != null) && (totalElapsed > 0))
				{
				String statusString = "0 frames/sec (0 Kbps)";
				long pctLoss = 0;

				if( serverSession != null)
					{
					// monitor the total packets received (m_totalRxPkts) to make sure we are not just beginning
					if((serverSession.m_nRxPkts == 0) && (serverSession.m_totalRxPkts > 50) && (stallCount++ >= 0))
						{
						if( trace)
							printf("BridgeTransport.timerEvent: possible stalled pipeline detected - attempt re-start");

						stallCount = 0;

						if( now.getTime() - lastRestart.getTime() >= LOST_PIPELINE_TIMEOUT)
							{
							lastRestart = now;

							retryPlay();

							resetStats();
							return;
							}
						}

					// e.g. 240 frames over 60000 ms gives 4 fps; integer division can give 0 with
					// a few frames, so the next step raises it to 1.
					long fps = (serverSession.m_nRxFrames * MILLISECONDS_PER_SECOND) / totalElapsed;

					if(( 0 == fps) && ( 0 < serverSession.m_nRxFrames))
						{
						fps = 1;
						}

					// Bytes times 8 divided by milliseconds is kilobits per second, e.g. 4500000
					// bytes over 60000 ms gives 600 Kbps.
					long kbps = (interleavedBytes * 8L) / totalElapsed;

					if( serverSession.m_nRxPkts > 0)
						{
						// e.g. 3 dropped of 200 gives 1; the result is capped to 99 if it goes
						// over 100, and raised to 1 when drops round down to 0.
						pctLoss = (100 * serverSession.m_nRxPktDropped) / serverSession.m_nRxPkts;

						if( pctLoss > 100)
							{
							pctLoss = 99;
							}

						if(( pctLoss == 0) && (serverSession.m_nRxPktDropped > 0))
							{
							pctLoss = 1;
							}
						stallCount = 0;
						}

					if( trace)
						{
						printf("BridgeTransport.timerEvent:" + totalElapsed + " ms - server stats:" + fps + " fps " + kbps + " Kbps loss=" +pctLoss+",pkt="+serverSession.m_nRxPkts);
						}

					if( fps < 5)
						{
						String errStr = "fps = " + fps;
						boolean bLowQual;
						bLowQual = true;
						printf("BridgeTransport.timerEvent: low quality:" + errStr);

						// Over consecutive low ticks the status goes stats, "#err1", stats,
						// "#err1", because only even counts of 2 or more choose the error code.
						if(( bLowQual) && ( ++lowFpsCount >= 2) && ((lowFpsCount & 1) == 0))
							{
							statusString = "#err1";
							}
						else if( clientReady)
							{
							statusString = fps + " frames/sec (" + kbps + " Kbps, " + pctLoss + "% loss)";
							}
						}
					else
						{
						lowFpsCount = 0;
						statusString = fps + " frames/sec (" + kbps + " Kbps, " + pctLoss + "% loss)";
						}
					}
				else
					{
					if( trace)
						printf("BridgeTransport.timerEvent: kps=0 - no server Session");
					}

				if( trace)
					{
					printf("BridgeTransport.timerEvent: total input:");
					printf("BridgeTransport.timerEvent: " + (totalBytesRead * 8) / totalElapsed + " Kbps non-RTP");
					printf("BridgeTransport.timerEvent: " + (totalBytesRead * 8) / (totalElapsed * 1000) + " Mbps non-RTP");
					printf("BridgeTransport.timerEvent: " + (interleavedBytes * 8) / totalElapsed + " Kbps RTP");
					printf("BridgeTransport.timerEvent: " + (interleavedBytes * 8) / (totalElapsed * 1000) + " Mbps RTP");
					}

					reportStatus(statusString);
				}

			resetStats();
			}

		if( ( t == reconnectTimer) && reconnectPending)
			{
			if( trace)
				printf("BridgeTransport.timerEvent: initiating delayed setup");

			reconnectTimer.reset();

			if(( listenSocket != null)
					|| ( openListenSocket()))
				{
				connectClient();
				}
			}

		// The response timer is one-shot, so this timeout status is reported once per timer.
		if(( t == responseTimer) && (( ! clientReady) || ( ! serverReady)))
			{
			if( trace)
				{
				printf("BridgeTransport.timerEvent: timeout on server! triggering error processing");
				}

			String msg;
			if( !clientReady)
				{
				msg = "Timeout waiting for camera to respond";
				}
			else
				{
				msg = "Timeout waiting for QuickTime to start";
				}

			if( ! stopped)
				{
				callback.onStatus(msg);
				}
			}
		}
	}
