/*
 * Handles Urban Airship push callbacks and turns them into app actions. Channel creation and
 * channel updates both send a local ACTION_UPDATE_CHANNEL broadcast and pass the channel id to the
 * current PulseUserObject's stringChangeListener; creation and registration failure are also
 * logged to analytics. Opening a notification logs the click, writes the push fields back into the
 * push bundle, and starts PushDialogActivity with it, either at once when an activity is resumed
 * or later through a one-shot resume listener on ActivityTracker. The received, posted and
 * dismissed callbacks do nothing, and both notification-opened variants return false.
 */
package com.pelderix.pulse.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ui.ActivityTracker;
import b.a.a.d.analytics.AnalyticsManager;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.urbanairship.AirshipReceiver;

import com.pelderix.pulse.login.LoginManagerActivity;
import com.pelderix.pulse.login.LoginManagerActivityTablet;
import com.urbanairship.push.PushMessage;

import rx.functions.Action1;

public class AdtAirshipReceiver extends AirshipReceiver {

    public static final String TAG = AdtAirshipReceiver.class.getSimpleName();

    public final Navigator navigator;

    public AdtAirshipReceiver() {
        this.navigator = NavigatorHolder.getInstance().navigator;
    }

    @Override
    public void onPushReceived(Context context, PushMessage message, boolean posted) {
    }

    @Override
    public void onChannelCreated(Context context, String channelId) {
        AnalyticsManager.getInstance().logEvent("push", "channel_id", "success", 1L);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_CHANNEL"));
        PulseUserObject userObject = PulseUserObject.getInstance();
        if (userObject != null) {
            // The listener is copied into a local so that the null check and the call see the same
            // value.
            Action1<String> callback = userObject.stringChangeListener;
            if (callback != null) {
                callback.call(channelId);
            }
        }
    }

    @Override
    public boolean onNotificationOpened(Context context, AirshipReceiver.NotificationInfo info, AirshipReceiver.ActionButtonInfo buttonInfo) {
        return false;
    }

    @Override
    public void onChannelUpdated(Context context, String channelId) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_CHANNEL"));
        PulseUserObject userObject = PulseUserObject.getInstance();
        if (userObject != null) {
            Action1<String> callback = userObject.stringChangeListener;
            if (callback != null) {
                callback.call(channelId);
            }
        }
    }

    @Override
    public boolean onNotificationOpened(final Context context, AirshipReceiver.NotificationInfo info) {

        // The message id comes from the "_uamid" extra and is null when the push has none.
        final String messageId = info.getMessage().getExtra("_uamid", null);
        final Bundle bundle = info.getMessage().getPushBundle();
        final String site = bundle.getString("site");
        final String alert = bundle.getString("com.urbanairship.push.ALERT");
        final String time = bundle.getString("time");
        // A push without an alert or time adds no text for it.
        final String message = (alert == null ? "" : alert) + (time == null ? "" : time);
        final String eventType = bundle.getString("eventType");

        final long currentTimeMillis = System.currentTimeMillis();
        // A missing or empty eventType is counted as a global push, and any other value as a pulse
        // push.
        if (TextUtils.isEmpty(eventType)) {
            AnalyticsManager.getInstance().logEvent("push_notification", "push_click", "global_push", 1L);
        } else {
            AnalyticsManager.getInstance().logEvent("push_notification", "push_click", "pulse_push", 1L);
        }
        // The fields go into the push bundle itself, so the original push extras stay alongside
        // them; PushDialogActivity looks in this same bundle for siteID and devIndex.
        bundle.putString("PUSH_MESSAGE_ID", messageId);
        bundle.putString("PUSH_TITLE", site);
        // PUSH_MESSAGE joins alert and time with no separator, e.g. alert "Door opened" and time
        // "10:02" give "Door opened10:02".
        bundle.putString("PUSH_MESSAGE", message);
        bundle.putString("EVENT_TYPE", eventType);
        // PUSH_TS holds the time of the click, not the time the push was sent.
        bundle.putLong("PUSH_TS", currentTimeMillis);
        String.format("onNotificationOpened() Bundle:%s", bundle);
        // Because message is never null, this passes when site, alert, time or the message id is
        // non-empty; with all of them empty, no dialog is started.
        if (!TextUtils.isEmpty(site) || !TextUtils.isEmpty(message) || !TextUtils.isEmpty(messageId)) {
            final ActivityTracker tracker = ActivityTracker.getInstance();

            if (tracker.resumed) {
                Intent intent = PushDialogActivity.createIntent(context, bundle);
                // A receiver's context is not an activity, so starting from it needs NEW_TASK;
                // SINGLE_TOP sends a repeat push to the open dialog's onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else {
                // Show the dialog once the user is signed in or the login screen comes up.
                tracker.resumeListener = activity -> {
                    PulseUserObject userObject = PulseUserObject.getInstance();
                    if ((userObject != null && userObject.state.isLoggedIn)
                            || activity instanceof LoginManagerActivity
                            || activity instanceof LoginManagerActivityTablet) {
                        // Clearing the listener first makes it one-shot. Only one pending push is
                        // kept: a second click before this runs replaces the listener and its
                        // bundle.
                        tracker.resumeListener = null;
                        Intent dialogIntent = PushDialogActivity.createIntent(context, bundle);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(dialogIntent);
                    }
                };
            }
        }
        return false;
    }

    @Override
    public void onChannelRegistrationFailed(Context context) {
        AnalyticsManager.getInstance().logEvent("push", "channel_id", "fail", 1L);
    }

    @Override
    public void onNotificationDismissed(Context context, AirshipReceiver.NotificationInfo info) {
    }

    @Override
    public void onNotificationPosted(Context context, AirshipReceiver.NotificationInfo info) {
    }
}
