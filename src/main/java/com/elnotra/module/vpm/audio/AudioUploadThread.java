/*
 * Runs microphone-to-server audio upload on one background looper thread. getInstance lazily
 * creates the thread, whose start hooks a static RunnableHandler to its looper. startUpload stores
 * the target and listeners, then sends MSG_START, which makes the handler post the worker runnable
 * onto that looper. The worker opens an AudioRecorder, builds a sink through AudioSourceFactory,
 * and reads, encodes and writes mic buffers until running is cleared. Call initialize before
 * startUpload, because the secure token chooses SECURE or DIRECT; setEncodeUlaw switches between
 * live and silent audio during an upload.
 */
package com.elnotra.module.vpm.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elnotra.module.vpm.audio.AudioSourceFactory.ConnectionMode;
import com.elnotra.module.vpm.utils.SampleEncoder;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AudioStatusCode;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.ByteBuffer;

public final class AudioUploadThread extends HandlerThread {

    public static final int MSG_START = 0;
    public static final String TAG = AudioUploadThread.class.getName();

    public volatile boolean running = false;
    public boolean debug = true;

    public VideoPlayerInterfaces.AudioStatusListener statusListener = null;
    public VideoPlayerInterfaces.AudioErrorListener errorListener = null;
    public String url;
    public String userName;
    public String password;
    public String videoToken;
    public volatile boolean connecting = false;
    /**
     * Static, so it is created once, by the first started instance; it holds the worker only
     * weakly, and that instance's worker field keeps the worker reachable.
     */
    public static Handler handler;
    public volatile boolean encodeUlaw = false;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * thread.
     */
    public static volatile AudioUploadThread instance = null;
    public Context context = null;
    public String secureToken = null;
    public static final int CONNECT_TIMEOUT = 2000;

    public static class RunnableHandler extends Handler {

        public WeakReference<Runnable> runnableReference;

