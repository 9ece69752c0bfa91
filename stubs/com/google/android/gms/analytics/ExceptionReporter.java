// Stand-in for the Google Analytics exception reporter (play-services-analytics-impl): sends a
// fatal exception hit to its tracker, then hands the exception to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = throwable.getClass().getSimpleName() + " (@" + thread.getName() + ")";
        tracker.send(new HitBuilders.ExceptionBuilder().set("&exd", description).set("&exf", "1").build());
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
