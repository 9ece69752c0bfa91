/*
 * Streams audio over a bridge TLS socket as the body of an HTTP/1.1 POST, making the connection on
 * a separate worker thread. connect starts that thread and waits on the opened latch. threadBegin,
 * run for that thread, connects the BridgeSSLSocket to the url's host and port, sends the headers
 * from buildRequest, and releases the latch. Writes then go straight to the socket, while server
 * replies and disconnects arrive through readEvent and disconnectEvent and are reported to the
 * status and error listeners.
 */
package com.elnotra.module.vpm.audio;

import android.content.Context;
import android.net.Uri;

import com.elnotra.module.vpm.bridge.BridgeSSLSocket;
import com.elnotra.module.vpm.utils.HttpsClient;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioStatusCode;
import com.normetro.core.Thread;
import com.normetro.core.ThreadListener;
import com.normetro.http.util.Base64;
import com.normetro.network.SocketListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SocketAudioSender implements AudioSink, ThreadListener, SocketListener {

    public static final String TAG = "com.elnotra.module.vpm.a.f";

    public HttpsClient helper = null;

    public String url;
    public String videoToken;
    public String userName;
    public String password;
    public int port;

    public BridgeSSLSocket socket = null;
    public boolean debug = true;
    public Thread workerThread;
    public VideoPlayerInterfaces.AudioStatusListener statusListener = null;
    public VideoPlayerInterfaces.AudioErrorListener errorListener = null;
    /** Opened once the worker has connected and sent the request headers, or failed to. */
    public final CountDownLatch opened = new CountDownLatch(1);

    public SocketAudioSender(Context context, String url, String user, String password, String videoToken,
                             int timeout, VideoPlayerInterfaces.AudioStatusListener statusListener,  VideoPlayerInterfaces.AudioErrorListener errorListener) {
        helper = new HttpsClient(context);
        helper.setConnectTimeout(timeout);
        // port holds the timeout passed in, not a network port; connect uses it as the latch wait
        // in milliseconds.
        this.port = timeout;
        this.videoToken = videoToken;
        this.userName = user;
        this.password = password;
        this.url = url;
        this.statusListener = statusListener;
        this.errorListener = errorListener;
    }

    @Override
    public void close() {
        socket.disconnect();
    }

    @Override
    public void write(ByteBuffer byteBuffer) throws IOException {
        // Throws when threadBegin has not yet created the socket or the socket is not connected,
        // so the upload loop ends with CONNECTION_FAIL.
        if(socket != null && socket.isConnected()){
            socket.send(byteBuffer);
        }
        else{
            throw new IOException("Thread Sending Exception");
        }
    }

    @Override
    public void connect() throws IOException {
        // The worker connects; this waits for it, up to the connect timeout, so that the first
        // write finds the socket open and the headers sent.
        try {
            workerThread = Thread.create(this, "AudioBridge");
            workerThread.start();
            // The result of await is not checked, so after the timeout connect returns normally
            // and a connection failure shows up at the first write.
            opened.await(port, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IOException("Thread Connection Exception");
        }
    }

    @Override
    public void sendHeaders() {
        try {
            String request = buildRequest();
            // A null request from buildRequest sends nothing, and write failures are ignored here.
            if(request != null){
                write(ByteBuffer.wrap(request.getBytes("UTF-8")));
            }

        } catch (IOException e) {
        }
    }

    @Override
    public void connectEvent(com.normetro.network.Socket s) {
    }

    public String buildRequest() {
        try {
            String post = null;
            Uri uri = Uri.parse(url);
            post = uri.getPath();
            String host = uri.getHost();
            post = post + "?codec=G.711ulaw";
            post = post + "&"+ "X-videoToken" + "=" + URLEncoder.encode(videoToken, "utf-8");

            String credentials = this.userName + ":" + this.password;

            StringBuffer req = new StringBuffer();
            String authValue = "Basic " + Base64.encodeBytes(credentials.getBytes());
            req.append("POST ").append(post).append(" HTTP/1.1\r\n");
            req.append("Authorization: ").append(authValue).append("\r\n");
            req.append("Content-Type: application/x-www-form-urlencoded\r\n");
            req.append("Host: " + host).append("\r\n");
            req.append("Connection: Keep-Alive\r\n");
            req.append("\r\n");

            String msg = null;

            msg = req.toString();

            return msg;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void disconnectEvent(com.normetro.network.Socket s, IOException error) {
        if (error != null){
            // Only a disconnect carrying exactly that message is reported, as DISCONNECTED; other
            // errors and a null error are ignored.
            if(error.getMessage() != null && !error.getMessage().isEmpty() && error.getMessage().equals(("Disconnected by socket.disconnect()"))){
                if(statusListener != null){
                    statusListener.onStatusChange(AudioStatusCode.DISCONNECTED);
                }
            }
        }
    }


    @Override
    public void readEvent(com.normetro.network.Socket connection, ByteBuffer data, InetSocketAddress address) {
        String readData = Charset.forName("UTF-8").decode(data).toString();
        if(readData != null && !readData.isEmpty()){
            // Each received chunk is judged on its own: a chunk containing 200 OK reports
            // CONNECTED, and any other non-empty chunk reports UPLOAD_ERROR.
            if(readData.contains("200 OK")){

                if(statusListener != null){
                    statusListener.onStatusChange(AudioStatusCode.CONNECTED);
                }
            }
            else{
                if(errorListener != null){
                    errorListener.onError(AudioErrorCode.UPLOAD_ERROR);
                }
            }
        }

    }

    @Override
    public void threadBegin(Thread t) {
        // The socket is created only here, so write and close see null until this runs.
        socket = new BridgeSSLSocket(t, this, true);

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String port ="";
        // The url must include an explicit port unless it is https, which uses 443. Without one,
        // the empty string reaches Integer.parseInt, which throws NumberFormatException.
        if(uri.getPort() != -1){
            port = String.valueOf(uri.getPort());
        }
        else if("https".equalsIgnoreCase(uri.getScheme())){
            port = "443";
        }

        try {
            socket.connect(null, new InetSocketAddress(host, Integer.parseInt(port)));
            sendHeaders();
        }
        catch (IOException e) {
            // A connect IOException is reported here and the latch below is still released, so
            // connect does not wait out its full timeout.
            if(errorListener != null) {
                errorListener.onError(AudioErrorCode.CONNECTION_FAIL);
            }
        }
        opened.countDown();
    }

    @Override
    public void threadEnd(Thread t) {
        workerThread = null;
    }

    @Override
    public boolean threadQuit(Thread t) {
        return true;
    }
}
