/*
 * Builds a Volley request bound to the given success and error listeners.
 */
package app.net;

import com.android.volley.Request;
import com.android.volley.Response;

public interface RequestFactory<T>
{
    Request<T> createRequest(final Response.Listener<T> listener, final Response.ErrorListener errorListener);
}
