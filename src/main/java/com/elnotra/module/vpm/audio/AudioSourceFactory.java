/*
 * Chooses the AudioSink for an upload. DIRECT gives a plain HttpAudioSender that treats the url as
 * a host name on port 80. SECURE, and the default branch, give a SocketAudioSender that receives
 * the context, credentials, token, timeout and listeners.
 */
package com.elnotra.module.vpm.audio;

import android.content.Context;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

public class AudioSourceFactory {

    public static final int DEFAULT_PORT = 80;

    public enum ConnectionMode {
        SECURE, DIRECT;
    }

    public static AudioSink create(Context context, ConnectionMode mode, String url, String userName, String password, String videoToken, int timeout,
                                   VideoPlayerInterfaces.AudioStatusListener statusListener, VideoPlayerInterfaces.AudioErrorListener errorListener) {
        switch (mode) {
            case DIRECT:
                return new HttpAudioSender(url, DEFAULT_PORT, timeout);

            case SECURE:
            default:
                return new SocketAudioSender(context, url, userName, password, videoToken, timeout, statusListener, errorListener);
        }
    }
}
