package com.elnotra.module.vpm.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.normetro.core.Thread;
import com.normetro.core.ThreadListener;
import com.normetro.network.Socket;
import com.normetro.rtsp.ClientSession;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import stubcamera.StandInCamera;

/**
 * The bridge's ClientSession talks RTSP to the stand-in camera (directly and through the HTTP
 * tunnel): DESCRIBE reports the SDP's media, SETUP makes the local URL ready, and a player's PLAY
 * on the local URL starts the camera's RTP data, which the bridge relays to the player.
 */
public class BridgeTransportTest {

    private final StandInCamera camera;
    private final Thread thread;
    private BridgeTransport bridge;
    private volatile Properties properties;
    private volatile String localUrl;

    public BridgeTransportTest() throws Exception {
        camera = new StandInCamera();
        camera.start(0);
        thread = Thread.create(new ThreadListener() {
            public boolean threadQuit(Thread t) { return true; }
            public void threadBegin(Thread t) { }
            public void threadEnd(Thread t) { }
        }, "bridge");
        thread.start();
    }

    private final BridgeCallback callback = new BridgeCallback() {
        public void onClose() { }
        public void onStatus(String status) { }
        public void onMessage(String url) { localUrl = url; }
        public void onData(Socket sock, ByteBuffer data, InetSocketAddress remote) { }
        public void onProperties(Properties props) { properties = props; }
        public void onError(String msg) { }
    };

    /** Sends a request on the player connection and reads the response head, skipping RTP frames. */
    private static String request(OutputStream out, DataInputStream in, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        StringBuilder head = new StringBuilder();
        while (head.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c == '$' && head.length() == 0) {
                in.read();
                in.skipNBytes(in.readUnsignedShort());
            } else {
                head.append((char) c);
            }
        }
        int length = head.indexOf("Content-Length: ");
        if (length >= 0)
            in.skipNBytes(Integer.parseInt(head.substring(length + 16, head.indexOf("\r", length))));
        return head.toString();
    }

    private void play(boolean tunneled, int cameraPort) throws Exception {
        bridge = new BridgeTransport(thread, callback, "camera", "127.0.0.1", new HashMap<>());
        thread.invokeSync(bridge, "start",
                new Class<?>[] { String.class, String.class, int.class, String.class, String.class, boolean.class,
                        boolean.class, FwdProxyControl.class, String.class, String.class },
                new Object[] { camera.getRtspUrl(), "127.0.0.1", cameraPort, "user", "secret", tunneled, false, null, null, null });
        for (int i = 0; i < 100 && localUrl == null; i++)
            java.lang.Thread.sleep(100);
        assertTrue(properties.getProperty("video_format").contains("H264/90000"));
        assertTrue(properties.getProperty("audio_format").contains("PCMU/8000"));

        try (java.net.Socket player = new java.net.Socket("127.0.0.1", URI.create(localUrl).getPort())) {
            player.setSoTimeout(10000);
            OutputStream out = player.getOutputStream();
            DataInputStream in = new DataInputStream(new BufferedInputStream(player.getInputStream()));
            assertTrue(request(out, in, "DESCRIBE " + localUrl + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").contains("200 OK"));
            request(out, in, "SETUP " + localUrl + "/video0 RTSP/1.0\r\nCSeq: 2\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n\r\n");
            assertTrue(request(out, in, "PLAY " + localUrl + " RTSP/1.0\r\nCSeq: 3\r\n\r\n").contains("RTP-Info"));
            for (int frame = 0; frame < 20; frame++) {
                assertEquals('$', in.read());
                in.read();
                in.skipNBytes(in.readUnsignedShort());
            }
        }
        assertEquals(ClientSession.RtspState.PLAYING, bridge.clientSession.m_rtspState);
    }

    @Test
    public void cameraStreamIsRelayedToThePlayer() throws Exception {
        play(false, camera.getPort());
    }

    @Test
    public void cameraStreamIsRelayedThroughTheHttpTunnel() throws Exception {
        play(true, camera.getPort());
    }

    /**
     * Over a slow link the camera's answers reach the bridge in pieces: each read is passed on in
     * three parts, so an answer is still incomplete after its second part.
     */
    @Test
    public void cameraAnswersArrivingInPiecesAreReassembled() throws Exception {
        try (ServerSocket link = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            java.lang.Thread relay = new java.lang.Thread(() -> {
                try (java.net.Socket bridgeSide = link.accept();
                        java.net.Socket cameraSide = new java.net.Socket("127.0.0.1", camera.getPort())) {
                    java.lang.Thread requests = new java.lang.Thread(() -> {
                        try {
                            bridgeSide.getInputStream().transferTo(cameraSide.getOutputStream());
                        } catch (IOException e) {
                            // the link is closed
                        }
                    });
                    requests.setDaemon(true);
                    requests.start();
                    InputStream in = cameraSide.getInputStream();
                    OutputStream out = bridgeSide.getOutputStream();
                    byte[] data = new byte[65536];
                    for (int n; (n = in.read(data)) > 0;) {
                        for (int part = 0; part < 3; part++) {
                            out.write(data, part * n / 3, (part + 1) * n / 3 - part * n / 3);
                            out.flush();
                            java.lang.Thread.sleep(50);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // the link is closed
                }
            });
            relay.setDaemon(true);
            relay.start();
            play(false, link.getLocalPort());
        }
    }

    /**
     * The forwarding relay hands the player's request to the camera; when the player hangs up
     * while the camera has nothing more to send, the relay ends and closes the camera's side.
     */
    @Test
    public void theForwardingRelayEndsWhenThePlayerCloses() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ProxyControl registry = (ProxyControl) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { ProxyControl.class }, (proxy, method, args) -> method.getName().equals("getAddress")
                            ? new InetSocketAddress("127.0.0.1", camera.getPort()) : null);
            java.net.Socket player = new java.net.Socket("127.0.0.1", listener.getLocalPort());
            ForwardProxy relay = new ForwardProxy(registry, "0", listener.accept(), null, 0, null);
            relay.start();
            DataInputStream in = new DataInputStream(new BufferedInputStream(player.getInputStream()));
            assertTrue(request(player.getOutputStream(), in, "OPTIONS " + camera.getRtspUrl() + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").contains("200 OK"));
            player.close();
            for (int i = 0; i < 50 && relay.isRunning(); i++)
                java.lang.Thread.sleep(100);
            assertFalse(relay.isRunning());
        }
    }

    @After
    public void tearDown() throws Exception {
        if (bridge != null)
            thread.invokeSync(bridge, "stop", new Class<?>[0], new Object[0]);
        thread.quit();
        camera.stop();
    }
}
