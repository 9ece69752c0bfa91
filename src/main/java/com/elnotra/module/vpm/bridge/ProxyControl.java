package com.elnotra.module.vpm.bridge;

import java.net.InetSocketAddress;

/**
 * Cookie and auth state shared through one object, a per-id address lookup, and removal of a
 * session by its id.
 */
public interface ProxyControl {

	public static enum AuthState {
		UNAUTH, INPROGESS, COMPLETED;

		AuthState() {

		}
	};

	public InetSocketAddress getAddress(int bridgeId);

	public void setAuthState(AuthState state);

	public void removeSession(String value, String sessionId);

	public void setCookie(String name, String value, boolean storeApplet);

	public String getCookieName();

	public String getCookieValue();

	public AuthState getAuthState();

}
