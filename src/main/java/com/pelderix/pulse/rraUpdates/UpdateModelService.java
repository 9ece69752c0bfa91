package com.pelderix.pulse.rraUpdates;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.editshare.EditShareVideoFragment;

import app.ui.DeltaUpdateHandler;

import c.h_2;

@h_2(d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\f\u001a\u0004\u0018\u00010\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\u0012\u0010\u0012\u001a\u00020\t2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\u0010\u0010\u0013\u001a\u00020\u00112\u0006\u0010\u000e\u001a\u00020\u000fH\u0002R\u0016\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/pelderix/pulse/rraUpdates/UpdateModelService;",
        "Landroid/app/Service;", "()V", "errorListener", "Lrx/functions/Action1;", "", "pulseUser",
        "Lcom/pelderix/pulse/pulsedata/PulseUser;", "running", "", "serviceHandler",
        "Lcom/pelderix/pulse/rraUpdates/DeltaUpdateHandler;", "onBind", "Landroid/os/IBinder;", "intent",
        "Landroid/content/Intent;", "onCreate", "", "onUnbind", "startDeltaUpdates", "Companion",
        "wear_envStoreGoogleRelease"}, mv = {1, 1, 15})
public final class UpdateModelService extends Service {
    // Companion slot; always null.
    public static final UpdateModelService Companion = null;
    public static final String TAG = UpdateModelService.class.getSimpleName();
    public final EditShareVideoFragment pulseUser = EditShareVideoFragment.Companion.getInstance();
    public DeltaUpdateHandler deltaHandler;
    public boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        if (!(this.running || intent == null)) {
            long lastUpdatedTime = 0;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                lastUpdatedTime = extras.getLong("timestamp");
            }
            DeltaUpdateHandler deltaUpdateHandler = this.deltaHandler;
            if (deltaUpdateHandler != null) {
                deltaUpdateHandler.lastUpdateTime = lastUpdatedTime;
                Message msg = deltaUpdateHandler.obtainMessage();
                this.running = true;
                deltaUpdateHandler.sendMessage(msg);
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        this.running = false;
        HandlerThread thread = new HandlerThread("UpdateModelService", 10);
        thread.start();
        Looper looper = thread.getLooper();
        this.deltaHandler = new DeltaUpdateHandler(this, looper, this.pulseUser.stringSubject, this.pulseUser.siteSubject, this.pulseUser.summarySubject, this.pulseUser.securitySubject, this.pulseUser.lightingGroupSubject, this.pulseUser.doorGroupSubject, this.pulseUser.sensorGroupSubject, this.pulseUser.messagingSubject, this.pulseUser.userSubject, this.pulseUser.operationsGroupSubject, this.pulseUser.thermostatGroupSubject);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DeltaUpdateHandler deltaUpdateHandler = this.deltaHandler;
        if (deltaUpdateHandler != null) {
            deltaUpdateHandler.stopUpdates();
        }
        this.running = false;
        return false;
    }
}
