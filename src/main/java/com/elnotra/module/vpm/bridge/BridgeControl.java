/*
 * Runs one bridge stream. It keeps the stream id, version and parameters and starts a worker
 * thread once. In the thread's begin hook it builds a BridgeTransport from the manager's
 * parameters, starts it and marks itself ready. getUrl returns the transport's RTSP URL, or an
 * empty string while no transport exists. stop stops the transport, asks the thread to quit and
 * polls every 100 ms until threadEnd clears the thread field; the started and stopped flags make
 * repeated start or stop calls return early.
 */
package com.elnotra.module.vpm.bridge;

import com.normetro.core.ThreadListener;

import java.util.HashMap;

public class BridgeControl implements ThreadListener {
    public static final String TAG = "ICBridgeControl";
    public boolean debug;
    public String streamId;
    public String version;
    public HashMap<String, String> params;
    public final BridgeCallback callback;
    public BridgeManager manager;
    /**
     * Volatile so that the polling loop in stop sees the null written by threadEnd.
     */
    public volatile com.normetro.core.Thread thread;
    public BridgeTransport session;
    public boolean delayStart;
    public boolean ready;
    /**
     * Empty until threadBegin reads the movid parameter. A missing value also gives an empty
     * string, and cancel resets it.
     */
    public String movieId;
    public FwdProxyControl task;
    public boolean started;
    public boolean stopped;

    public BridgeControl(final BridgeManager manager,
            final BridgeCallback callback, final String streamId,
            final String version, final HashMap<String, String> params) {
        this.debug = false;
        this.manager = manager;
        this.callback = callback;
        this.streamId = streamId;
        this.version = version;
        this.params = params;
        this.thread = null;
        this.session = null;
        this.ready = false;
        this.movieId = "";
        this.task = null;
        this.started = false;
        this.stopped = false;
    }

    public void stop() {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        if (this.session != null) {
            this.session.stop();
            this.session = null;
        }
        if (this.thread != null) {
            this.thread.quit();
            // Wait for threadEnd to clear the thread
            while (this.thread != null) {
                try {
                    Thread.sleep(100L);
                }
                catch (InterruptedException exc) {
                    if (this.debug) {
                        final String msg = "BridgeControl.stop: " + exc;
                    }
                }
            }
            this.thread = null;
        }
    }

    /**
     * The task is stored before the thread check, so a call made while a thread exists still
     * replaces it. started turns true only after the worker's start returns; an exception is
     * printed and leaves started false.
     */
    public void start(final FwdProxyControl task) {
        try {
            if (this.started) {
                return;
            }
            this.task = task;
            if (this.thread != null) {
                return;
            }
            this.thread = com.normetro.core.Thread.create(this, "Bridge");
            this.thread.start();
            this.started = true;
            this.stopped = false;
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void setDelayStart(final boolean delayStart) {
        this.delayStart = delayStart;
    }

    public void flush() {
        // Intentionally empty.
    }

    public String getUrl() {
        String result = "";
        if (this.session == null) {
            return result;
        }
        result = this.session.getRtspUrl();
        return result;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Clears the movie id and stops the transport but keeps the transport reference and the
     * thread, so getUrl still asks the stopped transport.
     */
    public void cancel() {
        this.movieId = "";
        this.session.stop();
    }

    /**
     * A missing use_get means false and a missing server_port means port 0. A non-numeric port
     * makes parseInt throw before the transport starts. ready is set only after session.start
     * returns, and that flag is what BridgeManager.waitForSession checks.
     */
    @Override
    public void threadBegin(final com.normetro.core.Thread thread) {
        this.session = new BridgeTransport(thread, this.callback,
                this.streamId, this.version, this.params);
        final String serverHost = this.manager.getParam("server_ip");
        final String serverPortStr = this.manager.getParam("server_port");
        final String rootUrl = this.manager.getParam("url");
        final String user = this.manager.getParam("auth_user");
        final String password = this.manager.getParam("auth_password");
        boolean useGet = false;
        final String useGetStr = this.manager.getParam("use_get");
        if (useGetStr != null) {
            useGet = Boolean.parseBoolean(useGetStr);
        }
        final String osxSafariStr = this.manager.getParam("osxsafari");
        final String videotoken = this.manager.getParam("video_token");
        int portNum = 0;
        if (serverPortStr != null) {
            // For example, "8554" gives 8554.
            portNum = Integer.parseInt(serverPortStr);
        }
        this.session.start(rootUrl, serverHost, portNum, user, password,
                useGet, this.delayStart, this.task, osxSafariStr, videotoken);
        this.movieId = this.manager.getParam("movid");
        if (this.movieId == null) {
            this.movieId = "";
        }
        this.ready = true;
    }

    /**
     * Clearing thread here is what ends the wait loop in stop.
     */
    @Override
    public void threadEnd(final com.normetro.core.Thread thread) {
        if (this.session != null) {
            this.session.stop();
            this.session = null;
        }
        this.thread = null;
    }

    @Override
    public boolean threadQuit(final com.normetro.core.Thread thread) {
        return true;
    }
}
