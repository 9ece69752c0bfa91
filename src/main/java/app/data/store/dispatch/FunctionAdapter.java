/*
 * Lets a Kotlin Function1 stand in for an androidx Function: apply passes its input to invoke and
 * returns the result.
 */
package app.data.store.dispatch;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function {
    public final Function1 function;

    @Override
    public final  Object apply(Object input) {
        return function.invoke(input);
    }

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }
}
