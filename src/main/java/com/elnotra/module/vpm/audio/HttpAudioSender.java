/*
 * Streams audio to a host over a plain TCP socket as the body of an HTTP/1.0 POST. The constructor
 * creates the unconnected socket and sets its read timeout. connect opens the socket and sends the
 * request headers from buildRequest, after which write pushes each buffer unchanged. close shuts
 * the streams and the socket and swallows any IOException.
 */
package com.elnotra.module.vpm.audio;

import com.normetro.http.util.Base64;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;

public class HttpAudioSender implements AudioSink {

    public static final String TAG = "com.elnotra.module.vpm.a.d";

    public String host;
    public int port;
    public DataOutputStream outputStream;
    public InputStream inputStream;
    public boolean debug = true;
    public Socket socket;
    public static String uploadPath = "/img/g711u.cgi";
    public static String credentials = "administrator:";
    public int timeout;

    public HttpAudioSender(String host, int port, int timeout) {
        this.socket = new Socket();
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        setTimeout(timeout);
    }

    @Override
    public void close() {
        try {
            if (socket != null) {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }

                outputStream = null;
                inputStream = null;
                socket.close();
            }
        }
        catch (IOException ex) {
        }
    }

    /**
     * Sets only the read timeout; the connect timeout is passed separately in connect.
     */
    public void setTimeout(int timeout) {
        try {
            if (socket != null) {
                socket.setSoTimeout(timeout);
            }
        } catch (SocketException se) {
        }
    }


    @Override
    public void write(ByteBuffer byteBuffer) throws IOException {
        // Writes the whole backing array, not just the bytes between position and limit, and drops
        // the data when no output stream is open.
        if (byteBuffer.hasArray() && outputStream != null) {
            outputStream.write(byteBuffer.array());
            outputStream.flush();
        }
    }

    @Override
    public void connect() throws IOException {
        // No-delay sends each small audio buffer at once instead of coalescing writes.
        socket.setTcpNoDelay(true);
        socket.connect(new InetSocketAddress(host, port), timeout);
        if(socket != null) {
            if(outputStream==null){
                outputStream = new DataOutputStream(socket.getOutputStream());
                sendHeaders();
                // sendHeaders closes the sender on failure, which nulls outputStream, and this
                // check turns that into an IOException for the caller.
                if (outputStream == null) {
                    throw new IOException("Failed to send request headers");
                }
            }
        }
        if(socket != null) {
            if(inputStream==null){
                inputStream = new DataInputStream(socket.getInputStream());
            }
        }
    }

    @Override
    public void sendHeaders() {
        try {
            String request = buildRequest();

            write(ByteBuffer.wrap(request.getBytes("UTF-8")));

        } catch (IOException e) {
            close();
        }

    }

    public String buildRequest() {
        try {
            StringBuffer req = new StringBuffer();
            // The request declares Content-Length 0, and the audio written after it follows on the
            // same connection with no further framing.
            req.append("POST ").append(this.uploadPath).append(" HTTP/1.0\r\n");
            req.append("Cache-Control: no-cache\r\n");
            req.append("User-Agent: Viewer\r\n");
            // Basic authorization is built from the static credentials field.
            req.append("Authorization: Basic ")
                    .append(Base64.encodeBytes(this.credentials.getBytes()))
                    .append("\r\n");
            req.append("Host:").append(this.host).append(":")
                    .append(this.port).append("\r\n");

            req.append("Content-Length:0\r\n");

            req.append("\r\n");

            String msg = null;

            msg = req.toString();

            return msg;
        } catch (Exception e) {
            return null;
        }
    }

}
