/*
 * Volley request for APIs that use an Authorization header, with optional Accept, Content-Type and
 * X-Token headers and an optional raw body. Each header is sent only when its field is non-null.
 * The response becomes raw text for a String responseType and a Gson-parsed object otherwise. All
 * three constructors install the same anonymous retry policy: 5000 ms first timeout, one retry,
 * and no retry on statuses of 400 and above.
 */
package app.net;

import com.google.gson.Gson;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TokenJsonRequest<T> extends Request<T>
{
    public String accept;
    public String authorization;
    public String body;
    public String contentType;
    /**
     * Returned by getParams as form parameters. These are used for the body only when body is
     * null.
     */
    public Map<String, String> headers;
    public final Gson gson;
    public final Response.Listener<T> listener;
    public final Type responseType;
    public String token;
    
    /**
     * Constructor without token or body; the request sends only its headers and any parameters.
     */
    public TokenJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String authorization, final String accept, final String contentType) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.authorization = authorization;
        this.accept = accept;
        this.contentType = contentType;
        this.token = null;
        this.body = null;
        // A 5000 ms timeout, then one retry at 5000 + 5000 × 1.0 = 10000 ms when the first failure
        // carries no error status.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f) {
            @Override
            public void retry(final VolleyError cause) throws VolleyError {
                // Responses with status 400 and above are not retried.
                if (cause != null) {
                    final NetworkResponse networkResponse = cause.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode >= 400) {
                        throw cause;
                    }
                }
                // Errors without a response, such as timeouts, fall to the default counting, which
                // throws once the single retry is spent.
                super.retry(cause);
            }
        });
    }
    
    /**
     * Adds the token, sent as X-Token; body stays null.
     */
    public TokenJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String authorization, final String accept, final String contentType, final String token) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.authorization = authorization;
        this.accept = accept;
        this.contentType = contentType;
        this.token = token;
        this.body = null;
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f) {
            @Override
            public void retry(final VolleyError cause) throws VolleyError {
                // Responses with status 400 and above are not retried.
                if (cause != null) {
                    final NetworkResponse networkResponse = cause.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode >= 400) {
                        throw cause;
                    }
                }
                // Same fall-through to the default timeout and retry count as in the first
                // constructor.
                super.retry(cause);
            }
        });
    }
    
    /**
     * Takes a raw body string, placed before the listeners in the argument list; token stays null.
     */
    public TokenJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final String body, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String authorization, final String accept, final String contentType) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.authorization = authorization;
        this.accept = accept;
        this.contentType = contentType;
        this.token = null;
        this.body = body;
        // Same 5000 ms and single-retry settings, so a request with a body is retried on timeouts
        // like the others.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f) {
            @Override
            public void retry(final VolleyError cause) throws VolleyError {
                // Responses with status 400 and above are not retried.
                if (cause != null) {
                    final NetworkResponse networkResponse = cause.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode >= 400) {
                        throw cause;
                    }
                }
                super.retry(cause);
            }
        });
    }
    
    @Override
    protected void deliverResponse(final T t) {
        this.listener.onResponse(t);
    }
    
    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        try {
            // Charset comes from the response headers, or ISO-8859-1 when none is named.
            final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (this.responseType.equals(String.class)) {
                final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success((T) json, cacheEntry);
            }
            // Gson maps the text onto responseType. Malformed JSON throws JsonSyntaxException,
            // which is caught below and becomes a ParseError.
            final Object parsed = this.gson.fromJson(json, this.responseType);
            final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success((T) parsed, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            return Response.error(new ParseError(ex));
        }
    }
    
    @Override
    public String getBodyContentType() {
        // Always application/json, whatever contentType holds.
        return "application/json";
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
        // A set body takes precedence over params. Without one, Volley's default encodes
        // getParams, and a null headers map means no body at all.
        final String body = this.body;
        if (body == null) {
            return super.getBody();
        }
        // Encoded with the platform default charset.
        return body.getBytes();
    }
    
    @Override
    public Map<String, String> getHeaders() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final String accept = this.accept;
        // These are null checks only, so an empty string is still sent as an empty header value.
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
    protected Map<String, String> getParams() {
        final Map<String, String> headers = this.headers;
        if (headers == null) {
            return null;
        }
        return headers;
    }
}
