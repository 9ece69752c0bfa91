package b.a.a.d.analytics;

import com.google.firebase.FirebaseApp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument function that fetches the crashlytics component for CrashHandler's lazy field.
 */
public final class CrashlyticsProvider extends Lambda implements Function0<b.g.b.g.c> {
    public static final CrashlyticsProvider INSTANCE = new CrashlyticsProvider();

    public CrashlyticsProvider() {
        super(0);
    }

    @Override
    public b.g.b.g.c invoke() {
        FirebaseApp app = FirebaseApp.f();
        app.a();
        b.g.b.g.c firebaseCrashlytics = app.d_4.a(b.g.b.g.c.class);
        if (firebaseCrashlytics != null) {
            return firebaseCrashlytics;
        }
        // A missing component throws here instead of handing null to callers.
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }
}
