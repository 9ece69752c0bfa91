/*
 * Holds process-wide networking state in one shared instance: the application context, one
 * NetworkStack with the four clients built on it, a session key and a two-thread executor. The
 * clients and context stay null until init first runs. clearCookies acts on the default cookie
 * handler that NetworkStack installs.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;

import app.netlog.LogSink;
import app.util.ColorCodeEncoder;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppHolder
{
    @SuppressLint("StaticFieldLeak")
    public static final AppHolder instance;
    public static final Executor executor;
    public Context context;
    public NestCommandService sessionState;
    public ApiClient serviceConfig;
    public NetworkClient networkConfig;
    public NetworkStack networkStack;
    public Object sessionKey;
    public SessionSettings sessionSettings;
    
    static {
        instance = new AppHolder();
        executor = Executors.newFixedThreadPool(2);
    }
    
    /**
     * Does nothing before init has built networkStack. The cast throws ClassCastException if the
     * default CookieHandler is anything other than a CookieManager.
     */
    public void clearCookies() {
        final NetworkStack networkStack = this.networkStack;
        if (networkStack != null) {
            if (networkStack == null) {
                throw null;
            }
            final CookieManager manager = (CookieManager) CookieHandler.getDefault();
            if (manager != null) {
                final CookieStore cookieStore = manager.getCookieStore();
                if (cookieStore != null) {
                    cookieStore.getCookies().toString();
                    cookieStore.removeAll();
                }
            }
        }
    }
    
    public LogSink getResultSink() {
        if (this.networkStack == null) {
            throw null;
        }
        return null;
    }
    
    /**
     * sessionKey is recomputed on every call, but the null check on context builds the stack and
     * clients only once. Being synchronized keeps two concurrent first calls from building two
     * stacks.
     */
    public synchronized void init(final Context context) {
        context.getClass().getSimpleName();
        this.sessionKey = ColorCodeEncoder.buildColorCode(context);
        if (this.context == null) {
            instance.context = context.getApplicationContext();
            this.networkStack = new NetworkStack(context);
            this.sessionSettings = new SessionSettings(this.networkStack);
            this.serviceConfig = new ApiClient(this.networkStack);
            this.networkConfig = new NetworkClient(this.networkStack);
            this.sessionState = new NestCommandService(this.networkStack);
        }
    }
}
