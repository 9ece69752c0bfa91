/*
 * Maps each AnalyticsSink call onto Firebase Analytics. Screens become cev_base_view events, and
 * both events and exceptions become cev_base_event events whose bundle keys carry the cev_ prefix.
 */
package b.a.a.d.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracker implements AnalyticsSink {
    public final FirebaseAnalytics analytics;

    public FirebaseTracker(final Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackScreen(final String screenName) {
        final Bundle bundle = new Bundle();
        bundle.putString("cev_screen_name", screenName);
        this.analytics.logEvent("cev_base_view", bundle);
    }

    @Override
    public void logEvent(final String category,
                         final String action,
                         final String label,
                         final long value) {
        final Bundle bundle = new Bundle();
        bundle.putString("cev_category", category);
        bundle.putString("cev_action", action);
        bundle.putString("cev_label", label);
        // The numeric value goes under the plain key value, without the cev_ prefix the other
        // three keys carry.
        bundle.putLong("value", value);
        this.analytics.logEvent("cev_base_event", bundle);
    }

    @Override
    public void logException(final String description, final boolean isFatal) {
        // Exceptions reuse logEvent, so a fatal error described as "X" arrives as category
        // exception, action X, label fatal and value 1.
        logEvent("exception",
                description,
                isFatal ? "fatal" : "non_fatal",
                1L);
    }

    @Override
    public void setUserId(String userId) {
        // Sets the user id, then the "clabel" user property.
        this.analytics.setUserId(userId);
        this.analytics.setUserProperty("clabel", userId);
    }
}
