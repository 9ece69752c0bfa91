/*
 * Drives an RTSP session over one TCP control socket and sets up the H.264 renderer and PCM audio
 * player that decode it. play() takes the URL held in sessionId, resets the client and runs
 * openUrl on a single-thread executor, which connects and sends DESCRIBE. A 200 reply's SDP yields
 * per-track ids, then sendSetup issues one SETUP per track, video first, and finally PLAY.
 * readResponse parses every reply and keeps the Session id that later requests carry. A timer
 * posts OPTIONS keep-alives to the same executor, while reset and teardown send TEARDOWN and
 * release socket, timer and executor.
 */
package com.elnotra.module.vpm.rtsp;

import android.media.MediaFormat;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;

import com.elnotra.module.vpm.audio2.AudioPlayer;
import com.elnotra.module.vpm.mediaplayer.video.h264.H264VideoRenderer;
import com.elnotra.module.vpm.player.SizeListener;
import com.elnotra.module.vpm.display.VideoDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RTSP/SDP客户端
 *
 */
public class RtspClient extends RtspSession {

    public static final String TAG;

    public static final String VERSION = "RTSP/1.0";
    public static String SCHEME_PREFIX = "rtsp://";
    public static final int DEFAULT_PORT = 554;
    /**
     * Both SETUP requests ask for client_port=9000-9001, this value and the next one, whichever
     * track they set up.
     */
    public static final int CLIENT_RTP_PORT = 9000;
    public static final String PCM_FORMAT = "PCM";
    public static final String DESCRIBE_METHOD = "DESCRIBE";
    public static final String ATTR_RTPMAP = "a=rtpmap";
    public static final String ATTR_FMTP = "a=fmtp";
    public static final String ATTR_FRAMERATE = "a=framerate";

    /**
     * Every request line and header ends with CRLF, and one extra CRLF after the last header
     * closes the request.
     */
    public final String lineEnd = "\r\n";
    public final int INITIAL_DELAY_MS = 10000;
    /**
     * Keep-alive OPTIONS period: connect schedules the first one 10000 ms after connecting, then
     * one every 54000 ms until cancelTimer runs.
     */
    public final int KEEP_ALIVE_PERIOD_MS = 54000;
    public static final String ATTR_CONTROL = "a=control";
    public static final String OPTIONS_METHOD = "OPTIONS";
    public static final String ATTR_PTIME = "a=ptime";
    public static final String SETUP_METHOD = "SETUP";
    public static final String PLAY_METHOD = "PLAY";
    public static final String PAUSE_METHOD = "PAUSE";
    public static final String TEARDOWN_METHOD = "TEARDOWN";

    /**
     * host, port and path are filled by openUrl from the URL and reused to build every request
     * URL; reset sets them back to null, 0 and null.
     */
    public String host;
    public String path;
    public int port;

    public Socket socket;
    public InputStream input;
    public OutputStream output;

    /**
     * Each flag becomes true once that track's SETUP was written and one reply read was attempted,
     * whatever the status; sendSetup keeps recursing while a track with an id is still false.
     */
    public boolean videoSetup = false;
    public boolean audioSetup = false;

    /**
     * Incremented before every request, including each SETUP, so after reset the first DESCRIBE
     * carries CSeq 1, the first SETUP 2, and so on.
     */
    public int cseq;
    public int pendingRequests = 0;
    /**
     * Payload numbers taken from the fourth token of an SDP m= line, for instance 96 from m=video
     * 0 RTP/AVP 96; -1 means none was seen.
     */
    public int audioPayloadType = -1;
    public int videoPayloadType = -1;

    /**
     * Profile token from the m= line, such as RTP/AVP, placed at the start of that track's
     * Transport header in SETUP.
     */
    public String videoTransport;
    public String audioTransport;
    /**
     * Track ids cut from a=control values by readResponse; an empty id means that track is neither
     * set up nor waited for.
     */
    public String audioTrackId;
    public String videoTrackId;

    /**
     * URL style for SETUP, chosen from the last a=control value parsed and shared by both tracks:
     * absolute with trackID= or track=, or the stream= form when useAbsoluteUrl is false. reset
     * does not touch these two flags.
     */
    public boolean useTrackKeyword = false;
    public boolean useAbsoluteUrl = true;
    /**
     * Set when the SDP has an m=audio line; audio SETUP is only sent while it is true.
     */
    public boolean hasAudio;

