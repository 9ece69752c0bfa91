/*
 * Volley request that sends a caller-supplied JSON string as its body, with an optional
 * Authorization header, and hands the decoded response text to the listener. The text is decoded
 * with the charset from the response headers. The retry policy is Volley's default class with a
 * 2500 ms first timeout and a single retry.
 */
package app.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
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

public class JsonPostRequest<T> extends Request<T>
{
    public static final String TAG;
    public String authorization;
    public String body;
    public Response.Listener<T> listener;
    public Type responseType;
    
    public JsonPostRequest(final int method, final String url, final Type responseType, final String authorization, final String body, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseType = responseType;
        this.authorization = authorization;
        this.body = body;
        this.listener = listener;
        // The single retry waits 2500 + 2500 × 1.0 = 5000 ms.
        setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
    }
    
    @Override
    protected void deliverResponse(final T t) {
        this.listener.onResponse(t);
    }
    
    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        try {
            // When responseType is String, the decoded text itself is the success value.
            final String responseText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (this.responseType.equals(String.class)) {
                final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success((T) responseText, cacheEntry);
            }
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            return Response.error(new ParseError(ex));
        }
        throw null;
    }
    
    @Override
    public String getBodyContentType() {
        return "application/json";
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body falls back to Volley's default, which encodes getParams. getParams returns
        // null here, so no body is sent at all.
        final String body = this.body;
        if (body == null) {
            return super.getBody();
        }
        // Encoded with the platform default charset, since getBytes is given no charset.
        return body.getBytes();
    }
    
    @Override
    public Map<String, String> getHeaders() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // TextUtils.isEmpty leaves out both null and empty authorization values.
        if (!TextUtils.isEmpty(this.authorization)) {
            hashMap.put("Authorization", this.authorization);
        }
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
    
    @Override
    protected Map<String, String> getParams() {
        return null;
    }
    
    static {
        TAG = JsonPostRequest.class.getSimpleName();
    }
}
