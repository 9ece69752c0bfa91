/*
 * Forwards window-detach events to an Rx subscriber. Each detach emits the view passed to the
 * constructor, not the callback's argument, and nothing is emitted once the subscriber has
 * unsubscribed. Attach events are ignored.
 */
package app.device.ui;

import android.view.View;

import rx.Subscriber;

/**
 * Emits the view when it is detached from its window.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {

    public final Subscriber owner;
    public final View view;

    public AttachStateListener(Subscriber owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (!owner.isUnsubscribed()) {
            owner.onNext(view);
        }
    }
}
