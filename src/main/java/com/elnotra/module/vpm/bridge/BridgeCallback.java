/*
 * Declares the events a bridge reports to its owner (close, status text, messages, received socket
 * data with the sender's address, property sets and errors) and an enum of video codecs.
 */
package com.elnotra.module.vpm.bridge;

import com.normetro.network.Socket;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Properties;

public interface BridgeCallback {

    public void onClose();

    public void onStatus(String statusStr);

    public void onMessage(String msg);

    public void onData(Socket sock, ByteBuffer data,
            InetSocketAddress remoteAddress);

    public void onProperties(Properties props);

    public void onError(String msg);

    enum VideoCodec {
        H264, MPEG
    }
}
