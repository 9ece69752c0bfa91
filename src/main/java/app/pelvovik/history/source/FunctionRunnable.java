package app.pelvovik.history.source;

import e.o_2;

/**
 * Runs a stored retry function on the executor it is given to.
 */
public final class FunctionRunnable implements Runnable {
    public final e.u.b.a<o_2> function;
    
    public FunctionRunnable(final e.u.b.a<o_2> function) {
        this.function = function;
    }
    
    @Override
    public final void run() {
        e.u.c.i_2.a(this.function.a(), "invoke(...)");
    }
}
