package app.net;

import b.b.b.d;
import b.b.b.i_2;

import com.android.volley.VolleyError;

/**
 * Retry policy that stops on any status of 400 or higher and otherwise defers to the base policy.
 */
public class LoggingRetryPolicy extends d
{
    public LoggingRetryPolicy(final ApiClient apiClient, final int initialTimeoutMs, final int maxNumRetries, final float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
    
    @Override
    public void a(final VolleyError cause) throws VolleyError {
        final String message = "Update retry, error = " + cause;
        if (cause != null) {
            final i_2 networkResponse = cause.a;
            // A status of 400 or above is rethrown at once, so it is never retried. A status of
            // 399 or below, or no response, goes on.
            if (networkResponse != null && networkResponse.a >= 400) {
                throw cause;
            }
        }
        super.a(cause);
    }
}
