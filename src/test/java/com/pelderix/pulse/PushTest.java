package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.parcel.PulseUserObject;

import com.pelderix.pulse.urbanairship.PushDialogActivity;
import com.urbanairship.AirshipReceiver;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in, on the dashboard: a push that arrives is posted through the app's factory, and opening it leads to its camera. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void aReceivedPushIsPostedAndOpensItsScreen() throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.site != null, 30);
        AppStart.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        while (AppStart.nextStarted() != null) {
            // the push intro the dashboard opens on a first visit
        }
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("siteID", "site-1");
        push.putString("eventType", "motion");
        push.putString("devIndex", "1");
        push.putString("com.urbanairship.title", "Home");
        push.putString("com.urbanairship.push.ALERT", "Motion at Driveway");
        push.putString("time", " at 10:15");
        app.sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED).setPackage(app.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push));
        AppStart.await(() -> false, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Motion at Driveway", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        posted.get(0).contentIntent.send();
        Intent dialog = started();
        assertEquals(PushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        AppStart.open(dialog);
        Intent camera = started();
        assertTrue(String.valueOf(camera), camera != null && camera.getComponent().getClassName().contains("Camera"));
    }

    /** The next activity the app starts. */
    private static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        AppStart.await(() -> (next[0] = AppStart.nextStarted()) != null, 20);
        return next[0];
    }
}
