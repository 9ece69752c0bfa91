package app.net;

import app.dashboard.model.AbstractCommand;
import app.util.StringUtils;
import b.b.b.a;
import b.b.b.i_2;
import b.b.b.j_2;
import b.b.b.l_2;
import b.g.c.k_2;

import com.android.volley.ParseError;
import com.google.gson.JsonSyntaxException;

import g.b0.e0;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Like AuthenticatedJsonRequest, but it sends no X-version or device User-Agent. X-expires is sent
 * only when longExpiry is set.
 */
public class ExpiringJsonRequest<T> extends j_2<T>
{
    public Map<String, String> headers;
    public final k_2 gson;
    public final l_2.b_2<T> listener;
    public String login;
    public String password;
    public final Type responseType;
    public String token;
    public boolean longExpiry = false;
    
    public ExpiringJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final l_2.b_2<T> listener, final l_2.a errorListener, final String login, final String password, final String token) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.login = login;
        this.password = password;
        this.token = token;
        // ShortRetryPolicy allows one retry, with a 5000 ms initial timeout and multiplier 1.0. It
        // never retries on a status of 400 or higher.
        this.m = new ShortRetryPolicy(5000, 1, 1.0f);
    }
    
    @Override
    public void a(final T t) {
        this.listener.a(t);
    }
    
    @Override
    public l_2<T> a(final i_2 response) {
        try {
            final String json = new String(response.b, e0.a(response.c));
            if (this.responseType.equals(String.class)) {
                final a.a_2 cacheEntry = e0.a(response);
                return new l_2<>((T) json, cacheEntry);
            }
            final Object parsed = this.gson.a(json, this.responseType);
            // Any parsed AbstractCommand is reset before it reaches the listener.
            if (parsed instanceof AbstractCommand) {
                ((AbstractCommand) parsed).reset();
            }
            final a.a_2 cacheEntry = e0.a(response);
            return new l_2<>((T) parsed, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            return new l_2<>(new ParseError(ex));
        }
    }
    
    @Override
    public Map<String, String> h() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final AppHolder instance = AppHolder.instance;
        // Null or empty credentials are left out of the headers.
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
        // X-appKey appears only after AppHolder.init has computed sessionKey.
        final Object sessionKey = AppHolder.instance.sessionKey;
        if (sessionKey != null) {
            hashMap.put("X-appKey", sessionKey.toString());
        }
        // longExpiry starts false, so X-expires is left out unless a caller sets the flag first.
        if (this.longExpiry) {
            hashMap.put("X-expires", Long.toString(172800000L));
        }
        hashMap.put("X-format", "json");
        hashMap.put("X-locale", "en_us");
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

    /**
     * Token-only form. login and password stay null, so X-token is the only credential sent.
     */
    public ExpiringJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final l_2.b_2<T> listener, final l_2.a errorListener, final String token) {
        super(method, url, errorListener);
        this.listener = listener;
        this.responseType = responseType;
        this.gson = gson;
        this.token = token;
        this.m = new ShortRetryPolicy(5000, 1, 1.0f);
    }
}
