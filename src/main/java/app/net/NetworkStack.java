package app.net;

import android.content.Context;

import b.b.b.k_2;
import b.b.b.o.b_2;
import b.b.b.o.d;
import b.b.b.o.f;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Owns the request queue that every client in AppHolder shares.
 */
public final class NetworkStack
{
    public k_2 requestQueue;
    
    public NetworkStack(final Context context) {
        context.getClass().getSimpleName();
        try {
            final String message = "Instantiating disk based cache at " + context.getCacheDir();
            final d cache = new d(context.getCacheDir(), 1048576);
            final f stack = new f();
            final b_2 network = new b_2(stack);
            // Installs a fresh CookieManager as the process default. AppHolder.clearCookies casts
            // the default handler back to this type.
            CookieHandler.setDefault(new CookieManager());
            this.requestQueue = new k_2(cache, network);
            this.requestQueue.a();
        }
        catch (Exception ex) {}
    }
}
