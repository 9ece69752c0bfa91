/*
 * Unsubscribing removes the stored global-layout listener from the view. MainThreadSubscription
 * runs this once, on the main thread.
 */
package app.device.ui;

import rx.android.MainThreadSubscription;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutListenerRemover extends MainThreadSubscription {

    public final View view;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;

    public GlobalLayoutListenerRemover(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onUnsubscribe() {
        // Looks up the view's current ViewTreeObserver at removal time instead of keeping one from
        // registration.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
