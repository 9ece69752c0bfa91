package app.prefs;

import android.content.Context;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.ReentrantLock;

@Metadata(
        d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\t\u001a\u00020\nJ\u0006\u0010\u000b\u001a\u00020\fJ\u000e\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\nR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010",
        d2 = {"Lcom/pelderix/pulse/security/SafetyNetResultStorage;", "", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "cipher", "Lcom/pelderix/pulse/security/Cipher;", "sharedPref", "Lcom/pelderix/pulse/security/SharedPref;", "getSafetyNetResponse", "", "removeSafetyNetResponse", "", "setSafetyNetResponse", "safetyNetResponseData", "Companion", "app_envStoreGoogleRelease"},
        mv = {1, 1, 15}
)
public final class SafetyNetResultStorage {
    public static SafetyNetResultStorage instance;
    public static final Companion Companion = null;
    public static final ReentrantLock lock = new ReentrantLock();
    public final PrefsStore sharedPref;
    public final KeyCipher cipher;

    public SafetyNetResultStorage(Context context, DefaultConstructorMarker marker) {
        PrefsStore store = new PrefsStore(context, "111101");
        Intrinsics.checkExpressionValueIsNotNull(store, "SharedPref.getSafetyNetStorage(context)");
        this.sharedPref = store;
        this.cipher = new KeyCipher(this.sharedPref);
    }

    public static final class Companion {
        public static final SafetyNetResultStorage getInstance(Context context) {
            if (context == null) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                throw null;
            } else {
                if (SafetyNetResultStorage.instance == null) {
                    synchronized (SafetyNetResultStorage.lock) {
                        if (SafetyNetResultStorage.instance == null) {
                            SafetyNetResultStorage.instance = new SafetyNetResultStorage(context, null);
                        }
                    }
                }

                SafetyNetResultStorage result = SafetyNetResultStorage.instance;
                if (result == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return result;
            }
        }
    }
}
