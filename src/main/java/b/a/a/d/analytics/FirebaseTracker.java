package b.a.a.d.analytics;

import android.content.Context;
import android.os.Bundle;

import b.g.a.c.g.k.h_2;
import b.g.a.c.g.k.o_2;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends everything as two custom events, cev_base_view and cev_base_event, with the fields carried
 * as bundle parameters.
 */
public final class FirebaseTracker implements AnalyticsSink {
    public final FirebaseAnalytics analytics;

    public FirebaseTracker(final Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackScreen(final String screenName) {
        final Bundle bundle = new Bundle();
        bundle.putString("cev_screen_name", screenName);
        this.analytics.a.a(null, "cev_base_view", bundle, false, true, null);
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
        // The value is stored as a long under "value", while the other fields are strings.
        bundle.putLong("value", value);
        this.analytics.a.a(null, "cev_base_event", bundle, false, true, null);
    }

    @Override
    public void logException(final String description, final boolean isFatal) {
        // Reported as an ordinary event: category "exception", label "fatal" or "non_fatal", value
        // always 1.
        logEvent("exception",
                description,
                isFatal ? "fatal" : "non_fatal",
                1L);
    }

    @Override
    public void setUserId(String userId) {
        // Hands the user id to the measurement client's executor, then sets the "clabel" value.
        h_2 client = this.analytics.a;
        // A missing client throws before anything is queued or set.
        if (client == null) {
            throw null;
        }
        o_2 task = new o_2(client, userId);
        client.c_3.execute(task);
        this.analytics.a.a(null, "clabel", userId, false);
    }
}
