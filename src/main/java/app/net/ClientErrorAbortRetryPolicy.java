package app.net;

import b.b.b.d;
import b.b.b.i_2;

import com.android.volley.VolleyError;

/**
 * Retry policy that ends retrying as soon as the server answers with a client or server error
 * status.
 */
public class ClientErrorAbortRetryPolicy extends d
{
    public ClientErrorAbortRetryPolicy(final ApiClient apiClient, final int initialTimeoutMs, final int maxNumRetries, final float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void a(final VolleyError cause) throws VolleyError {
        // Responses with status 400 and above are not retried.
        if (cause != null) {
            final i_2 networkResponse = cause.a;
            // An error with no network response skips this check and is handled by the base
            // policy.
            if (networkResponse != null && networkResponse.a >= 400) {
                throw cause;
            }
        }
        super.a(cause);
    }
}
