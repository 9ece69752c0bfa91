package app.device.ui;

import android.content.Context;

import e.u.c.i_2;

/**
 * A simple holder of the context
 */
public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        // Fails at construction, so a held context is never null.
        if (context == null) {
            i_2.a("context");
            throw null;
        }
        this.context = context;
    }
}
