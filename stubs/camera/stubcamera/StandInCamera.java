package stubcamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the network camera (a device) behind the app's camera stream URLs. One port on
 * 127.0.0.1 answers:
 * <ul>
 * <li>RTSP: OPTIONS, DESCRIBE (SDP with one H264 video and one PCMU audio track), SETUP
 * (interleaved TCP or UDP), PLAY, PAUSE, GET_PARAMETER and TEARDOWN; after PLAY it streams the
 * committed H264 clip (clip.h264, made once with ffmpeg) as RTP, looping, plus silent audio;</li>
 * <li>the RTSP-over-HTTP tunnel: a GET carrying x-sessioncookie receives the responses and the
 * RTP, the POST with the same cookie carries the base64-encoded RTSP requests;</li>
 * <li>HTTP GET of a path holding "mjpeg": a multipart JPEG stream; any other GET: one JPEG frame
 * (snapshot);</li>
 * <li>any other HTTP POST: the audio upstream; the bytes are counted.</li>
 * </ul>
 * HTTP and HTTPS (startHttps) serve the same. Credentials and video tokens are accepted as they
 * come.
 */
public class StandInCamera {

	public static final int VIDEO_PAYLOAD_TYPE = 96;
	public static final int AUDIO_PAYLOAD_TYPE = 0;
	public static final int FRAME_RATE = 15;
	/** Largest RTP payload; bigger NAL units go out as FU-A fragments. */
	public static final int MAX_PAYLOAD = 1400;

	private final byte[] clip;
	private final byte[] jpeg;
	private final List<byte[]> nalUnits;
	private static final char[] KEY_PASSWORD = "standin".toCharArray();

	private ServerSocket server;
	private ServerSocket tlsServer;
	private volatile boolean running;
	private final Map<String, OutputStream> tunnels = new ConcurrentHashMap<String, OutputStream>();

	/** Audio bytes received by the upstream endpoint. */
	public volatile long audioBytesReceived;
	/** RTP packets sent. */
	public volatile long rtpPacketsSent;

	public StandInCamera() throws IOException {
		clip = load("clip.h264");
		jpeg = load("frame.jpg");
		nalUnits = splitNalUnits(clip);
	}

	/** A data file from the class path (stubcamera/), else from stubs/camera/stubcamera. */
	private static byte[] load(String name) throws IOException {
		try (InputStream in = StandInCamera.class.getResourceAsStream(name)) {
			if (in != null)
				return in.readAllBytes();
		}
		return Files.readAllBytes(new File("stubs/camera/stubcamera", name).toPath());
	}

	/** Starts listening on 127.0.0.1 (port 0: any free port) and returns the port. */
	public int start(int port) throws IOException {
		server = new ServerSocket();
		listen(server, port);
		return server.getLocalPort();
	}

