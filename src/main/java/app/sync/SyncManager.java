package app.sync;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.parcel.PulseUserObject;
import app.service.UpdateModelServiceController;

import com.pelderix.pulse.services.UpdateModelService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the site in sync outside the screens: binds {@link UpdateModelService}, whose delta
 * handler polls the updates API while the binding lasts.
 */
public final class SyncManager {

    private static SyncManager instance;

    public Context context;
    public boolean bound;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Asks for the changes since the last sync; does nothing before init or while a sync runs.
     */
    public synchronized void sync() {
        if (context != null && !bound) {
            long since = PulseUserObject.getInstance().state.lastSyncTimeMillis;
            bound = context.bindService(UpdateModelService.createIntent(context, since), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Starts over with a full update (since 0). The service takes its start time when it is first
     * bound, so each of its clients unbinds, which ends it, and binds again.
     */
    public synchronized void refresh() {
        if (context == null && PulseUserObject.getInstance().appContext != null) {
            init(PulseUserObject.getInstance().appContext);
        }
        boolean wasBound = bound;
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        UpdateModelServiceController screens = UpdateModelServiceController.INSTANCE;
        List<Activity> clients = new ArrayList<>(screens.updateServiceConnections.keySet());
        for (Activity client : clients) {
            screens.unbindService(client);
        }
        PulseUserObject.getInstance().state.lastSyncTimeMillis = 0;
        for (Activity client : clients) {
            screens.bindService(client, 0);
        }
        if (wasBound || clients.isEmpty()) {
            sync();
        }
    }
}
