/*
 * Volley JSON request with a lighter header set than the device-aware requests: no version,
 * User-Agent or device headers, so it needs AppHolder only for the session key. Parsed results
 * that are AbstractCommand instances are reset before delivery. X-expires is sent only when
 * longExpiry is set after construction and before sending.
 */
package app.net;

import app.dashboard.model.AbstractCommand;
import app.util.StringUtils;
import com.google.gson.Gson;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ParseError;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ExpiringJsonRequest<T> extends Request<T>
{
    public Map<String, String> headers;
    public final Gson gson;
    public final Response.Listener<T> listener;
    public String login;
    public String password;
    public final Type responseType;
    public String token;
    /**
     * Set to true before the request runs to add the X-expires header. getHeaders reads this field
     * each time it is called.
     */
    public boolean longExpiry = false;
    
    public ExpiringJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String login, final String password, final String token) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.login = login;
        this.password = password;
        this.token = token;
        // 5000 ms first timeout and one retry at 10000 ms, through ShortRetryPolicy, which gives
        // up at once on statuses of 400 and above.
        setRetryPolicy(new ShortRetryPolicy(5000, 1, 1.0f));
    }
    
    @Override
    protected void deliverResponse(final T t) {
        this.listener.onResponse(t);
    }
    
    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        try {
            // Decoded with the charset declared in the response headers, or ISO-8859-1 if none is
            // given.
            final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (this.responseType.equals(String.class)) {
                final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success((T) json, cacheEntry);
            }
            final Object parsed = this.gson.fromJson(json, this.responseType);
            // reset runs on the network thread before delivery, so listeners always receive the
            // object already reset.
            if (parsed instanceof AbstractCommand) {
                ((AbstractCommand) parsed).reset();
            }
            final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success((T) parsed, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            // Charset and JSON syntax failures become a ParseError for the error listener.
            return Response.error(new ParseError(ex));
        }
    }
    
    @Override
    public Map<String, String> getHeaders() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final AppHolder instance = AppHolder.instance;
        if (!StringUtils.isNullOrEmpty(this.token)) {
            hashMap.put("X-token", this.token);
        }
        if (!StringUtils.isNullOrEmpty(this.login)) {
            hashMap.put("X-login", this.login);
        }
        if (!StringUtils.isNullOrEmpty(this.password)) {
            hashMap.put("X-password", this.password);
        }
        hashMap.put("Accept", "application/json");
        hashMap.put("X-appVersion", "Home Monitor/8.9.4");
        hashMap.put("X-clientType", "CUSTOM_ANDROID");
        // Read at send time, so a session key refreshed by a later AppHolder.init call is picked
        // up.
        final Object sessionKey = AppHolder.instance.sessionKey;
        if (sessionKey != null) {
            hashMap.put("X-appKey", sessionKey.toString());
        }
        // The constant goes out as its decimal text, and only when longExpiry is true. Otherwise
        // no X-expires header is present.
        if (this.longExpiry) {
            hashMap.put("X-expires", Long.toString(172800000L));
        }
        hashMap.put("X-format", "json");
        hashMap.put("X-locale", "en_us");
        return hashMap;
    }
    
    @Override
    protected Map<String, String> getParams() {
        // Returned as form parameters; null leaves the request without parameters.
        final Map<String, String> headers = this.headers;
        if (headers == null) {
            return null;
        }
        return headers;
    }

    /**
     * Token-only form. Login, password and headers stay null, so those headers and parameters are
     * left out.
     */
    public ExpiringJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String token) {
        super(method, url, errorListener);
        this.listener = listener;
        this.responseType = responseType;
        this.gson = gson;
        this.token = token;
        setRetryPolicy(new ShortRetryPolicy(5000, 1, 1.0f));
    }
}
