/*
 * GET request that reads a JSON object, takes the first entry of its pref array and reports only
 * the host part of that entry's value URI. A missing or blank host comes back as a ParseError
 * result. A JSON error or other exception is rethrown unchanged through sneakyThrow. Kotlin's
 * parameter checks reject null constructor arguments, and only an Accept header is sent.
 */
package app.net;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HostLookupRequest extends Request
{
    public final Response.Listener<String> listener;
    
    public HostLookupRequest(final String requestUrl, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET.
        super(0, requestUrl, errorListener);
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
        this.listener = listener;
    }
    
    @Override
    protected void deliverResponse(final Object value) {
        final String host = (String) value;
        this.listener.onResponse(host);
    }
    
    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        try {
            if (response == null) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                throw null;
            }
            final byte[] data = response.data;
            Intrinsics.checkExpressionValueIsNotNull(data, "response.data");
            // Decoded as UTF-8, whatever charset the headers name.
            final String jsonString = new String(data, Charsets.UTF_8);
            // getJSONArray throws JSONException when pref is absent or is not an array. That
            // exception leaves through the catch below instead of becoming a ParseError.
            final JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("pref");
            String host;
            if ((jsonArray != null ? jsonArray.length() : 0) > 0) {
                // Only the first element counts. A value with a scheme and host yields that host.
                // A value with no scheme, such as a bare path, yields a null host and so an error
                // result.
                final Uri parse = Uri.parse(jsonArray.getJSONObject(0).getString("value"));
                Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(urlValue)");
                host = parse.getHost();
            }
            else {
                host = null;
            }
            Response result;
            // Without a usable host, an error result with a parse error cause is returned instead of a
            // success.
            if (host == null || StringsKt.isBlank(host)) {
                result = Response.error(new ParseError(response));
                Intrinsics.checkExpressionValueIsNotNull(result, "Response.error(null)");
            }
            else {
                final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                result = Response.success(host, cacheEntry);
                Intrinsics.checkExpressionValueIsNotNull(result, "Response.success(host, H\u2026seCacheHeaders(response))");
            }
            return result;
        }
        catch (Throwable thrown) {
            // parseNetworkResponse declares no checked exceptions, so sneakyThrow lets a checked
            // JSONException pass out of it unwrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public Map<String, String> getHeaders() {
        // Starts from an empty map, so Accept is the only header sent.
        final Map map = new HashMap<>(Collections.emptyMap());
        map.put("Accept", "application/json");
        return map;
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
