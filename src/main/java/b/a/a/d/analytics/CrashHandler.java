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
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "CrashHandler::class.java.simpleName");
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
    public final String generateCrashMessage(Throwable th) {
        Timber.tag(TAG).d("generateCrashMessage()");
        PulseUserObject instance = PulseUserObject.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "PulseUserObject.getInstance()");
        String str = "";
        PcsServerObject pcsServerObject = instance.state.selectedServerObject;
        if (pcsServerObject != null) {
            getCrashlytics().setCustomKey("Server Name", pcsServerObject.name);
            str = pcsServerObject.name + " ";
        }
        User user2 = instance.state.user;
        if (user2 != null) {
            FirebaseCrashlytics crashlytics2 = getCrashlytics();
            String str2 = user2.userId;
            if (str2 == null) {
                str2 = "";
            }
            crashlytics2.setCustomKey("User ID", str2);
            str = str + user2.userId + " ";
        }
        PcsServiceProfileObject pcsServiceProfileObject = instance.state.pcsServiceProfile;
        if (pcsServiceProfileObject != null) {
            FirebaseCrashlytics crashlytics3 = getCrashlytics();
            String str3 = pcsServiceProfileObject.serviceProfile;
            if (str3 == null) {
                str3 = "";
            }
            crashlytics3.setCustomKey("Tier Info", str3);
            str = str + pcsServiceProfileObject.serviceProfile + " ";
        }
        Panel panel = instance.state.panel;
        if (panel != null) {
            getCrashlytics().setCustomKey("Panel Name", panel.panelName);
            str = str + panel.panelName + " ";
        }
        return new StringBuilder().append(str).append(th.getMessage()).toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        if (thread == null) {
            Intrinsics.checkParameterIsNotNull(thread, "t");
            throw null;
        } else if (th != null) {
            Timber.e("uncaughtException() %s", th.getMessage());
            try {
                String generateCrashMessage = generateCrashMessage(th);
                getCrashlytics().log(generateCrashMessage);
                Timber.tag(TAG).d("uncaughtException() log: %s", generateCrashMessage);
            } catch (Exception e) {
                Timber.e(new Exception(), "log fail");
                e.printStackTrace();
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, th);
            }
        } else {
            Intrinsics.checkParameterIsNotNull(th, "e");
            throw null;
        }
    }
}
