package app.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.ArrayMap;

import com.pelderix.pulse.services.UpdateModelService;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0005\u0018\0 \u000e2\u00020\u0001:\u0002\u000e\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u000bJ\u0010\u0010\f\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u0005H\u0002J\u000e\u0010\r\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0005R\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/pelderix/pulse/services/UpdateModelServiceController;",
        "", "()V", "updateServiceConnections", "Landroid/util/ArrayMap;", "Landroid/app/Activity;",
        "Landroid/content/ServiceConnection;", "bindService", "", "activity", "lastSyncTimeMillis", "",
        "getServiceConnection", "unbindService", "Companion", "SimpleServiceConnection", "app_envStoreGoogleRelease"}, mv = {1,
        1, 15})
public final class UpdateModelServiceController {
    public static final UpdateModelServiceController INSTANCE = new UpdateModelServiceController();
    public final ArrayMap<Activity, ServiceConnection> updateServiceConnections = new ArrayMap<>();

    public static final class SimpleServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (componentName == null) {
                Intrinsics.checkParameterIsNotNull(componentName, "name");
                throw null;
            } else if (iBinder != null) {
                componentName.flattenToShortString();
            } else {
                Intrinsics.checkParameterIsNotNull(iBinder, "service");
                throw null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (componentName != null) {
                componentName.flattenToShortString();
            } else {
                Intrinsics.checkParameterIsNotNull(componentName, "name");
                throw null;
            }
        }
    }

    private final ServiceConnection getServiceConnection(Activity activity) {
        ServiceConnection serviceConnection = this.updateServiceConnections.get(activity);
        if (serviceConnection != null) {
            return serviceConnection;
        }
        ServiceConnection simpleServiceConnection = new SimpleServiceConnection();
        this.updateServiceConnections.put(activity, simpleServiceConnection);
        return simpleServiceConnection;
    }

    public final void bindService(Activity activity, long timestamp) {
        if (activity != null) {
            activity.bindService(UpdateModelService.createIntent(activity, timestamp), getServiceConnection(activity), Context.BIND_AUTO_CREATE);
        } else {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
    }

    public final void unbindService(Activity activity) {
        if (activity != null) {
            ServiceConnection serviceConnection = this.updateServiceConnections.get(activity);
            if (serviceConnection != null) {
                activity.unbindService(serviceConnection);
                this.updateServiceConnections.remove(activity);
                return;
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        throw null;
    }
}
