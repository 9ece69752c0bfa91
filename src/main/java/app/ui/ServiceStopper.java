package app.ui;

import android.content.Context;
import android.content.Intent;

import e.o_2;
import e.u.b.a;

/**
 * Runs the holder's unbind callback, if any, before stopping. The result is true only when a
 * matching running service was stopped.
 */
public final class ServiceStopper implements Condition {
    public final ServiceCallbackHolder filterSource;
    public final Context context;
    public final Intent intent;

    @Override
    public final boolean isSatisfied() {
        a<o_2> callback = filterSource.unbindCallback;
        if (callback != null) {
            o_2 invoke = callback.a();
        }
        return context.stopService(intent);
    }

    public ServiceStopper(ServiceCallbackHolder filterSource, Context context, Intent intent) {
        this.filterSource = filterSource;
        this.context = context;
        this.intent = intent;
    }
}
