// Stand-in for Urban Airship (com.urbanairship.android:urbanairship-core), the push and message
// center SDK, which no registry serves. It reaches no server: takeOff runs at once, and the push
// manager, inbox and action registry keep on the device what later calls read back.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static volatile boolean isFlying;
    private static UAirship sharedAirship;
    private static Context applicationContext;

    private final PushManager pushManager;
    private final RichPushInbox inbox;
    private final ActionRegistry actionRegistry;

    UAirship(Context context) {
        this.pushManager = new PushManager(context);
        this.inbox = new RichPushInbox(context);
        this.actionRegistry = new ActionRegistry();
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        if (isFlying) {
            return;
        }
        applicationContext = application.getApplicationContext();
        sharedAirship = new UAirship(applicationContext);
        isFlying = true;
        sharedAirship.pushManager.init();
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sharedAirship);
        }
    }

    public static UAirship shared() {
        if (!isFlying) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static boolean isFlying() {
        return isFlying;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return applicationContext;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }
}
