/*
 * Unsubscribing removes the stored pre-draw listener from the view's current ViewTreeObserver.
 * MainThreadSubscription runs this once, on the main thread.
 */
package app.device.ui;

import rx.android.MainThreadSubscription;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListenerRemover extends MainThreadSubscription {

    public final View view;
    public final ViewTreeObserver.OnPreDrawListener listener;

    public PreDrawListenerRemover(View view, ViewTreeObserver.OnPreDrawListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onUnsubscribe() {
        view.getViewTreeObserver().removeOnPreDrawListener(listener);
    }
}
