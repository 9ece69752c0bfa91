/*
 * Runs as a GCM-scheduled task that syncs only when NetworkChecker reports a connection,
 * initialising the SyncManager singleton with this service before each sync.
 */
package com.pelderix.pulse.services;

import com.pelderix.pulse.security.NetworkChecker;
import app.sync.SyncManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public final class AdtFitphService extends GcmTaskService {
    private static final String TAG = "AdtFitphService";

    @Override
    public final int onRunTask(TaskParams params) {
        // Only sync when the network check passes
        NetworkChecker networkChecker = NetworkChecker.getInstance(this);
        if (networkChecker.isConnected()) {
            SyncManager syncManager = SyncManager.getInstance();
            syncManager.init(this);
            syncManager.sync();
        }
        // Zero is GcmNetworkManager.RESULT_SUCCESS, so the run counts as done even when no sync
        // happened because the network was down.
        return 0;
    }
}
