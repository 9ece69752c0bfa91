/*
 * Lets a Kotlin no-argument function returning Unit run as a Runnable; run invokes it and fails if
 * the call returns null.
 */
package app.pelvovik.history.source;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionRunnable implements Runnable {
    public final Function0<Unit> function;
    
    public FunctionRunnable(final Function0<Unit> function) {
        this.function = function;
    }
    
    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(), "invoke(...)");
    }
}