    /**
     * NONE after reset, INIT once play or connect starts a session, PLAYING after a 200 reply to
     * PLAY, CLOSED after teardown, which turns sendRequest and readResponse into no-ops.
     */
    public State state = State.NONE;

    public Timer keepAliveTimer;
    public RtspClient.KeepAliveTask keepAliveTask;

    /**
     * Each response comes from a single read of at most 1024 bytes, so readResponse only parses
     * what that one read returned.
     */
    public byte[] readBuffer = new byte[1024];
    /**
     * Video MediaFormat created by setVideoDisplay; configure writes frame rate and csd buffers
     * into it, so it must exist before configure is called with those properties.
     */
    public MediaFormat format ;

    /**
     * Single-thread executor created per connection, so the handshake and every dispatched request
     * run one after another on the same worker thread.
     */
    public ExecutorService executor;

    /**
     * Session id copied from the last Session header, e.g. Session: 12345678;timeout=60 gives
     * 12345678; later requests carry it once it is set.
     */
    public String session;

    public enum State {
        NONE,
        INIT,
        PLAYING,
        CLOSED
    }

    /** RTSP/SDP协议方法 */
    public enum Method {
        /** 客户端请求指定URL集合信息(SDP，会话描述) */
        DESCRIBE,
        /**
         * 客户端和服务器交换可用的请求，这条请求并不会导致任何动作需要采取
         */
        OPTIONS,
        /**
         * 为关联的客户端地址和服务器地址指定传输机制
         */
        SETUP,
        /**
         * 它告诉媒体服务器，客户端准备接收流式数据
         */
        PLAY,
        /**
         * 它告诉媒体服务器，客户端需要暂停流数据。它并不提供停止流数据的播放或处理状态
         */
        PAUSE,
        /**
         * 关闭会话
         */
        TEARDOWN
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * 发送下一个请求
     */
    private void dispatchRequest(final Method nextRequest){

        // Requests dispatched after reset or teardown, when the executor is null or shut down, are
        // dropped here without being queued.
        if (executor == null || executor.isShutdown()){
            return;
        }

        switch (nextRequest){
            case DESCRIBE:
                // Each case queues one task on the single worker; an exception ends that task
                // without any state change, and with debug set the handler only fetches the tag.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RtspClient.runDescribe(RtspClient.this);
                        } catch(IOException | InterruptedException ex) {
                            if(debug){
                                RtspClient.getTag();
                            }
                        }

                    }
                });
                break;
            case OPTIONS:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RtspClient.runOptions(RtspClient.this);
                        } catch(IOException e) {
                            if(debug){
                                RtspClient.getTag();
                            }
                        }
                    }
                });
                break;
            case SETUP:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RtspClient.runSetup(RtspClient.this);
                        } catch(IOException | InterruptedException ex) {
                            if(debug){
                                RtspClient.getTag();
                            }
                        }
                    }
                });
                break;
            case PLAY:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RtspClient.runPlay(RtspClient.this);
                        } catch(IOException ex) {
                            if(debug){
                                RtspClient.getTag();
                            }
                        }
                    }
                });
                break;
            case PAUSE:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RtspClient.runPause(RtspClient.this);
                        } catch(IOException ex) {
                            if(debug){
                                RtspClient.getTag();
                            }
                        }
                    }
                });
                break;
            case TEARDOWN:
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RtspClient.runTeardown(RtspClient.this);
                        } catch(IOException ex) {
                            if(debug){
                                RtspClient.getTag();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any running audio player with a new one and reads its sample rate from an rtpmap
     * line such as a=rtpmap:97 PCM/16000/1, which gives 16000.
     */
    private void parseAudioFormat(String line) {
        stopSink();
        audioChannel = new AudioPlayer();
        //a=rtpmap:97 PCM/16000/1
        try {
            if (line.contains(PCM_FORMAT)) {
                int startIndex = line.indexOf(PCM_FORMAT);
                // PCM must appear after the start of the line; a line beginning with PCM, or one
                // without it, leaves the new player unconfigured here.
                if(startIndex > 0){
                    // PCM/16000/1
                    String content = line.substring(startIndex).replaceAll("(//+)","/");
                    StringTokenizer tokenizer = new StringTokenizer(content, "/");
                    tokenizer.nextToken(); // pcm
                    // A missing or non-numeric rate throws, the exception is swallowed below, and
                    // the player keeps whatever it had before that step.
                    int sampleRate = Integer.valueOf(tokenizer.nextToken());
                    ((AudioPlayer)audioChannel).setSampleRate(sampleRate);
                    // channel count is parsed but not used
                    Integer.valueOf(tokenizer.nextToken());
                    ((AudioPlayer)audioChannel).setChannelConfig(4);
                }
            }
        }catch (Exception e){
            // ignored
        }
    }

    /**
     * Takes the frame rate as text and truncates it, so 29.97 becomes 29 in KEY_FRAME_RATE; a null
     * or unparsable value, or a null format, is ignored.
     */
    private void setFrameRate(String value) {
        try {
            float framerate = Float.valueOf(value);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, (int)framerate);
        }catch (Exception e){
            // ignored
        }
    }

    /**
     * With async true the TEARDOWN runs on a short-lived thread that the caller joins, so the
     * socket write happens off the calling thread yet finishes before reset closes the socket;
     * reset passes true on the main looper, where Android rejects network I/O by default.
     */
    private void closeSession(boolean async) {

        if (async){
            Thread teardownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RtspClient.runTeardown(RtspClient.this);
                    } catch(IOException ex) {
                        if(debug){
                            RtspClient.getTag();
                        }
                    }
                }
            });
            teardownThread.start();
            try {
                teardownThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the interrupted join cleared, so the caller can
                // still see it.
                Thread.currentThread().interrupt();
            }
        }else{
            try {
                // Off the main thread the TEARDOWN is written directly; a failed write is ignored
                // so reset can go on closing everything.
                sendTeardown();
            } catch(IOException ex) {
                // ignored
            }
        }
    }

    private void setCodecConfig(String value) {
        // Matches everything after sprop-parameter-sets= up to the end of the string, so the SPS
        // and PPS are the Base64 text before and after the first comma.
        Pattern profileRegex = Pattern.compile("sprop-parameter-sets=(.+)", Pattern.CASE_INSENSITIVE);
        Matcher regexMatcher = profileRegex.matcher(value);
        byte[] START_CODE = {0, 0, 0, 1};
        if (regexMatcher.find()) {
            String profilesId = regexMatcher.group(1);
            if(profilesId != null){
                int index = profilesId.indexOf(",");
                // A missing comma, or one at index 0, leaves csd-0 and csd-1 unset.
                if(index > 0){
                    String sps = profilesId.substring(0, index);
                    String pps = profilesId.substring(index + 1);
                    byte[] sps_nalu = Base64.decode(sps.getBytes(), Base64.NO_WRAP);
                    byte[] pps_nalu = Base64.decode(pps.getBytes(), Base64.NO_WRAP);
                    if(sps_nalu != null && pps_nalu != null){
                        // Each NAL unit gets the 4-byte Annex B start code in front, so an SPS
                        // that decodes to 10 bytes becomes a 14-byte csd-0 buffer.
                        byte[] csd0 = new byte[sps_nalu.length + 4];
                        byte[] csd1 = new byte[pps_nalu.length + 4];
                        System.arraycopy(START_CODE, 0, csd0, 0, START_CODE.length);
                        System.arraycopy(sps_nalu, 0, csd0, START_CODE.length, sps_nalu.length);
                        System.arraycopy(START_CODE, 0, csd1, 0, START_CODE.length);
                        System.arraycopy(pps_nalu, 0, csd1, START_CODE.length, pps_nalu.length);
                        // csd-0 and csd-1 are the MediaFormat keys for codec-specific data, here
                        // the SPS and the PPS of the H.264 stream.
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
                        format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1));
                    }
                }
            }
        }
    }

    /**
     * Each connect gets a fresh executor; if opening the URL fails with a bad port, an I/O error
     * or an interrupt, the same worker calls reset to clear the half-built session.
     */
    private void startConnect(final String url) {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RtspClient.runOpenUrl(RtspClient.this, url);
                } catch(IOException|IllegalArgumentException|InterruptedException e) {
                    if(debug){
                        RtspClient.getTag();
                    }
                    RtspClient.runReset(RtspClient.this);
                }
            }
        });
    }

    private void openUrl(String url) throws IOException, InterruptedException {

        int userInfoEnd;
        int hostEnd;
        int schemeStart = url.indexOf(SCHEME_PREFIX);
        int udpAndTcpPortSeparatorIndex = schemeStart + SCHEME_PREFIX.length();
        String hostPortAndPath = url.substring(udpAndTcpPortSeparatorIndex);
        userInfoEnd = hostPortAndPath.indexOf("/");
        if(userInfoEnd != -1){
            hostEnd = userInfoEnd;
           final String hostAndPort = hostPortAndPath.substring(0, hostEnd);
            int portIndex;
           if((portIndex = hostAndPort.indexOf(':')) != -1) {
               host = hostAndPort.substring(0, portIndex);
                try {
                    this.port = Integer.parseInt(hostAndPort.substring(hostAndPort.indexOf(':') + 1));
                } catch(NumberFormatException e) {
                   // A non-numeric port becomes IllegalArgumentException, which startConnect
                   // catches and turns into a reset.
                   throw new IllegalArgumentException("Error: Port number is not a number");
                }
           } else {
               host = hostAndPort;
               this.port = DEFAULT_PORT;
           }
        }else{
            // Without a slash the whole remainder is host and port, and hostEnd is set so that the
            // path step below yields null.
            hostEnd =  hostPortAndPath.length();
            final String hostAndPort = hostPortAndPath.substring(0, hostEnd);
            int portIndex;
            if((portIndex = hostAndPort.indexOf(':')) != -1) {
                host = hostAndPort.substring(0, portIndex);
                try {
                    this.port = Integer.parseInt(hostAndPort.substring(hostAndPort.indexOf(':') + 1));
                } catch(NumberFormatException e) {
                    throw new IllegalArgumentException("Error: Port number is not a number");
                }
            } else {
                host = hostAndPort;
                this.port = DEFAULT_PORT;
            }
        }

        // no path when the URL has no '/' after the host
        int pathStart = hostEnd + 1;
        // For remainder cam, hostEnd is 3 and pathStart 4 exceeds the length 3, so path is null;
        // for cam/ the path is the empty string, which sendRequest treats like no path.
        this.path = pathStart > hostPortAndPath.length() ? null : hostPortAndPath.substring(pathStart);
        connect();
        sendDescribe();
    }

    /**
     * Resolves the host, opens the TCP socket and keeps its streams; I/O errors propagate to
     * startConnect. Only once both streams exist does the state become INIT and the keep-alive
     * timer start.
     */
    private void connect() throws IOException {

        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new Socket(address, port);
        } catch(UnknownHostException e) {
            throw e;
        } catch(IOException e) {
            throw e;
        }

        try {
            input = socket.getInputStream();
        } catch(IOException e) {
            throw e;
        }

        try {
            output = socket.getOutputStream();
        } catch(IOException e) {
            throw e;
        }

        state = State.INIT;
        keepAliveTimer = new Timer();
        keepAliveTask = new KeepAliveTask();
        // The first OPTIONS fires 10000 ms after connecting, then one every 54000 ms at a fixed
        // rate, each posted through dispatchRequest.
        keepAliveTimer.scheduleAtFixedRate(keepAliveTask, 10000L, KEEP_ALIVE_PERIOD_MS);
    }

    /**
     * A reply other than 200, or 0 when reading failed, ends the handshake here: no SETUP or PLAY
     * follows, though the socket and keep-alive stay up.
     */
    private void sendDescribe() throws IOException, InterruptedException {
        sendRequest("DESCRIBE");
        int status = readResponse();
        if(status == 200) {
            sendSetup();
        }
    }

    /**
     * TEARDOWN, OPTIONS and PAUSE only write the request; no reply is read for them in these
     * methods.
     */
    private void sendTeardown() throws IOException {
        sendRequest(TEARDOWN_METHOD);
    }

    private void sendOptions() throws IOException {
        sendRequest(OPTIONS_METHOD);
    }

    /**
     * The PLAY reply is read right away; only a 200 moves the state to PLAYING, other codes leave
     * it INIT.
     */
    private void sendPlay() throws IOException {
        sendRequest(PLAY_METHOD);
        int status = readResponse();
        if(status == 200) {
            state = State.PLAYING;
        }
    }

    private void sendPause() throws IOException {
        sendRequest(PAUSE_METHOD);
    }

    private void sendSetup() throws IOException, InterruptedException {
        // Recurses once per track until every track is set up, then sends PLAY. It keeps going
        // while a video track with an id is not set up, or while an audio track with an id is not
        // set up and hasAudio is true.
        // Each pass sends at most one SETUP, video first, reads its response for the session id,
        // and waits 20 ms.
        if((!videoSetup && !TextUtils.isEmpty(videoTrackId)) || (!audioSetup && hasAudio && !TextUtils.isEmpty(audioTrackId))) {
            StringBuilder request = new StringBuilder(SETUP_METHOD);
            // SETUP builds its own request text rather than going through sendRequest, so it
            // increments cseq itself here.
            ++cseq;
            // Video goes first: audio is only handled on a pass where the video track has no id or
            // is already set up.
            if(TextUtils.isEmpty(videoTrackId) || videoSetup) {
                if(!TextUtils.isEmpty(audioTrackId) && !audioSetup && hasAudio) {

                    if (useAbsoluteUrl) {
                        if (this.path != null) {
                            if (!useTrackKeyword) {
                                request.append(" rtsp://");
                                request.append(host).append(":").append(port).append("/").append(this.path).append("/trackID=").append(audioTrackId).append(" " + VERSION).append(lineEnd);
                            } else {
                                request.append(" rtsp://");
                                request.append(host).append(":").append(port).append("/").append(this.path).append("/track=").append(audioTrackId).append(" " + VERSION).append(lineEnd);
                            }
                        } else if (!useTrackKeyword) {
                            request.append(" rtsp://");
                            request.append(host).append(":").append(port).append("/trackID=").append(audioTrackId).append(" " + VERSION).append(lineEnd);
                        } else {
                            request.append(" rtsp://");
                            request.append(host).append(":").append(port).append("/track=").append(audioTrackId).append(" " + VERSION).append(lineEnd);
                        }

                    }else {
                        String url = this.path;
                        request.append(" ");
                        if (url != null) {
                            request.append(SCHEME_PREFIX);
                            request.append(host).append(":")
                                    .append(port)
                                    .append("/")
                                    .append(this.path);
                        } else {
                            request.append(SCHEME_PREFIX);
                            request.append(host).append(":")
                                    .append(port);
                        }
                        request.append("/stream=").append(audioTrackId).append(" " + VERSION).append(lineEnd);
                    }

                    request.append(new StringBuilder()
                            .append("CSeq: ").append(cseq).append(lineEnd).toString());

                    // The first SETUP has a Session header only if an earlier reply carried one;
                    // the second gets the id that the first SETUP reply supplied.
                    if(session != null) {
                        request.append(new StringBuilder()
                                .append("Session: ").append(session).append(lineEnd).toString());
                    }

                    // For transport RTP/AVP this reads Transport:
                    // RTP/AVP;unicast;client_port=9000-9001, followed by the blank line that ends
                    // the request.
                    request.append(new StringBuilder()
                            .append("Transport: ").append(audioTransport).append(";unicast;client_port=").append(this.CLIENT_RTP_PORT).append("-").append(this.CLIENT_RTP_PORT + 1).append(lineEnd)
                            .append(lineEnd).toString());
                    output.write(request.toString().getBytes("UTF-8"));
                    output.flush();
                    // The reply status is not checked; the read picks up a Session header for
                    // later requests, and the track is marked set up either way.
                    readResponse();
                    --pendingRequests;
                    audioSetup = true;
                }
            } else {

                if (useAbsoluteUrl) {
                    if (this.path != null) {
                        if (!useTrackKeyword) {
                            request.append(" rtsp://");
                            request.append(host).append(":").append(port).append("/").append(this.path).append("/trackID=").append(videoTrackId).append(" " + VERSION).append(lineEnd);
                        } else {
                            request.append(" rtsp://");
                            request.append(host).append(":").append(port).append("/").append(this.path).append("/track=").append(videoTrackId).append(" " + VERSION).append(lineEnd);
                        }
                    } else if (!useTrackKeyword) {
                        request.append(" rtsp://");
                        request.append(host).append(":").append(port).append("/trackID=").append(videoTrackId).append(" " + VERSION).append(lineEnd);
                    } else {
                        request.append(" rtsp://");
                        request.append(host).append(":").append(port).append("/track=").append(videoTrackId).append(" " + VERSION).append(lineEnd);
                    }

                }else {
                    String url = this.path;
                    request.append(" ");
                    if (url != null) {
                        request.append(SCHEME_PREFIX);
                        request.append(host).append(":")
                                .append(port)
                                .append("/")
                                .append(this.path);
                    } else {
                        request.append(SCHEME_PREFIX);
                        request.append(host).append(":")
                                .append(port);
                    }
                    request.append("/stream=").append(videoTrackId).append(" " + VERSION).append(lineEnd);
                }

                request.append(new StringBuilder()
                        .append("CSeq: ").append(cseq).append(lineEnd).toString());

                if(session != null) {
                    request.append(new StringBuilder()
                            .append("Session: ").append(session).append(lineEnd).toString());
                }

                request.append(new StringBuilder()
                        .append("Transport: ").append(videoTransport).append(";unicast;client_port=").append(this.CLIENT_RTP_PORT).append("-").append(this.CLIENT_RTP_PORT + 1).append(lineEnd)
                        .append(lineEnd).toString());
                output.write(request.toString().getBytes());
                output.flush();
                readResponse();
                --pendingRequests;
                videoSetup = true;
            }

            // With both tracks present, two SETUP passes run, then the third call finds nothing
            // left and sends PLAY.
            Thread.sleep(20L);
            sendSetup();
        } else {
            sendPlay();
        }
    }

    private void sendRequest(String method) throws IOException {
        if(this.state == State.CLOSED || output == null) {
            return;
        }
        ++cseq;
        StringBuilder builder = new StringBuilder(method);
        builder.append(" ");
        builder.append(SCHEME_PREFIX);
        builder.append(host).append(":")
                .append(port)
                .append("/");

        if (!TextUtils.isEmpty(path)){
            builder.append(path);
        }
        builder.append(" " + VERSION).append(lineEnd)
                .append("CSeq: ").append(cseq).append(lineEnd);

        if(!TextUtils.isEmpty(session)) {
            builder.append("Session: ").append(session).append(lineEnd);
        }
        builder.append(lineEnd);
        output.write(builder.toString().getBytes("UTF-8"));
        output.flush();
    }

    /**
     * Static forwarders called from the anonymous runnables and the keep-alive task; each just
     * calls the matching private method on the given client.
     */
    public static void runReset(RtspClient rtspClient) {
        rtspClient.reset();
    }

    public static void runDescribe(RtspClient rtspClient) throws IOException, InterruptedException {
        rtspClient.sendDescribe();
    }

    public static void runTeardown(RtspClient rtspClient) throws IOException {
        rtspClient.sendTeardown();
    }

    public static void runPlay(RtspClient rtspClient) throws IOException {
        rtspClient.sendPlay();
    }

    public static void runOptions(RtspClient rtspClient) throws IOException {
        rtspClient.sendOptions();
    }

    public static void runPause(RtspClient rtspClient) throws IOException {
        rtspClient.sendPause();
    }

    public static void runSetup(RtspClient rtspClient) throws IOException, InterruptedException {
        rtspClient.sendSetup();
    }

    public static void runOpenUrl(RtspClient rtspClient, String url) throws IOException, InterruptedException {
        rtspClient.openUrl(url);
    }

    public static void dispatchMethod(RtspClient rtspClient, Method method) {
        rtspClient.dispatchRequest(method);
    }

    /**
     * Splits on whitespace, ';' and ':' and returns the second token, so a=control:trackID=1
     * yields trackID=1; a line with only one token throws, which readResponse catches.
     */
    private String parseAttributeValue(String line) {
        StringTokenizer tokenizer = new StringTokenizer(line," \t\n\r\f;:");
        tokenizer.nextToken();
        String controlUrl = tokenizer.nextToken();
        return controlUrl;
    }

    /**
     * Returns the status code, or 0 when closed or when the read or status line fails to parse; if
     * parsing fails later, the code already read is still returned. On a 200 it also reads SDP
     * media lines from the same buffer.
     */
    private int readResponse() {
        if(state == State.CLOSED) {
            return 0;
        }

        int responseStartIndex = 0;
        try {
            // A read that hits end of stream returns -1, which makes the String constructor throw
            // and the method return 0.
            int stringRead = input.read(readBuffer, 0, readBuffer.length);
            String s = new String(readBuffer,0, stringRead, "UTF-8");
            String[] lines = s.split("\r\n");
            String statusLine = lines[0];

            StringTokenizer tokenizer = new StringTokenizer(statusLine," \t\n\r\f");
            tokenizer.nextToken();
            // The status line RTSP/1.0 200 OK splits into RTSP/1.0, 200 and OK; the second token
            // is the code.
            String responseCode = tokenizer.nextToken();
            responseStartIndex = Integer.parseInt(responseCode);
            for (String header : lines) {
                // Any line starting with Session:, in any letter case, updates session with the
                // text before the first ';', trimmed.
                if (header.regionMatches(true, 0, "Session:", 0, 8)) {
                    session = header.substring(8).split(";")[0].trim();
                }
            }
            if(statusLine == null){
                return -1;
            }

            if (responseStartIndex == 200){

                // Headers and SDP body share the lines array, so the scan starts right after the
                // status line and only acts on m=audio and m=video tokens.
                for (int i = 1; i < lines.length; i++) {
                    if (lines[i] == null){
                        break;
                    }
                    // With ':' and ';' as separators, m=video 0 RTP/AVP 96 splits into m=video, 0,
                    // RTP/AVP and 96.
                    StringTokenizer subTokenizer = new StringTokenizer(lines[i]," \t\n\r\f;:");
                    while (subTokenizer.hasMoreTokens()){
                        String token = subTokenizer.nextToken();
                        // An m=audio line is only used while audioTrackId is still empty.
                        if (token.equals("m=audio") && TextUtils.isEmpty(audioTrackId) ){

                                hasAudio = true;
                                subTokenizer.nextToken();
                                audioTransport = new String(subTokenizer.nextToken());
                                if (subTokenizer.hasMoreTokens()){
                                    audioPayloadType = Integer.parseInt(subTokenizer.nextToken());
                                }

                            // Moves i to the next line containing a=control, or past the end; the
                            // for loop then resumes after that line, so the lines in between are
                            // not scanned.
                            while (true){
                                if (++i >= lines.length || lines[i].indexOf(ATTR_CONTROL) != -1){
                                    break;
                                }
                            }

                            // The id is only set when the search stopped on a control line;
                            // otherwise the track keeps an empty id and gets no SETUP.
                            if (i < lines.length && lines[i].indexOf(ATTR_CONTROL) != -1){
                                String controlUrl = parseAttributeValue(lines[i]);
                                // single character following "trackID=" / "stream="
                                if (controlUrl.indexOf("trackID") != -1) {
                                    // For trackID=1, indices 0 to 7 hold trackID= and index 8
                                    // holds 1.
                                    audioTrackId = controlUrl.substring(8, 9);
                                    useTrackKeyword = false;
                                    useAbsoluteUrl = true;
                                } else if (controlUrl.indexOf("track") != -1) {
                                    // For a value such as track2 the id is everything after track,
                                    // here 2, and SETUP then uses the /track= form.
                                    audioTrackId = controlUrl.substring(controlUrl.indexOf("track") + 5, controlUrl.length());
                                    useAbsoluteUrl = true;
                                    useTrackKeyword = true;
                                } else if (controlUrl.indexOf("stream") != -1){
                                    // For stream=0 the id is the single character 0 and SETUP
                                    // switches to the /stream= form; any other value is kept whole
                                    // with that same form.
                                    audioTrackId = controlUrl.substring(7, 8);
                                    useAbsoluteUrl = false;
                                }else {
                                    audioTrackId = controlUrl;
                                    useAbsoluteUrl = false;
                                }
                            }
                        }else if (token.equals("m=video") && TextUtils.isEmpty(videoTrackId) ){

                                // Video is parsed like audio, minus the hasAudio flag; the same
                                // a=control forms set videoTrackId and overwrite the shared
                                // URL-style flags.
                                subTokenizer.nextToken(); // port
                                videoTransport = new String(subTokenizer.nextToken());
                                if (subTokenizer.hasMoreTokens()){
                                    videoPayloadType = Integer.parseInt(subTokenizer.nextToken());
                                }

                            while (true){
                                if (++i >= lines.length || lines[i].indexOf(ATTR_CONTROL) != -1){
                                    break;
                                }
                            }

                            if (i < lines.length && lines[i].indexOf(ATTR_CONTROL) != -1){
                                String controlUrl = parseAttributeValue(lines[i]);
                                if (controlUrl.indexOf("trackID") != -1) {
                                    videoTrackId = controlUrl.substring(8, 9);
                                    useTrackKeyword = false;
                                    useAbsoluteUrl = true;
                                } else if (controlUrl.indexOf("track") != -1) {
                                    videoTrackId = controlUrl.substring(controlUrl.indexOf("track") + 5, controlUrl.length());
                                    useAbsoluteUrl = true;
                                    useTrackKeyword = true;
                                } else if (controlUrl.indexOf("stream") != -1){
                                    videoTrackId = controlUrl.substring(7, 8);
                                    useAbsoluteUrl = false;
                                }else {
                                    videoTrackId = controlUrl;
                                    useAbsoluteUrl = false;
                                }
                            }
                        }
                    }
                }
            }

        } catch(Exception e) {
            // Any exception during read or parsing lands here; the debug branch only builds a
            // message string.
            if(debug){
                String response = "Could not read in string from buffer: " + e.toString();
            }
        }
        return responseStartIndex;
    }

    private void stopSink(){
        if (audioChannel != null){
            audioChannel.stop();
        }
    }

    private void releaseRenderer(){
        if (videoChannel != null){
            videoChannel.setSizeListener(null);
            videoChannel.stop();
        }
    }

    /**
     * Teardown work runs only when a session was started, i.e. state is not NONE: TEARDOWN is sent
     * first while the socket is still open, then socket, timer and executor are released.
     * Afterwards connection and SDP fields return to their initial values, sessionId included, so
     * callers must save the URL first, as play does.
     */
    private void reset(){
        if(state != State.NONE) {
            closeSession(Looper.getMainLooper() == Looper.myLooper());
            closeSocket();
            cancelTimer();
            shutdownExecutor();
        }

        this.state = State.NONE;
        this.host = null;
        this.port = 0;
        this.path = null;
        this.videoSetup = false;
        this.audioSetup = false;
        this.cseq = 0;
        this.audioTrackId = null;
        this.videoTrackId = null;
        this.audioPayloadType = -1;
        this.videoPayloadType = -1;
        this.session = null;
        this.pendingRequests = 0;
        this.hasAudio = false;
        sessionId = null;
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            // ignored
        }

    }

    private void cancelTimer() {
        if(keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    private void shutdownExecutor(){
        if (executor != null){
            // shutdownNow interrupts the worker, so a handshake sleeping between SETUP passes ends
            // with InterruptedException.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Runs on the Timer thread but only posts OPTIONS to the executor, so socket writes stay on
     * the worker thread; once the executor is gone the request is dropped.
     */
    public class KeepAliveTask extends TimerTask {
        private KeepAliveTask() {
        }

        @Override
        public void run() {
            RtspClient.dispatchMethod(RtspClient.this, Method.OPTIONS);
        }
    }

    static {
        TAG = "com.elnotra.module.vpm.d.b";

    }

    /**
     * Only reaches a renderer that setVideoDisplay has already created; before that the listener
     * is not kept.
     */
    @Override
    public void setSizeListener(SizeListener sl) {
        if (videoChannel != null){
            videoChannel.setSizeListener(sl);
        }
    }

    @Override
    public void setVideoDisplay(final VideoDisplay vd) {
        // 640 by 480 is only the starting size of the AVC format; getVideoWidth and getVideoHeight
        // read the size from the renderer instead.
        int defaultWidth = 640;
        int defaultHeight = 480;
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, defaultWidth, defaultHeight);
        // The renderer draws into a Surface made from the display's SurfaceTexture and is built
        // around the same format object that configure later fills.
        videoChannel = new H264VideoRenderer(format, new Surface(vd.getSurfaceTexture()));
    }

    /**
     * Reads video_framerate, video_fmtp and audio_format. Frame rate and SPS/PPS are written into
     * the format before the renderer is started, and the audio player is replaced only when
     * audio_format is non-empty.
     */
    @Override
    public void configure(Properties properties) {
        if (properties == null){
            return;
        }

        // A missing video_framerate passes null, which setFrameRate ignores.
        String framerate = (String)properties.get("video_framerate");
        setFrameRate(framerate);

        String codecConfig = (String)properties.get("video_fmtp");
        if (!TextUtils.isEmpty(codecConfig)){
            setCodecConfig(codecConfig);
        }
        if (videoChannel != null){
            videoChannel.start();
        }

        String audioFmtp = (String)properties.get("audio_format");
        if (!TextUtils.isEmpty(audioFmtp)){
            parseAudioFormat(audioFmtp);
        }
    }

    @Override
    public void play() {
        if (!TextUtils.isEmpty(sessionId) && sessionId.contains(SCHEME_PREFIX)){
            String url = new String(sessionId);
            reset();
            sessionId = url;
            state = State.INIT;

            startConnect(url);
        }
    }

    @Override
    public void teardown() {
        // reset sends TEARDOWN and releases the connection; CLOSED then blocks requests and reads
        // until play resets the state, and the renderer and audio player are stopped last.
        reset();
        state= State.CLOSED;
        releaseRenderer();
        stopSink();
    }

    @Override
    public int getVideoWidth() {
        // Both size getters return 0 until setVideoDisplay has created a renderer.
        return videoChannel != null? videoChannel.getVideoWidth():0;
    }

    @Override
    public int getVideoHeight() {
        return videoChannel != null? videoChannel.getVideoHeight():0;
    }

    public String getHost() {
        return new String(host);
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Returns null when the URL had no path segment, otherwise a copy of the path.
     */
    public String getPath() {
        return this.path != null ? new String(this.path) : null;
    }
}
