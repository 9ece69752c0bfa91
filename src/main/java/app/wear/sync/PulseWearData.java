package app.wear.sync;

import app.parcel.PulseUserObject;
import app.prefs.SecurePrefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001c\u001a\u00020\u001dH\u0007J\b\u0010\u001e\u001a\u00020\u001dH\u0007J\b\u0010\u001f\u001a\u00020\u001dH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u001b\u0010\u0011\u001a\u00020\u00128BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0015\u0010\u0016\u001a\u0004\b\u0013\u0010\u0014R\u001b\u0010\u0017\u001a\u00020\u00188BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001b\u0010\u0016\u001a\u0004\b\u0019\u0010\u001a\u00a8\u0006 ", d2 = {"Lcom/pelderix/pulse/wear/WearDataMapHelper;",
        "", "()V", "BASE_URL", "", "EMPTY", "FORCE_UPGRADE_PATH", "IS_KMSI_AUTHED", "IS_KMSI_ENABLED", "LOGIN_PATH",
        "LOGOUT_PATH", "MIN_CLIENT_VERSION_ANDROID", "PARTNER", "PASSWORD", "REALM", "TIME_STAMP", "USERNAME",
        "pulseUser", "Lcom/pelderix/pulse/models/PulseUserObject;", "getPulseUser",
        "()Lcom/pelderix/pulse/models/PulseUserObject;", "pulseUser$delegate", "Lkotlin/Lazy;", "storageManager",
        "Lcom/pelderix/pulse/security/SecureStorageManager;", "getStorageManager",
        "()Lcom/pelderix/pulse/security/SecureStorageManager;", "storageManager$delegate", "getLoginDataRequest",
        "Lcom/google/android/gms/wearable/PutDataRequest;", "getLogoutDataRequest", "getUpgradeDataRequest",
        "app_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class PulseWearData {

   public static final KProperty[] $$delegatedProperties = {
         Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PulseWearData.class), "storageManager",
               "getStorageManager()Lcom/pelderix/pulse/security/SecureStorageManager;")),
         Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PulseWearData.class), "pulseUser",
               "getPulseUser()Lcom/pelderix/pulse/models/PulseUserObject;"))};

   public static final PulseWearData INSTANCE = new PulseWearData();

   public static final Lazy storageManager$delegate = LazyKt.lazy(StorageManagerSupplier.instance);

   public static final Lazy pulseUser$delegate = LazyKt.lazy(PulseUserSupplier.instance);

   public final SecurePrefs getStorageManager() {
      Lazy lazy = storageManager$delegate;
      KProperty property = $$delegatedProperties[0];
      return (SecurePrefs) lazy.getValue();
   }

   public final PulseUserObject getPulseUser() {
      Lazy lazy = pulseUser$delegate;
      KProperty property = $$delegatedProperties[1];
      return (PulseUserObject) lazy.getValue();
   }
}
