/*
 * A Condition whose check first runs the toolbox's unbind callback, when one is set, and then
 * stops the intent's service.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceStopper implements Condition {
    public final FFmpegToolbox filterSource;
    public final Context context;
    public final Intent intent;

    @Override
    public final boolean isSatisfied() {
        Function0<Unit> callback = filterSource.unbindCallback;
        if (callback != null) {
            Unit invoke = callback.invoke();
        }
        // Returns stopService's result, which is true only if a running service was stopped.
        return context.stopService(intent);
    }

    public ServiceStopper(FFmpegToolbox filterSource, Context context, Intent intent) {
        this.filterSource = filterSource;
        this.context = context;
        this.intent = intent;
    }
}
