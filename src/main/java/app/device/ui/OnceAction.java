package app.device.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import o.w;

import rx.schedulers.Schedulers;

public abstract class OnceAction implements w {
    public final AtomicBoolean unsubscribed = new AtomicBoolean();

    @Override
    public final boolean b() {
        return unsubscribed.get();
    }

    /**
     * Marks this instance as unsubscribed and, the first time only, runs the action on the trampoline scheduler.
     */
    @Override
    public final void d() {
        // compareAndSet lets only the first of any repeated or concurrent calls schedule run(),
        // and b() returns true from then on.
        if (unsubscribed.compareAndSet(false, true)) {
            Schedulers.trampoline().createWorker().a(this::run);
        }
    }

    /**
     * Runs a single shot action.
     */
    public abstract void run();

}
