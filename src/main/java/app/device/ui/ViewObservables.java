package app.device.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import rx.Observable;

/**
 * View events as observables: the view after each layout pass, and the view once it is detached
 * from its window. The listeners are removed when the subscriber unsubscribes.
 */
public final class ViewObservables {
    private ViewObservables() {
    }

    public static Observable<View> layouts(View view) {
        return Observable.create(subscriber -> {
            ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(view);
                }
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            subscriber.add(new GlobalLayoutListenerRemover(view, listener));
        });
    }

    public static Observable<View> detaches(View view) {
        return Observable.create(subscriber -> {
            AttachStateListener listener = new AttachStateListener(subscriber, view);
            view.addOnAttachStateChangeListener(listener);
            subscriber.add(new AttachListenerRemover(view, listener));
        });
    }
}
