/*
 * Volley request that adds identity and credential headers and turns the response body into raw
 * text or a Gson-parsed object of responseType. A String responseType skips Gson. The headers read
 * the shared AppHolder instance for the API version, session key and context, so AppHolder.init
 * must have run before the request is sent. Both constructors install a StandardRetryPolicy.
 */
package app.net;

import android.content.Context;
import android.os.Build;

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
import java.util.Locale;
import java.util.Map;

public class AuthenticatedJsonRequest<T> extends Request<T>
{
    /**
     * Returned by getParams as the request's form parameters; null means no parameters.
     */
    public Map<String, String> headers;
    public final Gson gson;
    public final Response.Listener<T> listener;
    public String login;
    public String password;
    public final Type responseType;
    public String token;
    
    /**
     * Full constructor. Login and password are each sent as a header only when non-empty.
     */
    public AuthenticatedJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String login, final String password, final String token) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.login = login;
        this.password = password;
        this.token = token;
        // 5000 ms first timeout, one retry and multiplier 1.0, so the retry waits up to 5000 +
        // 5000 × 1.0 = 10000 ms. StandardRetryPolicy skips that retry on statuses of 400 and
        // above.
        setRetryPolicy(new StandardRetryPolicy(5000, 1, 1.0f));
    }
    
    @Override
    protected void deliverResponse(final T t) {
        this.listener.onResponse(t);
    }
    
    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        try {
            // parseCharset falls back to ISO-8859-1 when the Content-Type header names no charset.
            final String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (this.responseType.equals(String.class)) {
                final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success((T) body, cacheEntry);
            }
            final Object parsed = this.gson.fromJson(body, this.responseType);
            final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success((T) parsed, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            // An unsupported charset or malformed JSON becomes a ParseError, which goes to the
            // error listener instead of escaping as an exception.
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
        // Version 6.0 is used when init has not yet created serviceConfig.
        final ApiClient serviceConfig = instance.serviceConfig;
        String version;
        if (serviceConfig != null) {
            version = serviceConfig.version;
        }
        else {
            version = "6.0";
        }
        hashMap.put("X-version", version);
        hashMap.put("X-appVersion", "Home Monitor/8.9.4");
        hashMap.put("X-clientType", "CUSTOM_ANDROID");
        final Object sessionKey = instance.sessionKey;
        if (sessionKey != null) {
            hashMap.put("X-appKey", sessionKey.toString());
        }
        hashMap.put("X-format", "json");
        hashMap.put("X-expires", Long.toString(2592000000L));
        hashMap.put("X-locale", "en_us");
        // This context comes from AppHolder.init. Before init it is null, and the next line throws
        // NullPointerException.
        final Context context = instance.context;
        String deviceType;
        // The checks run in order, so the watch feature wins over leanback. A device with neither
        // feature and a smallestScreenWidthDp of 600 is a tablet, while 599 gives a phone.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            deviceType = "Android Watch";
        }
        else if (context.getPackageManager().hasSystemFeature("android.software.leanback")) {
            deviceType = "Android TV";
        }
        else if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            deviceType = "Android Tablet";
        }
        else {
            deviceType = "Android Phone";
        }
        final String appVersion = "8.9.4";
        final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        final String locale = Locale.getDefault().toString();
        final StringBuilder sb = new StringBuilder("Home Monitor");
        sb.append("/");
        sb.append(appVersion);
        sb.append(" (");
        sb.append(deviceType);
        sb.append("; OS ").append(sdkVersion).append("; ").append(locale);
        // With Android Phone, SDK 30, locale en_US and model M, the value ends in (Android Phone;
        // OS 30; en_US; M) after the app name and version.
        hashMap.put("User-Agent", sb.append("; ").append(Build.MODEL).append(")").toString());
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

    /**
     * Token-only constructor. Login, password and headers stay null, so no X-login or X-password
     * header and no form parameters are sent.
     */
    public AuthenticatedJsonRequest(final int method, final String url, final Type responseType, final Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final String token) {
        super(method, url, errorListener);
        this.listener = listener;
        this.responseType = responseType;
        this.gson = gson;
        this.token = token;
        setRetryPolicy(new StandardRetryPolicy(5000, 1, 1.0f));
    }
}
