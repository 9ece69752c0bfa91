/*
 * Builds and drives BridgeControl streams from a private copy of the launch parameters. start
 * reads numdelaystreams: a missing value or 0 yields one control under a random hex key, and 1 to
 * MAX_STREAMS yields that many delayed-start controls named stream1 onward. launch calls start,
 * waits up to about a second for a set proxy task to run, starts every control with that task, and
 * only then maps the single control under currentKey in sessions. getRtspURL and getCurrentURL
 * find a control by key and wait up to TIMEOUT_MS for it to be ready, while stop, stopSession and
 * reset end or forget the controls.
 */
package com.elnotra.module.vpm.bridge;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BridgeManager {
    public static final int MAX_STREAMS = 10;
    public static final long ONE = 1L;
    public static final String APPLET_NAME = "BridgeApplet";
    public static final String VERSION = "1.0.1";
    public static final int TIMEOUT_MS = 3000;
    public static final int PORT = 5900;

    public final HashMap<String, String> params; // applet launch parameters
    public HashMap<String, String> extraParams;
    public BridgeCallback callback;
    public int streamCount;
    public int counter;
    public String currentKey;
    public boolean started;
    public HashMap<String, BridgeControl> sessions; // BridgeControl objects
                                                    // indexed by listenerId
    public ArrayList<BridgeControl> sessionList; // BridgeControl objects in
                                                 // creation order
    public FwdProxyControl task;
    public boolean debug;

    public BridgeManager(final BridgeCallback callback,
            final HashMap<String, String> params,
            final HashMap<String, String> extraParams) {
        this.debug = false;
        this.streamCount = 0;
        this.counter = 0;
        this.currentKey = null;
        this.started = false;
        this.sessions = new HashMap<String, BridgeControl>();
        this.sessionList = new ArrayList<BridgeControl>();
        this.task = null;
        this.callback = callback;
        // Copied entry by entry, so later changes to the caller's map are not seen. extraParams,
        // by contrast, is kept by reference and handed to every control.
        this.params = new HashMap<String, String>();
        this.params.putAll(params);
        this.extraParams = extraParams;
        return;
    }

    /**
     * Checks sessions repeatedly until the control under appName reports ready or waitMS elapses,
     * and returns true only when ready was seen before the timeout. An absent key keeps the loop
     * checking until it times out.
     */
    private boolean waitForSession(final String appName, final int waitMS) {
        final Date start = new Date();
        boolean ok = false;
        boolean timedout = false;
        while (!ok) {
            // Check for timeout
            timedout = (new Date().getTime() - start.getTime() > waitMS);
            if (timedout) {
                break;
            }
            // Wait for session to be ready
            final BridgeControl ctrl = this.sessions.get(appName);
            if (ctrl == null) {
                continue;
            }
            if (ctrl.isReady()) {
                ok = true;
            }
        }
        return !timedout;
    }

    // Picks the first system proxy that has an address; the result is not used.
    private void detectProxy() {
        final String url = "https://www.vendor.example";
        Proxy firstProxy = null;
        try {
            if (ProxySelector.getDefault() != null) {
                final List<Proxy> list = ProxySelector.getDefault().select(
                        new URI(url));
                for (final Proxy proxy : list) {
                    if (this.debug) {
                        final String typestr = "Internet proxy type : "
                                + proxy.type();
                    }
                    final InetSocketAddress addr = (InetSocketAddress) proxy
                            .address();
                    // Entries of type DIRECT, such as Proxy.NO_PROXY, have a null address and are
                    // skipped here.
                    if (addr == null) {
                        continue;
                    }
                    if (this.debug) {
                        final String proxyName = addr.getHostName();
                        final int proxyPort = addr.getPort();
                    }
                    if (firstProxy == null) {
                        firstProxy = proxy;
                    }
                }
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public String getParam(final String name) {
        return this.params.get(name);
    }

    /**
     * Resets all state, then builds controls from numdelaystreams without starting them; launch
     * starts them.
     */
    public boolean start() {
        this.currentKey = null;
        this.counter = 0;
        this.started = false;
        this.streamCount = 0;
        this.counter = 0;
        this.sessions.clear();
        this.sessionList.clear();
        this.task = null;
        final String numParallelStr = this.getParam("numdelaystreams");
        if (numParallelStr != null) {
            // A non-numeric value makes parseInt throw out of start and out of launch.
            this.streamCount = Integer.parseInt(numParallelStr);
        }
        if (this.streamCount == 0) {
            // Only the low 16 bits are kept, so the key is one to four lowercase hex digits:
            // 0x1a2b3c4d & 0xffff is 0x3c4d, giving "3c4d".
            int result = (int) (Math.random() * Integer.MAX_VALUE);
            result &= 65535;
            final String listenerId = Integer.toHexString(result);
            this.currentKey = listenerId;
            final String delayStartStr = this.getParam("delay_start");
            boolean delayStart = false;
            if (delayStartStr != null) {
                delayStart = Boolean.parseBoolean(delayStartStr);
            }
            this.started = true;
            if (this.sessionList.size() != 0) {
                return false;
            }
            final BridgeControl slot = new BridgeControl(this, this.callback,
                    listenerId, "1.0.1", this.extraParams);
            this.sessionList.add(slot);
            slot.setDelayStart(delayStart);
        }
        else if (this.streamCount <= MAX_STREAMS) {
            for (int i = 0; i < this.streamCount; ++i) {
                final String streamId = "stream" + (i + 1);
                final BridgeControl slot = new BridgeControl(this,
                        this.callback, streamId, "1.0.1", this.extraParams);
                this.sessionList.add(slot);
                slot.setDelayStart(true);
            }
        }
        return true;
    }

    /**
     * A null name becomes an exception that is printed here, and the result is an empty string. An
     * absent or unready control triggers a wait of up to TIMEOUT_MS (3000 ms), with an empty
     * string on timeout. The map is read again after the wait because the control may have been
     * registered meanwhile.
     */
    public String getRtspURL(final String appName) {
        String url = "";
        try {
            if (appName == null) {
                throw new Exception("null appName");
            }
            BridgeControl control = this.sessions.get(appName);
            if (control == null || !control.isReady()) {
                if (!this.waitForSession(appName, TIMEOUT_MS)) {
                    return url;
                }
                control = this.sessions.get(appName);
            }
            if (control != null) {
                url = control.getUrl();
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
        return url;
    }

    /**
     * Controls are started before the single-stream control is registered under currentKey, so a
     * getRtspURL call made during launch waits in waitForSession.
     */
    public void launch() {
        if (!this.start()) {
            return;
        }
        if (this.task != null) {
            this.task.start();
            final Date timer = new Date();
            while (!this.task.isRunning()) {
                // Give up launching if the proxy does not come up in time
                if (new Date().getTime() - timer.getTime() > 1000L) {
                    return;
                }
                try {
                    Thread.sleep(100L);
                }
                catch (Exception ex) {}
            }
        }
        for (final BridgeControl slot : this.sessionList) {
            slot.start(this.task);
        }
        if (this.started) {
            if (this.currentKey != null && this.sessionList.size() > 0) {
                final BridgeControl control = this.sessionList.get(0);
                this.sessions.put(this.currentKey, control);
            }
        }
    }

    /**
     * Stops the task before the controls. sessions and sessionList keep their entries until reset
     * or the next start clears them.
     */
    public void stop() {
        if (this.task != null) {
            this.task.stop();
            this.task = null;
        }
        for (final BridgeControl control : this.sessionList) {
            control.stop();
        }
    }

    /**
     * Only cancels the control's transport: the control stays in sessions and its thread is left
     * running. A null name is printed as an exception and otherwise ignored.
     */
    public synchronized void stopSession(final String appName) {
        try {
            if (appName == null) {
                throw new Exception("null appName");
            }
            final BridgeControl control = this.sessions.get(appName);
            if (control == null) {
                return;
            }
            control.cancel();
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Forgets all controls without stopping them, since flush does nothing, so call stop first if
     * their threads are running.
     */
    public void reset() {
        for (final BridgeControl slot : this.sessionList) {
            slot.flush();
        }
        this.currentKey = null;
        this.counter = 0;
        this.started = false;
        this.streamCount = 0;
        this.counter = 0;
        this.sessions.clear();
        this.sessionList.clear();
    }

    /**
     * currentKey is null before launch and in the multi-stream case, so this then returns an empty
     * string.
     */
    public String getCurrentURL() {
        return this.getRtspURL(this.currentKey);
    }

    public String getVersion() {
        return "1.0.1";
    }
}
