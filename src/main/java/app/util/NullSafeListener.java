/*
 * Wraps a Volley response listener so that a null response goes to a separate callback and any
 * other response reaches the wrapped listener; exactly one of the two runs per response.
 */
package app.util;

import com.android.volley.Response;

public final class NullSafeListener<T> implements Response.Listener<T> {
    public final Response.Listener<T> delegate;
    public final NullCallback nullCallback;

    public interface NullCallback {
        public void onNullValue();
    }

    public NullSafeListener(Response.Listener<T> delegate, NullCallback nullCallback) {
        this.delegate = delegate;
        this.nullCallback = nullCallback;
    }

    @Override
    public void onResponse(T result) {
        if (result == null) {
            nullCallback.onNullValue();
        } else {
            delegate.onResponse(result);
        }
    }
}
