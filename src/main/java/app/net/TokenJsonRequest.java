package app.net;

import b.b.b.a;
import b.b.b.d;
import b.b.b.i_2;
import b.b.b.j_2;
import b.b.b.l_2;
import b.g.c.k_2;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import g.b0.e0;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Request whose Accept, Content-Type, Authorization and X-Token headers are chosen by the caller.
 * A header is sent only when its value is non-null.
 */
public class TokenJsonRequest<T> extends j_2<T>
{
    public String accept;
    public String authorization;
    public String body;
    public String contentType;
    public Map<String, String> headers;
    public final k_2 gson;
    public final l_2.b_2<T> listener;
    public final Type responseType;
    public String token;
    
    public TokenJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final l_2.b_2<T> listener, final l_2.a errorListener, final String authorization, final String accept, final String contentType) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.authorization = authorization;
        this.accept = accept;
        this.contentType = contentType;
        this.token = null;
        this.body = null;
        // One retry, with a 5000 ms initial timeout and multiplier 1.0. This matches
        // ShortRetryPolicy's cutoff at status 400.
        this.m = new d(5000, 1, 1.0f) {
            @Override
            public void a(final VolleyError cause) throws VolleyError {
                // Responses with status 400 and above are not retried.
                if (cause != null) {
                    final i_2 networkResponse = cause.a;
                    if (networkResponse != null && networkResponse.a >= 400) {
                        throw cause;
                    }
                }
                super.a(cause);
            }
        };
    }
    
    /**
     * Same as the first constructor, but also sends an X-Token header.
     */
    public TokenJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final l_2.b_2<T> listener, final l_2.a errorListener, final String authorization, final String accept, final String contentType, final String token) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.authorization = authorization;
        this.accept = accept;
        this.contentType = contentType;
        this.token = token;
        this.body = null;
        this.m = new d(5000, 1, 1.0f) {
            @Override
            public void a(final VolleyError cause) throws VolleyError {
                // Responses with status 400 and above are not retried.
                if (cause != null) {
                    final i_2 networkResponse = cause.a;
                    if (networkResponse != null && networkResponse.a >= 400) {
                        throw cause;
                    }
                }
                super.a(cause);
            }
        };
    }
    
    /**
     * Body-carrying form. The token stays null, so no X-Token header is sent.
     */
    public TokenJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final String body, final l_2.b_2<T> listener, final l_2.a errorListener, final String authorization, final String accept, final String contentType) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.authorization = authorization;
        this.accept = accept;
        this.contentType = contentType;
        this.token = null;
        this.body = body;
        this.m = new d(5000, 1, 1.0f) {
            @Override
            public void a(final VolleyError cause) throws VolleyError {
                // Responses with status 400 and above are not retried.
                if (cause != null) {
                    final i_2 networkResponse = cause.a;
                    if (networkResponse != null && networkResponse.a >= 400) {
                        throw cause;
                    }
                }
                super.a(cause);
            }
        };
    }
    
    @Override
    public void a(final T t) {
        this.listener.a(t);
    }
    
    @Override
    public l_2<T> a(final i_2 response) {
        try {
            final String json = new String(response.b, e0.a(response.c));
            // String response types skip gson and get the decoded body text.
            if (this.responseType.equals(String.class)) {
                final a.a_2 cacheEntry = e0.a(response);
                return new l_2<>((T) json, cacheEntry);
            }
            final Object parsed = this.gson.a(json, this.responseType);
            final a.a_2 cacheEntry = e0.a(response);
            return new l_2<>((T) parsed, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            // A charset failure or JSON syntax failure is returned as a ParseError result.
            return new l_2<>(new ParseError(ex));
        }
    }
    
    @Override
    public String e() {
        return "application/json";
    }
    
    @Override
    public byte[] d() {
        final String body = this.body;
        if (body == null) {
            // With no body set, the superclass body is used instead.
            return super.d();
        }
        return body.getBytes();
    }
    
    @Override
    public Map<String, String> h() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final String accept = this.accept;
        // Only null is checked here. An empty string is still sent as an empty header, unlike the
        // StringUtils checks in the other requests.
        if (accept != null) {
            hashMap.put("Accept", accept);
        }
        final String contentType = this.contentType;
        if (contentType != null) {
            hashMap.put("Content-Type", contentType);
        }
        final String authorization = this.authorization;
        if (authorization != null) {
            hashMap.put("Authorization", authorization);
        }
        final String token = this.token;
        if (token != null) {
            hashMap.put("X-Token", token);
        }
        return hashMap;
    }
    
    @Override
    public Map<String, String> j() {
        final Map<String, String> headers = this.headers;
        if (headers == null) {
            return null;
        }
        return headers;
    }
}
