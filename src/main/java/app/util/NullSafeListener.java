package app.util;

import lib.network.callback.ResultCallback;

/**
 * Passes only non-null results on to the delegate. A null result calls nullCallback instead, so
 * both must be non-null.
 */
public final class NullSafeListener<T> implements ResultCallback.Listener<T> {
    public final ResultCallback.Listener<T> delegate;
    public final NullCallback nullCallback;

    public interface NullCallback {
        public void onNullValue();
    }

    public NullSafeListener(ResultCallback.Listener<T> delegate, NullCallback nullCallback) {
        this.delegate = delegate;
        this.nullCallback = nullCallback;
    }

    @Override
    public void onResult(T result) {
        // The delegate never receives null.
        if (result == null) {
            nullCallback.onNullValue();
        } else {
            delegate.onResult(result);
        }
    }
}
