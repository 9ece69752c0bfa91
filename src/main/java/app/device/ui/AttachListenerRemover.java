/*
 * Unsubscribing removes the stored attach-state listener from the stored view.
 * MainThreadSubscription runs onUnsubscribe once, on the main thread, where view listeners are
 * changed.
 */
package app.device.ui;

import rx.android.MainThreadSubscription;

import android.view.View;

public final class AttachListenerRemover extends MainThreadSubscription {

    public final View view;
    public final View.OnAttachStateChangeListener listener;

    public AttachListenerRemover(View view, View.OnAttachStateChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onUnsubscribe() {
        view.removeOnAttachStateChangeListener(listener);
    }
}
