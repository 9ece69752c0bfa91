package b.a.a.d.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Forwards each call to every tracker in the order they were added: Google Analytics first, then
 * Firebase.
 */
public final class AnalyticsManager implements AnalyticsSink {
    /**
     * Held only while init builds and publishes a new instance; getInstance reads the field
     * without it.
     */
    public static final Lock LOCK = new ReentrantLock();

    @SuppressLint("StaticFieldLeak")
    public static AnalyticsManager instance;

    public final Collection<AnalyticsSink> trackers;

    public AnalyticsManager(final Context appContext) {
        trackers = new ArrayList<>();

        // Building this tracker installs its exception reporter as the default handler, so each
        // new manager adds another reporter to the chain.
        trackers.add(new GoogleAnalyticsTracker(appContext));
        trackers.add(new FirebaseTracker(appContext));
    }

    /**
     * Always builds a fresh manager and replaces the current instance, re-creating both trackers.
     */
    public static AnalyticsManager init(final Context context) {
        String tag = context.getClass().getSimpleName();
        LOCK.lock();
        try {
            // Built on the application context rather than the caller's, so the static instance
            // does not hold on to an Activity.
            final AnalyticsManager client = new AnalyticsManager(context.getApplicationContext());
            instance = client;
        }
        finally {
            LOCK.unlock();
        }
        return instance;
    }

    /**
     * Throws IllegalStateException until init has run at least once.
     */
    public static AnalyticsManager getInstance() {
        final AnalyticsManager client = instance;
        if (client == null) {
            throw new IllegalStateException("AnalyticsManager wasn't initialized");
        }

        return client;
    }

    /**
     * Track entering a screen.
     */
    @Override
    public void trackScreen(final String screenName) {
        // A tracker that throws ends the loop, so the trackers after it miss the call.
        for (final AnalyticsSink tracker : trackers) {
            tracker.trackScreen(screenName);
        }
    }

    /**
     * Called for each event (user clicks button, action is performed, ...).
     *
     * @param category the general event category
     * @param action the action of the event
     * @param label the label related to the action
     * @param value the value of the label
     */
    @Override
    public void logEvent(final String category,
                         final String action,
                         final String label,
                         final long value) {
        for (final AnalyticsSink tracker : trackers) {
            tracker.logEvent(category, action, label, value);
        }
    }

    /**
     * Log an exception (break) in the application.
     * @param description description of the exception
     * @param isFatal true if the exception is fatal, otherwise false
     */
    @Override
    public void logException(final String description, final boolean isFatal) {
        for (final AnalyticsSink tracker : trackers) {
            tracker.logException(description, isFatal);
        }
    }

    /**
     * Passes the user id to every tracker.
     *
     * @param userId the user id
     */
    @Override
    public void setUserId(String userId) {
        for (final AnalyticsSink tracker : trackers) {
            tracker.setUserId(userId);
        }
    }
}
