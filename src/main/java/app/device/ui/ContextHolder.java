/*
 * Holds a non-null context given at construction; a null argument is rejected with an exception
 * before the field is set.
 */
package app.device.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * A simple holder of the context
 */
public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        this.context = context;
    }
}
