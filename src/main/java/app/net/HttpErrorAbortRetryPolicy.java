package app.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Retry policy that gives up on any HTTP status of 400 or higher.
 */
public class HttpErrorAbortRetryPolicy extends DefaultRetryPolicy
{
    public HttpErrorAbortRetryPolicy(final ApiClient apiClient, final int initialTimeoutMs, final int maxNumRetries, final float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
    
    @Override
    public void retry(final VolleyError cause) throws VolleyError {
        // Responses with status 400 and above are not retried.
        if (cause != null) {
            final NetworkResponse networkResponse = cause.networkResponse;
            // An error with no network response skips the status check and is left to the base
            // policy.
            if (networkResponse != null && networkResponse.statusCode >= 400) {
                throw cause;
            }
        }
        super.retry(cause);
    }
}
