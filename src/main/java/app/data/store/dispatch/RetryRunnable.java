/*
 * Wraps a stored Kotlin closure as a Runnable so an Executor can run a load again.
 */
package app.data.store.dispatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RetryRunnable implements Runnable {

    @Override
    public final void run() {
        // The closure always runs, and a null return then throws.
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(), "invoke(...)");
    }

    public final Function0 function;

    public RetryRunnable(Function0 function) {
        this.function = function;
    }
}
