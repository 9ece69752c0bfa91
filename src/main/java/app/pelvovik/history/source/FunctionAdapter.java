/*
 * Wraps a Kotlin one-argument function as an AndroidX Function, so apply passes its input straight
 * to invoke and returns the result.
 */
package app.pelvovik.history.source;

import androidx.arch.core.util.Function;
import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function {
    public final Function1 function;
    
    public FunctionAdapter(final Function1 function) {
        this.function = function;
    }
    
    @Override
    public final Object apply(final Object input) {
        return this.function.invoke(input);
    }
}
