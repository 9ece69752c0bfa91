package com.pelderix.pulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.parcel.PulseUserObject;
import app.ui.DashboardBaseActivity;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushInbox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two pushes carrying messages arrive; the Messages tab lists both, opening one shows its body and marks it read, delete removes it. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final AppStart.StandIns standIns = new AppStart.StandIns();

    @Test
    public void twoMessagesListedOneReadOneDeleted() throws Exception {
        AppStart.signIn(standIns);
        AppStart.await(() -> PulseUserObject.getInstance().state.site != null, 30);
        receive("msg-1", "Welcome", "Welcome to Pulse");
        receive("msg-2", "Tip", "Arm your system from the dashboard");
        DashboardBaseActivity dashboard = (DashboardBaseActivity) AppStart.open(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        dashboard.tabHost.setCurrentTabByTag("MessageTab");
        AppStart.settle(dashboard);
        RecyclerView list = dashboard.findViewById(R.id.rv_messages);
        assertEquals(2, list.getChildCount());
        RichPushInbox inbox = UAirship.shared().getInbox();
        assertEquals(2, inbox.getUnreadCount());

        View row = list.getChildAt(0);
        assertEquals(inbox.getMessages().get(0).getTitle().equals("Tip") ? "Arm your system from the dashboard" : "Welcome to Pulse",
                ((TextView) row.findViewById(R.id.tv_custom_message_body)).getText().toString());
        HomeControlTest.tap(row, row.getWidth() / 2f);
        AppStart.settle(dashboard);
        WebView body = dashboard.findViewById(R.id.webview_full_msg);
        String page = Uri.decode(shadowOf(body).getLastLoadedUrl());
        assertTrue(page, page.contains(inbox.getMessages().get(0).getTitle().equals("Tip") ? "Arm your system" : "Welcome to Pulse"));
        assertEquals(1, inbox.getUnreadCount());

        dashboard.findViewById(R.id.btn_message_delete).performClick();
        AppStart.settle(dashboard);
        assertEquals(1, inbox.getMessages().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A push that names a message center message arrives. */
    private static void receive(String id, String title, String body) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("_uamid", id);
        push.putString("com.urbanairship.title", title);
        push.putString("com.urbanairship.push.ALERT", body);
        app.sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED).setPackage(app.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
