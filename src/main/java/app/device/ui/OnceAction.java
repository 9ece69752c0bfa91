package app.device.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.schedulers.Schedulers;

public abstract class OnceAction implements Subscription {
    public final AtomicBoolean unsubscribed = new AtomicBoolean();

    @Override
    public final boolean isUnsubscribed() {
        return unsubscribed.get();
    }

    /**
     * Marks this instance as unsubscribed and, the first time only, runs the action on the trampoline scheduler.
     */
    @Override
    public final void unsubscribe() {
        // compareAndSet lets only the first of any repeated or concurrent calls schedule run(),
        // and isUnsubscribed() returns true from then on.
        if (unsubscribed.compareAndSet(false, true)) {
            Schedulers.trampoline().createWorker().schedule(this::run);
        }
    }

    /**
     * Runs a single shot action.
     */
    public abstract void run();

}
