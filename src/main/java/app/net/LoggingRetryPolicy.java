/*
 * Retry policy that stops at once on errors whose response status is 400 or above and hands every
 * other failure to DefaultRetryPolicy.
 */
package app.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class LoggingRetryPolicy extends DefaultRetryPolicy
{
    public LoggingRetryPolicy(final ApiClient apiClient, final int initialTimeoutMs, final int maxNumRetries, final float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
    
    @Override
    public void retry(final VolleyError cause) throws VolleyError {
        final String message = "Update retry, error = " + cause;
        if (cause != null) {
            final NetworkResponse networkResponse = cause.networkResponse;
            if (networkResponse != null && networkResponse.statusCode >= 400) {
                throw cause;
            }
        }
        // Only failures without a response, or with a status under 400, reach this point. The
        // default retry count and backoff then decide.
        super.retry(cause);
    }
}
