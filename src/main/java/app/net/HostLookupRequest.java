package app.net;

import android.net.Uri;

import b.b.b.j_2;
import b.b.b.l_2;

import e.u.c.i_2;
import e.y.a;

import g.b0.e0;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a JSON document and yields only the host of the URL in the first "pref" entry's "value".
 */
public final class HostLookupRequest extends j_2
{
    public final l_2.b_2<String> listener;
    
    public HostLookupRequest(final String requestUrl, final l_2.b_2<String> listener, final l_2.a errorListener) {
        super(0, requestUrl, errorListener);
        // These null checks run after the superclass constructor, which has already received the
        // arguments.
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
        this.listener = listener;
    }
    
    @Override
    public void a(final Object value) {
        final String s = (String) value;
        this.listener.a(s);
    }
    
    @Override
    public l_2<String> a(final b.b.b.i_2 response) {
        try {
            if (response == null) {
                i_2.a("response");
                throw null;
            }
            final byte[] data = response.b;
            i_2.a(data, "response.data");
            final String jsonString = new String(data, a.a);
            // getJSONArray throws JSONException when "pref" is missing, and that exception
            // propagates unwrapped.
            final JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("pref");
            String host;
            // Only the first entry is read. An empty array yields no host.
            if ((jsonArray != null ? jsonArray.length() : 0) > 0) {
                final Uri parse = Uri.parse(jsonArray.getJSONObject(0).getString("value"));
                i_2.a(parse, "Uri.parse(urlValue)");
                host = parse.getHost();
            }
            else {
                host = null;
            }
            l_2 result;
            // Without a usable host, an error result with a null cause is returned instead of a
            // success.
            if (host == null || e.y.j_2.c(host)) {
                result = new l_2<>(null);
                i_2.a(result, "Response.error(null)");
            }
            else {
                final b.b.b.a.a_2 cacheEntry = e0.a(response);
                result = new l_2<>(host, cacheEntry);
                i_2.a(result, "Response.success(host, H\u2026seCacheHeaders(response))");
            }
            return result;
        }
        catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave this method as they are, without
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public Map<String, String> h() {
        // Only Accept is sent. This request carries no credential headers.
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
