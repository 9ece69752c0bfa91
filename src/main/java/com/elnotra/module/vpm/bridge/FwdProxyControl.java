/*
 * Runs a local accept loop on its own thread that hands each incoming TCP connection to a new
 * ForwardProxy, keyed by a running counter as a string, and keeps those sessions so they can be
 * stopped. start launches run, which binds the first free port from port to port+19, seeds the
 * cookie from the appletCookie parameter and accepts until stopRequested is set. stop sets that
 * flag, closes the server socket, stops every session and waits for running to clear. Cookie and
 * auth state are guarded by a ReentrantLock, while the sessions map is guarded by synchronizing on
 * itself.
 */
package com.elnotra.module.vpm.bridge;

import android.util.SparseArray;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class FwdProxyControl implements ProxyControl, Runnable {

	public static final String TAG = "FwdProxyControl";
	public BridgeManager settings;
	public HashMap<String, ForwardProxy> sessions;
	/**
	 * Target addresses looked up by numeric id; filled by putAddress and cleared by stop once the
	 * accept thread has finished.
	 */
	public SparseArray<InetSocketAddress> addresses;
	public int port;
	public boolean debug = false;
	public Proxy proxy;
	public String credentials;
	public int sessionMode;
	public Thread thread;
	/**
	 * Set by run for its whole lifetime; awaitStart and stop poll it.
	 */
	public volatile boolean running;
	public final AtomicBoolean stopRequested = new AtomicBoolean(false);
	public ServerSocket serverSocket;
	public String cookieName;
	public String cookieValue;
	public ReentrantLock lock;
	public AuthState authState = AuthState.UNAUTH;
	public String appletCookie;

	public FwdProxyControl(BridgeManager settings, int localAppPort, Proxy proxy) {
		this.settings = settings;
		this.debug = false;
		sessions = new HashMap<String, ForwardProxy>();
		addresses = new SparseArray<InetSocketAddress>();
		this.port = localAppPort;
		this.proxy = proxy;
		credentials = null;
		sessionMode = 0;
		this.thread = null;
		running = false;
		stopRequested.set(false);
		serverSocket = null;
		lock = new ReentrantLock();
		authState = AuthState.UNAUTH;
		appletCookie = null;
	}

	@Override
	public InetSocketAddress getAddress(int id) {
		return addresses.get(id);
	}

	/**
	 * Starts at most one accept thread; a second call while thread is set does nothing.
	 */
	public void start() {
		try {
			if (debug) {
			}
			if (this.thread == null) {
				stopRequested.set(false);
				thread = new Thread(this, TAG);
				thread.start();
			} else {
				if (debug) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (debug) {
				String message = "FwdProxyControl.start: " + e;
			}
		}
	}

	public void putAddress(int id, String host, int port) {
		// The InetSocketAddress constructor tries to resolve the host name here, not when the
		// address is used.
		InetSocketAddress addr = new InetSocketAddress(host, port);
		if (debug) {
			addr.getHostName();
			addr.getPort();
		}
		addresses.put(id, addr);
	}

	@Override
	public void setAuthState(AuthState state) {
		lock.lock();
		authState = state;
		lock.unlock();
	}

	@Override
	public void removeSession(String caller, String sessionId) {
		if (debug) {
		}
		try {
			// An unknown id makes remove() return null, and the resulting exception is swallowed, so
			// removing a missing session does nothing.
			ForwardProxy fp;
			synchronized (sessions) {
				fp = sessions.remove(sessionId);
			}
			fp.stop();
		} catch (Exception e) {
			if (debug) {
			}
		}
	}

	@Override
	public void setCookie(String name, String value, boolean storeApplet) {
		lock.lock();
		cookieName = name;
		cookieValue = value;
		lock.unlock();

		if (storeApplet) {
			try {
				if (cookieName != null) {
					String storedValue = cookieValue;
				}
			} catch (Exception e) {
				if (debug) {
					String message = "BridgeControl.StatusCallback: Cannot invoke [storeAppletCookie] JavaScript: " + e;
				}
			}
		}
	}

	/**
	 * Closing the server socket makes a blocked accept throw, which ends run's loop; sessions are
	 * copied and cleared under the map lock so each ForwardProxy.stop runs without holding it.
	 */
	public void stop() {
		if (debug) {
		}
		stopRequested.set(true);
		try {
			if (this.serverSocket != null) {
				serverSocket.close();
			}
			ForwardProxy fp;
			Iterator<ForwardProxy> iterator;
			synchronized (sessions) {
				iterator = new ArrayList<ForwardProxy>(sessions.values()).iterator();
				sessions.clear();
			}
			while (iterator.hasNext()) {
				fp = iterator.next();
				fp.stop();
			}
		} catch (Exception e) {
			if (debug) {
				e.getMessage();
			}
			e.printStackTrace();
		}

		if (this.thread != null) {
			// Waits without a limit, in 100 ms steps, until run has finished its own cleanup.
			while (this.running) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					if (debug) {
						String message = "FwdProxyControl.stop: " + e;
					}
				}
			}

			thread = null;
			addresses.clear();
		}
	}

	@Override
	public String getCookieName() {
		String retVal;
		lock.lock();
		retVal = cookieName;
		lock.unlock();
		return retVal;
	}

	@Override
	public String getCookieValue() {
		String retVal;
		lock.lock();
		retVal = cookieValue;
		lock.unlock();
		return retVal;
	}

	@Override
	public AuthState getAuthState() {
		AuthState retVal;
		lock.lock();
		retVal = authState;
		lock.unlock();
		return retVal;
	}

	/**
	 * Usable only after run has bound serverSocket; before that the field is null.
	 */
	public String getServerHost() {
		return serverSocket.getInetAddress().getHostAddress();
	}

	public int getServerPort() {
		return serverSocket.getLocalPort();
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Polls every 100 ms until run marks itself running, giving up after about one second; running
	 * is set at the start of run, before a port is bound.
	 */
	public void awaitStart() {
		long startTime = new Date().getTime();
		while (!running) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			if (new Date().getTime() - startTime > 1000) {
				if (this.debug) {
				}
				break;
			}
		}
		if (new Date().getTime() - startTime > 0) {
			if (this.debug) {
			}
		}
	}

	@Override
	public void run() {
		running = true;

		try {
			boolean haveSock = false;
			// Tries up to 20 consecutive ports: with port 8080 busy, 8081 is tried, and so on up
			// to 8099; if all fail, run ends without accepting.
			for (int i = 0; i < 20; ++i) {
				try {
					serverSocket = new ServerSocket(port + i);
					haveSock = true;
					break;
				} catch (IOException ex) {
					// ignore
				}
			}

			if (!haveSock) {
				if (debug) {
				}
				running = false;
				return;
			}

			if (debug) {
				serverSocket.getInetAddress().getHostAddress();
				serverSocket.getLocalPort();
				serverSocket.getReceiveBufferSize();
			}

			appletCookie = settings.getParam("appletCookie");

			if (appletCookie != null) {
				if (this.debug) {
				}
				// The parameter is split at the first colon, so "name:val:x" gives name "name" and
				// value "val:x"; with no colon or a leading colon the cookie is left unset.
				int sep = appletCookie.indexOf(":");
				if (sep > 0) {
					cookieName = appletCookie.substring(0, sep);
					cookieValue = appletCookie.substring(sep + 1);
				}
				if (debug) {
				}
			}

			// The two-minute accept timeout lets the loop recheck stopRequested even when no
			// client connects.
			serverSocket.setSoTimeout(120000);
			serverSocket.setReuseAddress(true);

			// count rises only after a session starts, giving ids 0, 1, 2 and so on in accept
			// order.
			for (int count = 0; !stopRequested.get();) {
				try {
					Socket sock = serverSocket.accept();
					int size = sessions.size();
					ForwardProxy fp = new ForwardProxy(FwdProxyControl.this, ((Integer) count).toString(), sock, credentials, sessionMode, proxy);
					synchronized (sessions) {
						sessions.put(((Integer) count).toString(), fp);
					}
					fp.start();
					count++;
				} catch (SocketTimeoutException e) {
				}
			}
		} catch (Exception e) {
			if (debug) {
				String message = "FwdProxyControl.run caught: " + e;
			}
		}

		// This cleanup runs on every exit from the accept loop and also stops sessions added after
		// stop took its own copy.
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			ArrayList<ForwardProxy> remaining;
			synchronized (sessions) {
				remaining = new ArrayList<ForwardProxy>(sessions.values());
				sessions.clear();
			}
			for (ForwardProxy fp : remaining) {
				fp.stop();
			}
		} catch (Exception e) {
		}
		running = false;
	}

}