        public RunnableHandler(Runnable runnable, Looper looper){
            super(looper);
            runnableReference = new WeakReference<Runnable>(runnable);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START) {
                post(runnableReference.get());
            }
        }
    }

    /**
     * Starting here means getLooper, called in the overridden start, waits until the looper is
     * prepared before the handler is built.
     */
    public AudioUploadThread() {
        super(TAG);
        start();
    }

    public static AudioUploadThread getInstance() {
        if (instance == null) {
            synchronized (AudioUploadThread.class) {
                if (instance == null) {
                    instance = new AudioUploadThread();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context, String secureToken){
        this.context = context;
        this.secureToken = secureToken;
    }

    private boolean hasSecureToken(){
        return !TextUtils.isEmpty(secureToken);
    }

    /**
     * Produces one byte per 16-bit sample, so a 1024-sample buffer becomes 1024 bytes.
     */
    private byte[] encode(short[] samples) {
        int size = samples.length;
        byte[] encoded = new byte[size];
        for (int i = 0; i < size; i++){
            encoded[i] = SampleEncoder.encode(samples[i]);
        }
        return encoded;
    }

    private void checkTimeout(int stopCount){
        if(stopCount>30000){
            if(connecting){
                errorListener.onError(AudioErrorCode.CONNECTION_FAIL);
                return;
            }
            running = false;
        }
    }

    /**
     * Records from the microphone and sends the audio buffers to the server
     */
    public Runnable worker = new Runnable() {

        public VideoPlayerInterfaces.AudioStatusListener statusListener;
        public VideoPlayerInterfaces.AudioErrorListener errorListener;
        public String url;

        public boolean isSilent(short[] samples, int readSize) {
            int sum = 0;
            for (int i = 1; i < readSize; i++) {
                short cur = samples[i];
                sum += Math.abs(cur);
            }
            float avg;
            if (readSize > 0) {
                avg = sum / readSize;
            } else {
                avg = 0;
            }
            Float.toString(avg);

            if (avg < 25) {
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            // A MSG_START that arrives while a run is still active is refused with CONNECTION_FAIL
            // through the thread's current listener; connecting is cleared only in the outer
            // finally.
            if (connecting) {
                AudioUploadThread.this.errorListener.onError(AudioErrorCode.CONNECTION_FAIL);
                return;
            }
            connecting = true;
            running = true;

            // Copies the url and listeners into the worker's own fields, so that clearListeners or
            // a new startUpload does not change this run's callbacks.
            this.url = AudioUploadThread.this.url;
            this.statusListener = AudioUploadThread.this.statusListener;
            this.errorListener = AudioUploadThread.this.errorListener;

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            AudioRecorder audioRecorder = null;
            AudioRecord audioRecord = null;
            AudioSink audioSink = null;

            try {
                audioRecorder = new AudioRecorder();
                audioRecord = audioRecorder.getAudioRecord();

                if(debug && audioRecord != null){
                    audioRecord.getState();
                }

                if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

                    if(statusListener != null){
                        statusListener.onStatusChange(AudioStatusCode.MIC_INITIALIZED);
                    }

                    String connectionUrl = url;
                    // The mode stays DIRECT unless initialize supplied a non-empty secure token.
                    // In SECURE mode the video token is URL-encoded and appended to the url, so a
                    // url ending in ?a=1 gains &X-videoToken=<encoded token>.
                    ConnectionMode connectionType = ConnectionMode.DIRECT;

                    if (hasSecureToken()){
                        connectionUrl += "&"+ "X-videoToken" + "=" + URLEncoder.encode(videoToken,"utf-8");
                        connectionType = ConnectionMode.SECURE;
                    }

                    int bufferSize = AudioRecorder.bufferSize;
                    short[] data = new short[bufferSize];
                    // Never written, so it stays all zeros; at half the read size, each muted
                    // write is half as long, for example 512 bytes against 1024 for live audio.
                    short[] silence = new short[bufferSize / 2];
                    int num;

                    try {
                        audioSink = AudioSourceFactory.create(context, connectionType, connectionUrl, userName, password, videoToken,
                                CONNECT_TIMEOUT, statusListener, errorListener);

                        // connect can throw IOException, which the inner catch turns into
                        // CONNECTION_FAIL; the finally block still closes the sink.
                        audioSink.connect();

                        while (running) {
                            int bufferReadResult;
                            // encodeUlaw is set while the mic is muted (setMicMuteStatus): the
                            // microphone is still read for pacing, but the never-filled silence buffer is
                            // sent, so the camera hears silence.
                            if (encodeUlaw) {
                                bufferReadResult = audioRecord.read(data, 0, bufferSize);
                                audioSink.write(ByteBuffer.wrap(encode(silence)));
                            }
                            else {
                                // The blocking read paces the loop; a non-positive count, which
                                // AudioRecord returns for errors, sends nothing for that round.
                                num = audioRecord.read(data, 0, bufferSize);

                                if (num > 0) {
                                    audioSink.write(ByteBuffer.wrap(encode(data)));
                                }
                            }
                        }
                        // Reached only when running is cleared without any write or connect
                        // failure.
                        if(statusListener != null){
                            statusListener.onStatusChange(AudioStatusCode.UPLOADED);
                        }
                    }
                    catch (IOException e) {
                        if(errorListener != null) {
                            errorListener.onError(AudioErrorCode.CONNECTION_FAIL);
                        }
                    }
                    finally {
                        // running is cleared here as well, so the flag is off even when an
                        // exception ended the loop; the listener fields cleared below are the
                        // worker's copies.
                        if(audioSink != null) {
                            synchronized (this) {
                                running = false;
                            }

                            audioSink.close();
                        }
                        errorListener = null;
                        statusListener = null;
                    }

                } else {
                    // audio hardware issue
                    if(errorListener != null) {
                        errorListener.onError(AudioErrorCode.MIC_INIT_ERROR);
                    }
                }

            }
            catch (IOException e) {
                if(errorListener != null) {
                    errorListener.onError(AudioErrorCode.CONNECTION_FAIL);
                }
            }
            finally {
                // Stops the recorder only if it reached the initialized state, then releases it
                // and the effects the AudioRecorder attached; connecting is reset last, so the
                // next MSG_START is accepted.
                if (audioRecord != null) {
                    if (audioRecord.getState() >= AudioRecord.STATE_INITIALIZED) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                    audioRecorder.releaseEffects();
                }

                connecting = false;
            }
        }
    };

    public void startUpload(String url, String user, String password, String videoToken, VideoPlayerInterfaces.AudioStatusListener statusListener, VideoPlayerInterfaces.AudioErrorListener errorListener) {
        this.userName = user;
        this.password = password;
        this.videoToken = videoToken;
        this.url = url;
        this.statusListener = statusListener;
        this.errorListener = errorListener;
        // Clearing running ends any upload in progress on the looper; the queued start then runs
        // once that upload has finished and reset connecting.
        this.running = false;

        // handler is created in start, which the constructor calls, so getInstance must have run
        // before this.
        handler.sendEmptyMessage(MSG_START);
    }

    public void setEncodeUlaw(boolean ulaw) {
        encodeUlaw = ulaw;
    }

    public boolean isEncodeUlaw() {
        return encodeUlaw;
    }

    public void stopUpload() {
        // The worker sees the change at its next loop check, after the current blocking read and
        // write complete.
        this.running = false;
    }

    public void clearListeners() {
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        this.errorListener = null;
        this.statusListener = null;
    }

    @Override
    public void start() {
        super.start();

        if (handler == null) {
            handler = new RunnableHandler(worker, getLooper());
        }
        else {
            // A later instance keeps the existing handler, which stays bound to the first
            // instance's looper and worker, and only drops pending posts of its own worker.
            handler.removeCallbacks(worker);
        }
    }
}
