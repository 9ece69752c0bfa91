package b.a.a.d.analytics;

import timber.log.Timber;

import app.dashboard.model.Panel;
import app.dashboard.model.User;
import app.model.api.envelope.PcsServerObject;
import app.model.api.envelope.PcsServiceProfileObject;
import app.parcel.PulseUserObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0003\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\0\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0001\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0002J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\f\u001a\u00020\rH\u0016R\u001b\u0010\u0004\u001a\u00020\u00058BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\b\u0010\t\u001a\u0004\b\u0006\u0010\u0007R\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/pelderix/pulse/utils/analytics/CrashHandler;",
        "Ljava/lang/Thread$UncaughtExceptionHandler;", "mPreviousUEH", "(Ljava/lang/Thread$UncaughtExceptionHandler;)V",
        "crashlytics", "Lcom/google/firebase/crashlytics/FirebaseCrashlytics;", "getCrashlytics",
        "()Lcom/google/firebase/crashlytics/FirebaseCrashlytics;", "crashlytics$delegate", "Lkotlin/Lazy;",
        "generateCrashMessage", "", "e", "", "uncaughtException", "", "t", "Ljava/lang/Thread;", "Companion",
        "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG;
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CrashHandler.class), "crashlytics", "getCrashlytics()Lcom/google/firebase/crashlytics/FirebaseCrashlytics;"))};
    public final Lazy crashlytics;
    public final Thread.UncaughtExceptionHandler previousHandler;

    static {
        String simpleName = CrashHandler.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "CrashHandler::class.java.simpleName");
        TAG = simpleName;
    }

    public CrashHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.previousHandler = uncaughtExceptionHandler;
        this.crashlytics = LazyKt.lazy(CrashlyticsProvider.INSTANCE);
    }

    public final FirebaseCrashlytics getCrashlytics() {
        Lazy lazy = this.crashlytics;
        KProperty kProperty = delegatedProperties[0];
        return (FirebaseCrashlytics) lazy.getValue();
    }

    /**
     * Stores the user's server, id, tier and panel as crash keys and prefixes them to the exception message.
     */
    public final String generateCrashMessage(Throwable throwable) {
        Timber.tag(TAG).d("generateCrashMessage()");
        PulseUserObject pulseUser = PulseUserObject.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(pulseUser, "PulseUserObject.getInstance()");
        String prefix = "";
        PcsServerObject pcsServerObject = pulseUser.state.selectedServerObject;
        if (pcsServerObject != null) {
            getCrashlytics().setCustomKey("Server Name", pcsServerObject.name);
            prefix = pcsServerObject.name + " ";
        }
        User user = pulseUser.state.user;
        if (user != null) {
            FirebaseCrashlytics firebaseCrashlytics = getCrashlytics();
            String userId = user.userId;
            if (userId == null) {
                userId = "";
            }
            firebaseCrashlytics.setCustomKey("User ID", userId);
            prefix = prefix + user.userId + " ";
        }
        PcsServiceProfileObject pcsServiceProfileObject = pulseUser.state.pcsServiceProfile;
        if (pcsServiceProfileObject != null) {
            FirebaseCrashlytics firebaseCrashlytics = getCrashlytics();
            String serviceProfile = pcsServiceProfileObject.serviceProfile;
            if (serviceProfile == null) {
                serviceProfile = "";
            }
            firebaseCrashlytics.setCustomKey("Tier Info", serviceProfile);
            prefix = prefix + pcsServiceProfileObject.serviceProfile + " ";
        }
        Panel panel = pulseUser.state.panel;
        if (panel != null) {
            getCrashlytics().setCustomKey("Panel Name", panel.panelName);
            prefix = prefix + panel.panelName + " ";
        }
        return new StringBuilder().append(prefix).append(throwable.getMessage()).toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (thread == null) {
            Intrinsics.checkParameterIsNotNull(thread, "t");
            throw null;
        } else if (throwable != null) {
            Timber.e("uncaughtException() %s", throwable.getMessage());
            try {
                String crashMessage = generateCrashMessage(throwable);
                getCrashlytics().log(crashMessage);
                Timber.tag(TAG).d("uncaughtException() log: %s", crashMessage);
            } catch (Exception e) {
                Timber.e(new Exception(), "log fail");
                e.printStackTrace();
            }
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        } else {
            Intrinsics.checkParameterIsNotNull(throwable, "e");
            throw null;
        }
    }
}
