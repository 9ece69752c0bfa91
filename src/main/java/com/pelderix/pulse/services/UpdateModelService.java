/*
 * Runs a DeltaSyncHandler on its own background HandlerThread while a client is bound. onCreate
 * builds the thread, its looper and the handler, and passes in the listeners held by the
 * PulseUserObject singleton. onBind reads the "timestamp" extra, stores it as the last sync time
 * on both the handler and the shared user state, and posts one message to the handler. onUnbind
 * stops the handler. The bound flag stops a second bind from posting a second message until an
 * unbind resets it.
 */
package com.pelderix.pulse.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.parcel.PulseUserObject;
import app.service.DeltaSyncHandler;

public class UpdateModelService extends Service {
    /*
    * Runs the delta sync handler on a background thread while the service is bound.
    * Unbinding stops the handler.
     */

    public Looper looper;
    public static final String TAG = UpdateModelService.class.getSimpleName();
    public boolean bound = false;
    public DeltaSyncHandler updateHandler;

    /**
     * onBind stores this value in lastSyncTimeMillis, so callers should pass milliseconds.
     */
    public static Intent createIntent(Context context, long timestamp) {
        Intent intent = new Intent(context, UpdateModelService.class);
        intent.putExtra("timestamp", timestamp);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        String.valueOf(intent == null ? null : intent.getExtras());

        // only bind this service once
        if (!bound && intent != null) {

            // Defaults to 0 if the extras bundle is missing. Bundle.getLong also returns 0 when
            // the key is absent, so a bind without a timestamp sets the last sync time to 0.
            long timestamp = 0;

            Bundle extras = intent.getExtras();
            if(extras != null){
                timestamp = extras.getLong("timestamp");
            }

            this.updateHandler.lastSyncTime = timestamp;

            PulseUserObject.getInstance().state.lastSyncTimeMillis = timestamp;

            Message m = updateHandler.obtainMessage();

            // The flag is set before the message is posted. Only onUnbind and onCreate reset it to
            // false.
            bound = true;

            updateHandler.sendMessage(m);
        }


        return null;
    }

    @Override
    public void onCreate() {
        bound = false;

        HandlerThread handlerThread = new HandlerThread(UpdateModelService.class.getSimpleName(),
                Process.THREAD_PRIORITY_BACKGROUND);
        // The thread has to be started before getLooper: HandlerThread returns a null looper for a
        // thread that is not alive.
        handlerThread.start();

        looper = handlerThread.getLooper();

        PulseUserObject userObject = PulseUserObject.getInstance();

        // The listener references are read from the singleton once, here. A listener assigned to
        // the user object after creation does not reach this handler.
        updateHandler = new DeltaSyncHandler(looper,
                userObject.errorOccurredListener,
                userObject.siteChangeListener,
                userObject.summaryChangeListener,
                userObject.securityChangeListener,
                userObject.shiftChangeListener,
                userObject.messagingChangeListener,
                userObject.pulseThermostatChangeListener,
                userObject.sensorGroupChangeListener,
                userObject.doorChangeListener,
                userObject.lightingChangeListener,
                userObject.energyMeterChangeListener,
                userObject.cameraChangeListener,
                userObject.historyChangeListener,
                userObject.panelUpdateListener,
                userObject.userUpdateListener,
                userObject.dashboardChangeListener,
                userObject.historyEventsListener,
                userObject.operationListListener,
                userObject.pushNotificationListener
        );
    }

    @Override
    public boolean onUnbind(Intent intent) {
        String.valueOf(intent == null ? null : intent.getExtras());

        // Stopping the handler and clearing bound lets a later onBind post a new message with a
        // new timestamp. Returning false means onRebind will not be called.
        updateHandler.stop();

        bound = false;

        return false;
    }
}
