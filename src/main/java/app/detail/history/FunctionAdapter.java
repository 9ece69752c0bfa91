/*
 * Bridges a Kotlin one-argument function to the androidx Function interface, so Kotlin lambdas or
 * property references can drive LiveData transformations.
 */
package app.detail.history;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function<Object, Object> {
    public final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object input) {
        return this.function.invoke(input);
    }
}
