package app.pelvovik.history.source;

import e.u.b.l_2;

/**
 * Forwards each call to the wrapped function with the argument unchanged.
 */
public final class FunctionAdapter implements g.c.a.c.a {
    public final l_2 function;
    
    public FunctionAdapter(final l_2 function) {
        this.function = function;
    }
    
    @Override
    public final Object a(final Object p1) {
        return this.function.a(p1);
    }
}
