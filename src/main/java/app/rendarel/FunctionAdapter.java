/*
 * Wraps a Kotlin one-argument function so it can be used where an androidx arch Function is
 * expected, passing each apply call on to invoke.
 */
package app.rendarel;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function<Object, Object> {
    public final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return this.function.invoke(value);
    }
}
