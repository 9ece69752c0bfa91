package app.net;

import b.b.b.d;
import b.b.b.i_2;

import com.android.volley.VolleyError;

/**
 * Policy used by ExpiringJsonRequest. Any status of 400 or higher stops retrying.
 */
public final class ShortRetryPolicy extends d
{
    public ShortRetryPolicy(final int initialTimeoutMs, final int maxNumRetries, final float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
    
    @Override
    public void a(final VolleyError cause) throws VolleyError {
        // Responses with status 400 and above are not retried.
        if (cause != null) {
            final i_2 networkResponse = cause.a;
            // An error with no network response skips the status check and is handled by the base
            // policy.
            if (networkResponse != null && networkResponse.a >= 400) {
                throw cause;
            }
        }
        super.a(cause);
    }
}
