package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.airship.deeplink.DeepLink;
import app.parcel.PulseUserObject;

import com.pelderix.pulse.urbanairship.PushDialogActivity;
import com.urbanairship.AirshipReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signed in to the stand-in, a push for the other site posts a notification, and opening it offers that site on the dashboard, whose OK switches to it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aReceivedPushPostsANotificationThatOpensItsSite() throws Exception {
        Activity dashboard = AppStart.dashboard(AppStart.signIn(standIns));
        Context app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", "Battery low on Cabin Door");
        push.putString("site", "Cabin");
        push.putString("siteID", "site-2");
        push.putString("eventType", "battery");
        app.sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED).setPackage(app.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push));
        AppStart.settle(dashboard);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Battery low on Cabin Door", shadowOf(notification).getContentText().toString());

        // opened, the push leads through PushDialogActivity to the dashboard, which offers its site
        notification.contentIntent.send();
        AppStart.settle(dashboard);
        Activity opened = AppStart.open(AppStart.nextStarted());
        assertEquals(PushDialogActivity.class, opened.getClass());
        AppStart.open(AppStart.nextStarted());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Battery low on Cabin Door", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals(dashboard.getString(R.string.ok), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // the dashboard the push opened covers the first one, which Android has paused and stopped
        AppStart.controllers.get(dashboard).pause().stop();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> "site-2".equals(PulseUserObject.getInstance().getCurrentSiteId()), 30);
        assertEquals("site-2", PulseUserObject.getInstance().getCurrentSiteId());
        // the switch asks for Cabin's partner devices, and never for a site without its id
        String cabinDevices = "GET /v1/sites/site-2/providers/Ring/devices";
        AppStart.await(() -> standIns.server.requests.contains(cabinDevices), 30);
        assertTrue(standIns.server.requests.toString(), standIns.server.requests.contains(cabinDevices)
                && standIns.server.requests.stream().noneMatch(request -> request.contains("/null/")));

        // a second push opened while the dialog activity is on top arrives in onNewIntent and routes its own site
        Bundle next = new Bundle();
        next.putString("siteID", "site-1");
        next.putString("PUSH_MESSAGE", "Front Door opened");
        AppStart.controllers.get(opened).newIntent(PushDialogActivity.createIntent(app, next));
        DeepLink routed = AppStart.started(DashboardActivity.class).getParcelableExtra("deep_link_argument");
        assertEquals("site-1", routed == null ? null : routed.siteId);
    }
}
