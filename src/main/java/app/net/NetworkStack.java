/*
 * Builds and starts a Volley request queue with a 1 MiB disk cache in the app cache directory. Its
 * HttpURLConnection stack passes every URL through ServerOverride.rewrite first. It also installs
 * a fresh CookieManager as the process-wide default cookie handler.
 */
package app.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class NetworkStack
{
    public RequestQueue requestQueue;
    
    public NetworkStack(final Context context) {
        context.getClass().getSimpleName();
        // If any step throws, the exception is dropped and requestQueue stays null.
        try {
            final String message = "Instantiating disk based cache at " + context.getCacheDir();
            final DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 1048576);
            final HurlStack stack = new HurlStack(ServerOverride::rewrite);
            final BasicNetwork network = new BasicNetwork(stack);
            // Each construction replaces the JVM-wide default handler, so cookies kept by an
            // earlier manager are no longer used.
            CookieHandler.setDefault(new CookieManager());
            this.requestQueue = new RequestQueue(cache, network);
            this.requestQueue.start();
        }
        catch (Exception ex) {}
    }
}
