package app.device.ui;

import rx.functions.Action1;

import java.lang.ref.WeakReference;

/**
 * Forwards results to a listener that is only weakly referenced.
 */
public class WeakListener<T> implements Action1<T> {
    public final WeakReference<Action1<T>> listenerRef;

    public WeakListener(Action1<T> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /** {@inheritDoc} */
	@Override
	public void call(T arg) {
        // Read the reference once, so the listener cannot be collected between check and call;
        // once collected, results are dropped silently.
        final Action1<T> listener = listenerRef.get();
        if (null != listener) {
        	listener.call(arg);
        }
	}

}
