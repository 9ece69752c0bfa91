package com.pelderix.pulse.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import app.device.ui.GlobalLayoutListenerRemover;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Null-safe handling of the subscriptions screens keep between lifecycle calls.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /** Unsubscribes every subscription the composite holds; the composite stays usable. */
    public static void clear(CompositeSubscription subscriptions) {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /** Unsubscribes the subscription if there is one. */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** True when there is no subscription or it has ended. */
    public static boolean isUnsubscribed(Subscription subscription) {
        return subscription == null || subscription.isUnsubscribed();
    }

    /**
     * Emits the view after each layout pass of its tree; unsubscribing removes the layout
     * listener.
     */
    public static Observable<View> layoutChanges(View view) {
        return Observable.unsafeCreate(subscriber -> {
            ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(view);
                }
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            subscriber.add(new GlobalLayoutListenerRemover(view, listener));
        });
    }
}
