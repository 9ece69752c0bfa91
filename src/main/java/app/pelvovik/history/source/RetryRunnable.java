/*
 * Runs a stored Kotlin no-argument action on an executor, as used by retry() in the history data
 * source.
 */
package app.pelvovik.history.source;

import kotlin.jvm.functions.Function0;

public final class RetryRunnable implements Runnable {
    public final Function0 action;

    public RetryRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
