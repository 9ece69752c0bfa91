package app.net;

import android.text.TextUtils;

import b.b.b.a;
import b.b.b.d;
import b.b.b.i_2;
import b.b.b.j_2;
import b.b.b.l_2;

import com.android.volley.ParseError;
import com.google.gson.JsonSyntaxException;

import g.b0.e0;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the body as JSON, with an optional Authorization header. Only String response types are
 * handled.
 */
public class JsonPostRequest<T> extends j_2<T>
{
    public static final String TAG;
    public String authorization;
    public String body;
    public l_2.b_2<T> listener;
    public Type responseType;
    
    public JsonPostRequest(final int method, final String url, final Type responseType, final String authorization, final String body, final l_2.b_2<T> listener, final l_2.a errorListener) {
        super(method, url, errorListener);
        this.responseType = responseType;
        this.authorization = authorization;
        this.body = body;
        this.listener = listener;
        // Uses the plain d policy: 2500 ms initial timeout, one retry, multiplier 1.0. It has no
        // 400-and-up cutoff like the other requests.
        this.m = new d(2500, 1, 1.0f);
    }
    
    @Override
    public void a(final T t) {
        this.listener.a(t);
    }
    
    @Override
    public l_2<T> a(final i_2 response) {
        try {
            final String string = new String(response.b, e0.a(response.c));
            if (this.responseType.equals(String.class)) {
                final a.a_2 cacheEntry = e0.a(response);
                return new l_2<>((T) string, cacheEntry);
            }
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            return new l_2<>(new ParseError(ex));
        }
        throw null;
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
        // getBytes encodes with the platform default charset.
        return body.getBytes();
    }
    
    @Override
    public Map<String, String> h() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // TextUtils.isEmpty treats null and "" the same, so neither adds the header.
        if (!TextUtils.isEmpty(this.authorization)) {
            hashMap.put("Authorization", this.authorization);
        }
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
    
    @Override
    public Map<String, String> j() {
        return null;
    }
    
    static {
        TAG = JsonPostRequest.class.getSimpleName();
    }
}
