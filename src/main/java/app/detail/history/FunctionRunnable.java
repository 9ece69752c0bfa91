/*
 * Lets a Kotlin no-argument function run as a Runnable on an Executor, discarding its result.
 */
package app.detail.history;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final Function0 function;

    public FunctionRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
