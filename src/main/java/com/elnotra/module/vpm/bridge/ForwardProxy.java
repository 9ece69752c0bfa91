/*
 * Relays bytes between one accepted local client socket and a remote server, on its own thread.
 * The remote connection is opened on the first client data, with the target looked up in the
 * registry by the client's source port. Port 443 gets a TLS socket with a handshake and host-name
 * check, and other ports get plain TCP. Each loop round forwards waiting client bytes, then
 * waiting remote bytes. After three quiet 100 ms rounds it falls back to a helper thread that
 * reads remote bytes one at a time. A stop request, a remote read timeout, 51 empty helper reads
 * in a row or an exception ends the run. The finally block then closes both sockets, clears
 * running and removes the session from the registry with the byte counts.
 */
package com.elnotra.module.vpm.bridge;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ForwardProxy implements Runnable {
    public final int SOCKET_BUFFER_SIZE = 32768;
    public final int READ_BUFFER_SIZE = 8192;
    public static final String TAG = "FwdProxy";
    public ProxyControl registry;
    public String id;
    public Socket clientSocket;
    public Socket remoteSocket;
    public String remoteHost;
    public int remotePort;
    public boolean debug;
    /**
     * Volatile because run, the helper reader thread and callers of stop or isRunning all share
     * these flags.
     */
    public volatile boolean stopRequested;
    public volatile boolean running;
    public Thread thread;
    public Proxy proxy;
    public long bytesToRemote;
    public long bytesToLocal;
    /**
     * Counts consecutive helper reads that returned nothing. It is reset when the helper returns
     * data, and run ends once it passes 50.
     */
    public int retries;

    public ForwardProxy(final ProxyControl registry, final String id,
            final Socket clientSocket, final String remoteHost,
            final int remotePort, final Proxy proxy) {
        this.debug = false;
        this.retries = 0;
        this.registry = registry;
        this.id = id;
        this.clientSocket = clientSocket;
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
        this.proxy = proxy;
        this.stopRequested = false;
        this.running = false;
        this.thread = null;
        this.remoteSocket = null;
        this.bytesToLocal = 0L;
        this.bytesToRemote = 0L;
    }

    /**
     * Static readers used by the anonymous helper thread in run.
     */
    public static boolean isStopRequested(final ForwardProxy forwardProxy) {
        return forwardProxy.stopRequested;
    }

    public static boolean isDebug(final ForwardProxy forwardProxy) {
        return forwardProxy.debug;
    }

    /**
     * Creates the thread only when none exists. running is set before the thread starts, so
     * isRunning is already true when start returns. If creating or starting the thread throws,
     * running is cleared and the error printed.
     */
    public void start() {
        try {
            if (this.thread == null) {
                this.stopRequested = false;
                this.running = true;
                (this.thread = new Thread(this, "FwdProxy" + this.id)).start();
            }
        }
        catch (Exception exc) {
            this.running = false;
            exc.printStackTrace();
        }
    }

    /**
     * Sets the stop flag and polls running every 100 ms until run's finally block clears it, then
     * drops the thread so start can create a new one. With no thread it only sets the flag.
     */
    public void stop() {
        this.stopRequested = true;
        if (this.thread != null) {
            while (this.running) {
                try {
                    Thread.sleep(100L);
                }
                catch (InterruptedException exc) {
                    if (this.debug) {
                        final String msg = "FwdProxy.stop: id=" + this.id
                                + " caught " + exc;
                    }
                }
            }
            this.thread = null;
        }
    }

    public String getId() {
        return this.id;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void run() {
        this.running = true;
        try {
            final BufferedInputStream intoClient = new BufferedInputStream(
                    this.clientSocket.getInputStream(), READ_BUFFER_SIZE);
            final byte[] clientBuf = new byte[READ_BUFFER_SIZE];
            final BufferedOutputStream outFromClient = new BufferedOutputStream(
                    this.clientSocket.getOutputStream(), 8192);
            final byte[] remoteBuf = new byte[READ_BUFFER_SIZE];
            BufferedInputStream intoRemote = null;
            BufferedOutputStream outFromRemote = null;
            // The client is read only when it has data, so this bounds just the peek below
            this.clientSocket.setSoTimeout(1);
            // Idle rounds without remote data, kept across loop iterations
            int packetCount = 0;
            while (!this.stopRequested) {
                try {
                    // available() keeps the read from blocking. Each read is capped at both the
                    // available count and 8192, so with 20000 bytes waiting, 8192 are forwarded
                    // now and the rest in later rounds.
                    final int clientAvailable = intoClient.available();
                    if (clientAvailable > 0) {
                        final int clientLen = intoClient
                                .read(clientBuf, 0, Math.min(clientAvailable, READ_BUFFER_SIZE));
                        if (clientLen > 0) {
                            // Open the remote side on the first client data
                            if (this.remoteSocket == null) {
                                // The target comes from the registry, keyed by the client's source
                                // port. A null result is thrown into the outer catch, which ends
                                // the run and removes the session.
                                final InetSocketAddress addr = this.registry
                                        .getAddress(((InetSocketAddress) this.clientSocket
                                                .getRemoteSocketAddress())
                                                .getPort());
                                if (addr == null) {
                                    throw new Exception(
                                            "Unable to find registered RemoteServerAddr");
                                }
                                this.remoteHost = addr.getHostName();
                                this.remotePort = addr.getPort();
                                // Port 443 gets a TLS socket; every other port gets plain TCP.
                                if (this.remotePort == 443) {
                                    final SSLSocket sslSocket = (SSLSocket) SSLSocketFactory
                                            .getDefault().createSocket(
                                                    this.remoteHost,
                                                    this.remotePort);
                                    this.remoteSocket = sslSocket;
                                    this.remoteSocket
                                            .setReceiveBufferSize(SOCKET_BUFFER_SIZE);
                                    // The handshake is forced here so the session can be checked
                                    // against the host name with the default HostnameVerifier. A
                                    // mismatch throws IOException and ends the run.
                                    sslSocket.startHandshake();
                                    if (!HttpsURLConnection.getDefaultHostnameVerifier()
                                            .verify(this.remoteHost, sslSocket.getSession())) {
                                        throw new IOException(
                                                "Host name mismatch for " + this.remoteHost);
                                    }
                                }
                                else {
                                    this.remoteSocket = SocketFactory
                                            .getDefault().createSocket(
                                                    this.remoteHost,
                                                    this.remotePort);
                                    this.remoteSocket
                                            .setReceiveBufferSize(SOCKET_BUFFER_SIZE);
                                }
                                // A 10 s read timeout on the remote side. A SocketTimeoutException
                                // in the remote section below sets stopRequested, but inside the
                                // helper thread it is swallowed and only counts as an empty read.
                                this.remoteSocket.setSoTimeout(10000);
                                intoRemote = new BufferedInputStream(
                                        this.remoteSocket.getInputStream(),
                                        16384);
                                outFromRemote = new BufferedOutputStream(
                                        this.remoteSocket.getOutputStream(),
                                        16384);
                            }
                            // Flushed after each chunk so that client bytes are not held back in
                            // the 16 KB buffer.
                            outFromRemote.write(clientBuf, 0, clientLen);
                            if (this.debug) {
                                final String str = new String(clientBuf, 0,
                                        clientLen);
                            }
                            outFromRemote.flush();
                        }
                        // These totals are reported to the registry when run ends.
                        this.bytesToRemote += clientLen;
                    }
                }
                catch (SocketTimeoutException exc) {
                    // Go on with the remote side.
                }
                try {
                    // Stays 0 until the remote side has been opened.
                    int remoteAvailable = 0;
                    if (intoRemote != null) {
                        remoteAvailable = intoRemote.available();
                    }
                    if (remoteAvailable > 0 && !this.stopRequested) {
                        // Any remote data resets the idle count, so the short sleeps come back on
                        // the next quiet rounds.
                        packetCount = 0;
                        int remLen = 0;
                        remLen = intoRemote.read(remoteBuf, 0,
                                Math.min(remoteAvailable, READ_BUFFER_SIZE));
                        if (remLen > 0) {
                            outFromClient.write(remoteBuf, 0, remLen);
                            outFromClient.flush();
                        }
                        this.bytesToLocal += remLen;
                    }
                    else if (!this.stopRequested) {
                        // The first three quiet rounds sleep 100 ms each, about 300 ms in all,
                        // before the blocking helper read takes over.
                        if (packetCount < 3) {
                            ++packetCount;
                            Thread.sleep(100L);
                        }
                        else {
                            // Read byte by byte on a helper thread until it
                            // blocks, ends or fills the buffer
                            final Object lock = new Object();
                            // A one-element array so the anonymous thread can write the count that
                            // the outer code reads.
                            final int[] length = {
                                    0
                            };
                            final BufferedInputStream remoteInput = intoRemote;
                            // Started under the lock so its notify cannot
                            // come before the wait
                            synchronized (lock) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The loop runs until stop, end of stream, 8192 bytes,
                                            // or no more buffered bytes after one is read, so a
                                            // short burst is handed over at once. Exceptions are swallowed
                                            // in this thread and never reach the outer catch.
                                            while (!isStopRequested(ForwardProxy.this)
                                                    && length[0] < READ_BUFFER_SIZE) {
                                                // Blocks until a byte arrives, the stream ends, or
                                                // the remote 10 s timeout throws.
                                                final int val = remoteInput.read();
                                                if (val == -1) {
                                                    break;
                                                }
                                                // remoteBuf is shared with the main loop, which is
                                                // blocked in wait while the helper fills it.
                                                remoteBuf[length[0]++] = (byte) val;
                                                if (remoteInput.available() == 0) {
                                                    break;
                                                }
                                            }
                                        }
                                        catch (Exception exc) {
                                            if (isDebug(ForwardProxy.this)) {
                                                exc.printStackTrace();
                                            }
                                        }
                                        finally {
                                            synchronized (lock) {
                                                lock.notify();
                                            }
                                        }
                                    }
                                }.start();
                                // wait releases the lock so the helper can notify. The notify sits
                                // in a finally, so it comes whether the read ended normally or
                                // threw, and the main loop stays blocked here until then.
                                lock.wait();
                            }
                            // Data is forwarded only when not stopping; a stop request or an empty
                            // read falls through to the retry count.
                            if (length[0] > 0 && !this.stopRequested) {
                                outFromClient.write(remoteBuf, 0, length[0]);
                                outFromClient.flush();
                                packetCount = 0;
                                this.retries = 0;
                            }
                            else {
                                // For example, after 51 empty helper reads in a row retries
                                // reaches 51, and the thrown exception ends the run through the
                                // outer catch.
                                ++this.retries;
                                if (this.retries > 50) {
                                    throw new Exception(
                                            "No more data from stream.");
                                }
                            }
                        }
                    }
                }
                catch (SocketTimeoutException exc) {
                    // A remote read timeout outside the helper ends the loop after this round
                    // instead of throwing out of run.
                    this.stopRequested = true;
                }
                // Before the remote socket exists there is nothing to check or close.
                if (this.remoteSocket == null) {
                    continue;
                }
                // A closed client shows only as a read of -1 (available() stays 0 and isConnected
                // true): peek one byte, waiting at most 1 ms, and put it back.
                boolean clientOpen = true;
                intoClient.mark(1);
                try {
                    clientOpen = intoClient.read() != -1;
                    intoClient.reset();
                }
                catch (SocketTimeoutException exc) {
                    // Nothing sent: still open.
                }
                // Relaying goes on while the client peek saw data or a timeout and the remote
                // reports connected. Otherwise both sockets are closed here and their fields
                // nulled, so the finally block does not close them twice.
                if (clientOpen
                        && this.remoteSocket.isConnected()) {
                    continue;
                }
                try {
                    this.clientSocket.close();
                    this.clientSocket = null;
                }
                catch (IOException exc) {
                    // A failed close leaves the field set, so the finally block tries again.
                    exc.printStackTrace();
                }
                try {
                    this.remoteSocket.close();
                    this.remoteSocket = null;
                }
                catch (IOException exc) {
                    exc.printStackTrace();
                }
            }
        }
        catch (Exception exc) {
            // Sockets are closed and the session is removed below.
        }
        finally {
            // Closes whatever is still open. Each close has its own catch, so the remaining
            // cleanup still runs when one fails.
            try {
                if (this.remoteSocket != null) {
                    this.remoteSocket.close();
                    this.remoteSocket = null;
                }
            }
            catch (Exception exc) {}
            try {
                if (this.clientSocket != null) {
                    this.clientSocket.close();
                    this.clientSocket = null;
                }
            }
            catch (Exception exc) {}
            // running is cleared before removeSession, so a stop() waiting on it may return while
            // the registry removal is still under way.
            this.running = false;
            this.registry.removeSession("FwdProxy thread ended Tx2RemoteCount="
                    + this.bytesToRemote + " Tx2LocalCount="
                    + this.bytesToLocal, this.id);
        }
    }
}
