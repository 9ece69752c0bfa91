package app.editshare;

import android.os.Handler;
import android.os.Looper;

import e.u.c.j_2;

/**
 * Supplies a Handler bound to the main looper, so the timeline loop runs on the UI thread.
 */
public final class MainHandlerFactory extends j_2 implements e.u.b.a<Handler> {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    @Override
    public Object a() {
        return new Handler(Looper.getMainLooper());
    }

    public MainHandlerFactory() {
        super(0);
    }
}
