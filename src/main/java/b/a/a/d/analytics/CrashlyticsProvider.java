/*
 * Kotlin no-argument function that fetches the FirebaseCrashlytics singleton; CrashHandler wraps
 * it in a lazy delegate, so the lookup runs only on the first getCrashlytics call.
 */
package b.a.a.d.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CrashlyticsProvider extends Lambda<FirebaseCrashlytics> implements Function0<FirebaseCrashlytics> {
    public static final CrashlyticsProvider INSTANCE = new CrashlyticsProvider();

    public CrashlyticsProvider() {
        // Zero is the lambda's arity, matching the no-argument invoke of Function0.
        super(0);
    }

    @Override
    public FirebaseCrashlytics invoke() {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        if (firebaseCrashlytics != null) {
            return firebaseCrashlytics;
        }
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }
}
