/*
 * GET request that passes a username and security token as X-login and X-token headers and
 * delivers the raw response body as a String. Every constructor argument and the parsed response
 * must be non-null, or Kotlin's checks throw. Any exception while reading the body becomes a
 * ParseError instead of propagating.
 */
package app.net;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ParseError;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LoginRequest extends Request
{
    public final String username;
    public final String securityToken;
    public final Response.Listener<String> listener;
    
    public LoginRequest(final String username, final String securityToken, final String requestUrl, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET.
        super(0, requestUrl, errorListener);
        if (username == null) {
            Intrinsics.checkParameterIsNotNull(username, "username");
            throw null;
        }
        if (securityToken == null) {
            Intrinsics.checkParameterIsNotNull(securityToken, "securityToken");
            throw null;
        }
        if (requestUrl == null) {
            Intrinsics.checkParameterIsNotNull(requestUrl, "requestUrl");
            throw null;
        }
        if (listener == null) {
            Intrinsics.checkParameterIsNotNull(listener, "onSuccess");
            throw null;
        }
        if (errorListener == null) {
            Intrinsics.checkParameterIsNotNull(errorListener, "onFailure");
            throw null;
        }
        this.username = username;
        this.securityToken = securityToken;
        this.listener = listener;
    }
    
    /**
     * Null results are rejected. parseNetworkResponse only builds success values from a newly
     * decoded String, which is never null.
     */
    @Override
    protected void deliverResponse(final Object value) {
        final String response = (String) value;
        if (response != null) {
            this.listener.onResponse(response);
            return;
        }
        Intrinsics.checkParameterIsNotNull(response, "response");
        throw null;
    }
    
    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        if (response == null) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            throw null;
        }
        Response result;
        try {
            final byte[] data = response.data;
            Intrinsics.checkExpressionValueIsNotNull(data, "response.data");
            // Always decoded as UTF-8, ignoring any charset in the response headers.
            final String body = new String(data, Charsets.UTF_8);
            // The cache entry comes from the response's caching headers, so Volley's cache keeps
            // the result only as those headers allow.
            final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            result = Response.success(body, cacheEntry);
            Intrinsics.checkExpressionValueIsNotNull(result, "Response.success(result,\u2026seCacheHeaders(response))");
        }
        catch (Exception cause) {
            // Any exception is caught here, including the check on a null data array, and is
            // reported to the error listener as a ParseError.
            final ParseError parseError = new ParseError(cause);
            result = Response.error(parseError);
            Intrinsics.checkExpressionValueIsNotNull(result, "Response.error(ParseError(e))");
        }
        return result;
    }
    
    @Override
    public Map<String, String> getHeaders() {
        final Map emptyMap = Collections.emptyMap();
        // Copies an empty map into a HashMap so the three headers can be added.
        final Map map = new HashMap<>(emptyMap);
        map.put("X-login", this.username);
        map.put("X-token", this.securityToken);
        map.put("Content-Type", "text/plain");
        return map;
    }
}
