/*
 * A Kotlin lazy initializer that creates a Handler bound to the main looper; super(0) gives the
 * lambda an arity of zero.
 */
package app.editshare;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerFactory extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    @Override
    public Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }

    public MainHandlerFactory() {
        super(0);
    }
}
