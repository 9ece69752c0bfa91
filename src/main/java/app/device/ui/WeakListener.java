package app.device.ui;

import java.lang.ref.WeakReference;

/**
 * Forwards results to a listener that is only weakly referenced.
 */
public class WeakListener<T> implements o.y.b_2<T> {
    public final WeakReference<o.y.b_2<T>> listenerRef;

    public WeakListener(o.y.b_2<T> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /** {@inheritDoc} */
	@Override
	public void a(T arg) {
        // Read the reference once, so the listener cannot be collected between check and call;
        // once collected, results are dropped silently.
        final o.y.b_2<T> listener = listenerRef.get();
        if (null != listener) {
        	listener.a(arg);
        }
	}

}
