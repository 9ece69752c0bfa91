/*
 * Sends each AnalyticsSink call to Google Analytics through one Tracker configured from the
 * analytics_ga XML resource, setting hit fields by their ampersand parameter keys. The constructor
 * also installs an exception reporter as the default handler for uncaught exceptions.
 */
package b.a.a.d.analytics;

import android.content.Context;

import com.pelderix.pulse.R;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class GoogleAnalyticsTracker implements AnalyticsSink {

    public final GoogleAnalytics analytics;
    public final Tracker tracker;

    public GoogleAnalyticsTracker(final Context context) {
        this.analytics = GoogleAnalytics.getInstance(context);
        this.tracker = analytics.newTracker(R.xml.analytics_ga);
        setupExceptionReporter(context);
    }

    /**
     * Puts the Google Analytics exception reporter in front of the current default handler.
     */
    public final synchronized void setupExceptionReporter(Context appContext) {
        // The reporter keeps the default handler that is current at this moment and passes crashes
        // on to it, so each new instance adds one more layer to the chain.
        Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                tracker,
                Thread.getDefaultUncaughtExceptionHandler(),
                appContext);
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
    }

    @Override
    public void trackScreen(final String screenName) {
        // Setting the screen name on the tracker rather than on the hit keeps it on later hits
        // too, until the next screen replaces it.
        tracker.set("&cd", screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void logEvent(final String category,
                         final String action,
                         final String label,
                         final long value) {
        final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.set("&ec", category);
        eventBuilder.set("&ea", action);
        eventBuilder.set("&el", label);
        // Hit fields are strings, so the long value is converted first; 42 is sent as "42".
        eventBuilder.set("&ev", Long.toString(value));
        tracker.send(eventBuilder.build());
    }

    @Override
    public void logException(final String description, final boolean isFatal) {
        final HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();
        exceptionBuilder.set("&exd", description);
        exceptionBuilder.set("&exf", (isFatal ? "1" : "0"));
        tracker.send(exceptionBuilder.build());
    }

    @Override
    public void setUserId(String userId) {
        // Stored on the tracker, so the id goes along with every later hit this tracker sends.
        tracker.set("&uid", userId);
    }
}
