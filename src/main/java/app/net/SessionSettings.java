package app.net;

import app.dashboard.model.PulseApiError;

import b.g.c.o_2;
import b.g.c.q;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;

import o.y.b_2;

/**
 * Holds login and token. Both start empty and never become null.
 */
public final class SessionSettings extends BaseApiClient
{
    public String token;
    public String login;

    public SessionSettings(final NetworkStack networkStack) {
        super(networkStack);
        this.token = "";
        this.login = "";
    }
    
    public static String deserializeString(final q element, final Type type, final o_2 context) {
        return "";
    }
    
    /**
     * Wraps the Volley error in a PulseApiError before passing it to the callback.
     */
    public static void deliverError(final b_2 callback, final VolleyError volleyError) {
        callback.a(new PulseApiError(volleyError));
    }
    
    /**
     * A null login is stored as an empty string, so the field never becomes null.
     */
    public void setLogin(final String login) {
        String s = login;
        if (login == null) {
            s = "";
        }
        this.login = s;
    }
    
    public void setToken(final String token) {
        String s = token;
        if (token == null) {
            s = "";
        }
        this.token = s;
    }
}