	/**
	 * Also listens for HTTPS (the snapshot and MJPEG URLs the app opens through HttpsClient) with
	 * the stand-in's self-signed certificate for 127.0.0.1 (camera.p12); src/main/res/raw/cacerts is a
	 * truststore holding it. Returns the port.
	 */
	public int startHttps(int port) throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new java.io.ByteArrayInputStream(load("camera.p12"))) {
				keys.load(in, KEY_PASSWORD);
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, KEY_PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			tlsServer = context.getServerSocketFactory().createServerSocket();
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
		listen(tlsServer, port);
		return tlsServer.getLocalPort();
	}

	private void listen(ServerSocket socket, int port) throws IOException {
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		running = true;
		Thread acceptor = new Thread(() -> {
			while (running) {
				try {
					Socket client = socket.accept();
					Thread handler = new Thread(() -> handle(client), "stand-in camera connection");
					handler.setDaemon(true);
					handler.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stand-in camera");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public String getRtspUrl() {
		return "rtsp://127.0.0.1:" + getPort() + "/live";
	}

	public void stop() {
		running = false;
		for (ServerSocket socket : new ServerSocket[] { server, tlsServer }) {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** The NAL units of the clip, start codes removed, in stream order. */
	public List<byte[]> getNalUnits() {
		return nalUnits;
	}

	public byte[] getJpeg() {
		return jpeg;
	}

	/** Splits an Annex-B stream at its 3- and 4-byte start codes. */
	public static List<byte[]> splitNalUnits(byte[] stream) {
		List<Integer> starts = new ArrayList<Integer>();
		List<Integer> codeStarts = new ArrayList<Integer>();
		for (int i = 0; i + 2 < stream.length; i++) {
			if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
				codeStarts.add(i > 0 && stream[i - 1] == 0 ? i - 1 : i);
				starts.add(i + 3);
				i += 2;
			}
		}
		List<byte[]> units = new ArrayList<byte[]>();
		for (int n = 0; n < starts.size(); n++) {
			int end = n + 1 < starts.size() ? codeStarts.get(n + 1) : stream.length;
			byte[] unit = new byte[end - starts.get(n)];
			System.arraycopy(stream, starts.get(n), unit, 0, unit.length);
			units.add(unit);
		}
		return units;
	}

	private static byte[] rtpHeader(int payloadType, boolean marker, int seq, long timestamp, int ssrc, int payloadSize) {
		byte[] packet = new byte[12 + payloadSize];
		packet[0] = (byte) 0x80;
		packet[1] = (byte) ((marker ? 0x80 : 0) | payloadType);
		packet[2] = (byte) (seq >> 8);
		packet[3] = (byte) seq;
		for (int i = 0; i < 4; i++) {
			packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
			packet[8 + i] = (byte) (ssrc >> (24 - 8 * i));
		}
		return packet;
	}

	/**
	 * The RTP packets of one NAL unit (RFC 6184): a single NAL unit packet when it fits, else FU-A
	 * fragments. seq is the first sequence number; marker is set on the last packet if asked.
	 */
	public static List<byte[]> packetize(byte[] nal, int seq, long timestamp, boolean marker) {
		List<byte[]> packets = new ArrayList<byte[]>();
		if (nal.length <= MAX_PAYLOAD) {
			byte[] packet = rtpHeader(VIDEO_PAYLOAD_TYPE, marker, seq, timestamp, 0x5354414e, nal.length);
			System.arraycopy(nal, 0, packet, 12, nal.length);
			packets.add(packet);
			return packets;
		}
		for (int pos = 1; pos < nal.length; pos += MAX_PAYLOAD - 2) {
			int size = Math.min(MAX_PAYLOAD - 2, nal.length - pos);
			boolean last = pos + size == nal.length;
			byte[] packet = rtpHeader(VIDEO_PAYLOAD_TYPE, marker && last, seq++, timestamp, 0x5354414e, size + 2);
			packet[12] = (byte) ((nal[0] & 0xE0) | 28);
			packet[13] = (byte) ((pos == 1 ? 0x80 : 0) | (last ? 0x40 : 0) | (nal[0] & 0x1F));
			System.arraycopy(nal, pos, packet, 14, size);
			packets.add(packet);
		}
		return packets;
	}

	private String sdp() {
		StringBuilder sprop = new StringBuilder();
		for (byte[] nal : nalUnits) {
			int type = nal[0] & 0x1F;
			if (type == 7 || type == 8)
				sprop.append(sprop.length() == 0 ? "" : ",").append(Base64.getEncoder().encodeToString(nal));
		}
		return "v=0\r\n" + "o=- 1 1 IN IP4 127.0.0.1\r\n" + "s=Stand-in camera\r\n" + "c=IN IP4 0.0.0.0\r\n" + "t=0 0\r\n"
				+ "m=video 0 RTP/AVP 96\r\n" + "a=rtpmap:96 H264/90000\r\n"
				+ "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=" + sprop + "\r\n" + "a=framerate:" + FRAME_RATE + "\r\n"
				+ "a=control:trackID=1\r\n" + "m=audio 0 RTP/AVP 0\r\n" + "a=rtpmap:0 PCMU/8000\r\n" + "a=control:trackID=2\r\n";
	}

	/** One request: start line, headers (lower-case names) and body. */
	private static class Request {
		String method;
		String uri;
		Map<String, String> headers = new LinkedHashMap<String, String>();
		byte[] body = new byte[0];

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	/** Reads one request head; skips interleaved frames the client sends (RTCP). Null at the end. */
	private static Request readRequest(InputStream in, boolean readBody) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		while (true) {
			int c = in.read();
			if (c < 0)
				return null;
			if (head.size() == 0 && c == '$') {
				in.read();
				int length = (in.read() << 8) | in.read();
				in.readNBytes(length);
				continue;
			}
			if (head.size() == 0 && (c == '\r' || c == '\n'))
				continue;
			head.write(c);
			byte[] h = head.toByteArray();
			int n = h.length;
			if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n')
				break;
		}
		String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
		String[] start = lines[0].split(" ");
		Request request = new Request();
		request.method = start[0];
		request.uri = start.length > 1 ? start[1] : "";
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0)
				request.headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
		}
		String length = request.header("Content-Length");
		if (readBody && length != null)
			request.body = in.readNBytes(Integer.parseInt(length));
		return request;
	}

	private void handle(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new java.io.BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			Request first = readRequest(in, false);
			if (first == null)
				return;
			if (first.uri.startsWith("rtsp") || first.header("CSeq") != null) {
				String length = first.header("Content-Length");
				if (length != null)
					first.body = in.readNBytes(Integer.parseInt(length));
				new RtspSession(out, s.getInetAddress()).serve(first, in);
			} else if (first.method.equals("GET") && first.header("x-sessioncookie") != null) {
				write(out, ("HTTP/1.0 200 OK\r\nContent-Type: application/x-rtsp-tunnelled\r\nCache-Control: no-cache\r\n"
						+ "Pragma: no-cache\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				tunnels.put(first.header("x-sessioncookie"), out);
				while (in.read() >= 0) {
					// The tunnel's GET side only receives; it lives until the client closes it.
				}
			} else if (first.method.equals("POST") && first.header("x-sessioncookie") != null) {
				OutputStream tunnel = tunnels.get(first.header("x-sessioncookie"));
				if (tunnel != null)
					serveTunnelPost(in, tunnel, s.getInetAddress());
			} else if (first.method.equals("GET") && first.uri.contains("mjpeg")) {
				serveMjpeg(out);
			} else if (first.method.equals("GET")) {
				write(out, ("HTTP/1.0 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
				write(out, jpeg);
			} else {
				serveAudio(first, in, out);
			}
		} catch (IOException e) {
			// The client went away.
		}
	}

	private static void write(OutputStream out, byte[] data) throws IOException {
		synchronized (out) {
			out.write(data);
			out.flush();
		}
	}

	/** The base64 text of the tunnel's POST carries the RTSP requests; answers go to the GET side. */
	private void serveTunnelPost(InputStream in, OutputStream tunnel, InetAddress client) throws IOException {
		java.io.PipedOutputStream decoded = new java.io.PipedOutputStream();
		java.io.PipedInputStream requests = new java.io.PipedInputStream(decoded, 65536);
		Thread session = new Thread(() -> {
			try {
				Request first = readRequest(requests, true);
				if (first != null)
					new RtspSession(tunnel, client).serve(first, requests);
			} catch (IOException e) {
			}
		}, "stand-in camera tunnel");
		session.setDaemon(true);
		session.start();
		StringBuilder quantum = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0) {
			if (Character.isWhitespace(c))
				continue;
			quantum.append((char) c);
			if (quantum.length() == 4) {
				decoded.write(Base64.getDecoder().decode(quantum.toString()));
				decoded.flush();
				quantum.setLength(0);
			}
		}
		decoded.close();
	}

	private void serveMjpeg(OutputStream out) throws IOException {
		write(out, "HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace;boundary=frame\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		while (running) {
			write(out, ("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			write(out, jpeg);
			write(out, "\r\n".getBytes(StandardCharsets.ISO_8859_1));
			try {
				Thread.sleep(1000 / FRAME_RATE);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void serveAudio(Request request, InputStream in, OutputStream out) throws IOException {
		write(out, "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		String length = request.header("Content-Length");
		long remaining = length == null ? Long.MAX_VALUE : Long.parseLong(length);
		byte[] buffer = new byte[4096];
		int count;
		while (remaining > 0 && (count = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) > 0) {
			audioBytesReceived += count;
			remaining -= count;
		}
	}

	/** One RTSP session: the requests of one connection (or tunnel) and the stream it plays. */
	private class RtspSession {
		final OutputStream out;
		final InetAddress client;
		final String sessionId = Long.toHexString(System.nanoTime() & 0xFFFFFFFL);
		final int[] channels = { -1, -1 }; // interleaved RTP channel of video, audio
		final int[] clientPorts = { -1, -1 };
		DatagramSocket udp;
		volatile Thread streamer;

		RtspSession(OutputStream out, InetAddress client) {
			this.out = out;
			this.client = client;
		}

		void serve(Request request, InputStream in) throws IOException {
			try {
				while (request != null) {
					respond(request);
					if (request.method.equals("TEARDOWN"))
						break;
					request = readRequest(in, true);
				}
			} finally {
				stopStream();
				if (udp != null)
					udp.close();
			}
		}

		private void respond(Request request) throws IOException {
			StringBuilder response = new StringBuilder("RTSP/1.0 200 OK\r\n");
			response.append("CSeq: ").append(request.header("CSeq")).append("\r\n");
			String body = null;
			int track = request.uri.endsWith("trackID=2") ? 1 : 0;
			switch (request.method) {
			case "OPTIONS":
				response.append("Public: OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN, GET_PARAMETER\r\n");
				break;
			case "DESCRIBE":
				body = sdp();
				response.append("Content-Base: rtsp://127.0.0.1:").append(getPort()).append("/live/\r\n");
				response.append("Content-Type: application/sdp\r\n");
				response.append("Content-Length: ").append(body.length()).append("\r\n");
				break;
			case "SETUP":
				String transport = request.header("Transport");
				response.append("Session: ").append(sessionId).append(";timeout=60\r\n");
				if (transport != null && transport.contains("interleaved=")) {
					String range = parameter(transport, "interleaved");
					channels[track] = Integer.parseInt(range.split("-")[0]);
					response.append("Transport: RTP/AVP/TCP;unicast;interleaved=").append(range).append("\r\n");
				} else if (transport != null && transport.contains("client_port=")) {
					String range = parameter(transport, "client_port");
					clientPorts[track] = Integer.parseInt(range.split("-")[0]);
					if (udp == null)
						udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
					int port = udp.getLocalPort();
					response.append("Transport: RTP/AVP;unicast;client_port=").append(range).append(";server_port=").append(port)
							.append('-').append(port + 1).append("\r\n");
				} else {
					response = new StringBuilder("RTSP/1.0 461 Unsupported transport\r\nCSeq: " + request.header("CSeq") + "\r\n");
				}
				break;
			case "PLAY":
				response.append("Session: ").append(sessionId).append("\r\n");
				response.append("RTP-Info: url=rtsp://127.0.0.1:").append(getPort()).append("/live/trackID=1;seq=1;rtptime=0\r\n");
				break;
			case "PAUSE":
			case "TEARDOWN":
			case "GET_PARAMETER":
				response.append("Session: ").append(sessionId).append("\r\n");
				break;
			default:
				response = new StringBuilder("RTSP/1.0 501 Not Implemented\r\nCSeq: " + request.header("CSeq") + "\r\n");
			}
			response.append("\r\n");
			if (body != null)
				response.append(body);
			write(out, response.toString().getBytes(StandardCharsets.ISO_8859_1));
			if (request.method.equals("PLAY"))
				startStream();
			else if (request.method.equals("PAUSE") || request.method.equals("TEARDOWN"))
				stopStream();
		}

		private String parameter(String header, String name) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith(name + "="))
					return part.trim().substring(name.length() + 1);
			}
			return null;
		}

		private void send(int track, byte[] packet) throws IOException {
			if (channels[track] >= 0) {
				byte[] frame = new byte[4 + packet.length];
				frame[0] = '$';
				frame[1] = (byte) channels[track];
				frame[2] = (byte) (packet.length >> 8);
				frame[3] = (byte) packet.length;
				System.arraycopy(packet, 0, frame, 4, packet.length);
				write(out, frame);
			} else if (clientPorts[track] >= 0 && udp != null) {
				udp.send(new DatagramPacket(packet, packet.length, new InetSocketAddress(client, clientPorts[track])));
			} else {
				return;
			}
			rtpPacketsSent++;
		}

		private synchronized void startStream() {
			if (streamer != null)
				return;
			streamer = new Thread(() -> {
				int seq = 1;
				int audioSeq = 1;
				long timestamp = 0;
				try {
					while (streamer == Thread.currentThread()) {
						for (int n = 0; n < nalUnits.size() && streamer == Thread.currentThread(); n++) {
							byte[] nal = nalUnits.get(n);
							int type = nal[0] & 0x1F;
							boolean endOfFrame = type == 1 || type == 5;
							for (byte[] packet : packetize(nal, seq, timestamp, endOfFrame)) {
								send(0, packet);
								seq = (seq + 1) & 0xFFFF;
							}
							if (endOfFrame) {
								byte[] audio = rtpHeader(AUDIO_PAYLOAD_TYPE, false, audioSeq++, timestamp * 8000 / 90000, 0x41554449,
										8000 / FRAME_RATE);
								java.util.Arrays.fill(audio, 12, audio.length, (byte) 0xFF);
								send(1, audio);
								timestamp += 90000 / FRAME_RATE;
								Thread.sleep(1000 / FRAME_RATE);
							}
						}
					}
				} catch (IOException | InterruptedException e) {
					// The client went away or the stream was stopped.
				}
			}, "stand-in camera stream");
			streamer.setDaemon(true);
			streamer.start();
		}

		private synchronized void stopStream() {
			Thread thread = streamer;
			streamer = null;
			if (thread != null)
				thread.interrupt();
		}
	}
}
