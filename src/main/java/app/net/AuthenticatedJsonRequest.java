package app.net;

import android.content.Context;
import android.os.Build;

import app.util.StringUtils;
import b.b.a.a.a;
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
import java.util.Locale;
import java.util.Map;

/**
 * Authenticated request. The body is parsed by gson into responseType, or returned as text when
 * that type is String. Headers are rebuilt on every call.
 */
public class AuthenticatedJsonRequest<T> extends j_2<T>
{
    public Map<String, String> headers;
    public final k_2 gson;
    public final l_2.b_2<T> listener;
    public String login;
    public String password;
    public final Type responseType;
    public String token;
    
    public AuthenticatedJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final l_2.b_2<T> listener, final l_2.a errorListener, final String login, final String password, final String token) {
        super(method, url, errorListener);
        this.gson = gson;
        this.responseType = responseType;
        this.listener = listener;
        this.login = login;
        this.password = password;
        this.token = token;
        // Allows one retry, with a 5000 ms initial timeout and a backoff multiplier of 1.0. Any
        // status of 400 or higher ends the request at once.
        this.m = new StandardRetryPolicy(5000, 1, 1.0f);
    }
    
    @Override
    public void a(final T t) {
        this.listener.a(t);
    }
    
    @Override
    public l_2<T> a(final i_2 response) {
        try {
            final String body = new String(response.b, e0.a(response.c));
            // String.class skips gson, so a text body cannot cause a JSON syntax error.
            if (this.responseType.equals(String.class)) {
                final b.b.b.a.a_2 cacheEntry = e0.a(response);
                return new l_2<>((T) body, cacheEntry);
            }
            final Object parsed = this.gson.a(body, this.responseType);
            final b.b.b.a.a_2 cacheEntry = e0.a(response);
            return new l_2<>((T) parsed, cacheEntry);
        }
        catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            // An unsupported charset or malformed JSON is returned as a ParseError result instead
            // of being thrown.
            return new l_2<>(new ParseError(ex));
        }
    }
    
    @Override
    public Map<String, String> h() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final AppHolder instance = AppHolder.instance;
        // Credential headers are added only when the value is non-empty. Null and "" are both left
        // out.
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
        // Falls back to "6.0" when AppHolder.init has not yet built serviceConfig.
        final ApiClient serviceConfig = instance.serviceConfig;
        String version;
        if (serviceConfig != null) {
            version = serviceConfig.apiVersion;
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
        // Only AppHolder.init sets this context, so calling this before init throws
        // NullPointerException.
        final Context context = instance.context;
        String deviceType;
        // The checks run in order, so a watch or a TV is never reported as a tablet, even with a
        // wide screen.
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
        a.a(sb, "; OS ", sdkVersion, "; ", locale);
        hashMap.put("User-Agent", sb.append("; ").append(Build.MODEL).append(")").toString());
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
     * Token-only form. login and password stay null, so X-token is the only credential header
     * sent.
     */
    public AuthenticatedJsonRequest(final int method, final String url, final Type responseType, final k_2 gson, final l_2.b_2<T> listener, final l_2.a errorListener, final String token) {
        super(method, url, errorListener);
        this.listener = listener;
        this.responseType = responseType;
        this.gson = gson;
        this.token = token;
        this.m = new StandardRetryPolicy(5000, 1, 1.0f);
    }
}
