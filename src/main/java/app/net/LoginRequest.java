package app.net;

import b.b.b.j_2;
import b.b.b.l_2;

import com.android.volley.ParseError;

import e.u.c.i_2;
import e.y.a;

import g.b0.e0;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the username and security token as headers and returns the raw response body as text.
 */
public final class LoginRequest extends j_2
{
    public final String username;
    public final String securityToken;
    public final l_2.b_2<String> listener;
    
    public LoginRequest(final String username, final String securityToken, final String requestUrl, final l_2.b_2<String> listener, final l_2.a errorListener) {
        // The superclass receives the arguments before the null checks below run.
        super(0, requestUrl, errorListener);
        if (username == null) {
            i_2.a("username");
            throw null;
        }
        if (securityToken == null) {
            i_2.a("securityToken");
            throw null;
        }
        if (requestUrl == null) {
            i_2.a("requestUrl");
            throw null;
        }
        if (listener == null) {
            i_2.a("onSuccess");
            throw null;
        }
        if (errorListener == null) {
            i_2.a("onFailure");
            throw null;
        }
        this.username = username;
        this.securityToken = securityToken;
        this.listener = listener;
    }
    
    @Override
    public void a(final Object value) {
        final String s = (String) value;
        // A null result is rejected instead of being passed to the listener.
        if (s != null) {
            this.listener.a(s);
            return;
        }
        i_2.a("response");
        throw null;
    }
    
    @Override
    public l_2<String> a(final b.b.b.i_2 response) {
        if (response == null) {
            i_2.a("response");
            throw null;
        }
        l_2 result;
        try {
            final byte[] data = response.b;
            i_2.a(data, "response.data");
            final String body = new String(data, a.a);
            final b.b.b.a.a_2 cacheEntry = e0.a(response);
            result = new l_2<>(body, cacheEntry);
            i_2.a(result, "Response.success(result,\u2026seCacheHeaders(response))");
        }
        catch (Exception cause) {
            final ParseError parseError = new ParseError(cause);
            result = new l_2<>(parseError);
            i_2.a(result, "Response.error(ParseError(e))");
        }
        return result;
    }
    
    @Override
    public Map<String, String> h() {
        final Map emptyMap = Collections.emptyMap();
        final Map map = new HashMap<>(emptyMap);
        // Both values are non-null, because the constructor rejects null.
        map.put("X-login", this.username);
        map.put("X-token", this.securityToken);
        // Unlike the JSON requests, this one declares text/plain as its content type.
        map.put("Content-Type", "text/plain");
        return map;
    }
}
