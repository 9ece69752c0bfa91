/*
 * Keeps the current login and token strings on top of BaseApiClient and never lets them hold null.
 * It also provides two static helpers: one wraps a VolleyError in PulseApiError for an Rx
 * callback, and one turns any JSON element into an empty string.
 */
package app.net;

import app.dashboard.model.PulseApiError;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;

import rx.functions.Action1;

public final class SessionSettings extends BaseApiClient
{
    public String token;
    public String login;

    public SessionSettings(final NetworkStack networkStack) {
        super(networkStack);
        this.token = "";
        this.login = "";
    }
    
    public static String deserializeString(final JsonElement element, final Type type, final JsonDeserializationContext context) {
        return "";
    }
    
    public static void deliverError(final Action1<PulseApiError> callback, final VolleyError volleyError) {
        callback.call(new PulseApiError(volleyError));
    }
    
    /**
     * Null becomes an empty string, so readers of login need no null check; setToken follows the
     * same rule.
     */
    public void setLogin(final String login) {
        String value = login;
        if (login == null) {
            value = "";
        }
        this.login = value;
    }
    
    public void setToken(final String token) {
        String value = token;
        if (token == null) {
            value = "";
        }
        this.token = value;
    }
}
