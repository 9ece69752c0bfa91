// Stand-in for Urban Airship's notification factory (urbanairship-core): builds the notification
// shown for a push, with the small icon and colour set on it, in the SDK's default channel.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {

    public static final String CHANNEL_ID = "com.urbanairship.default";

    private final Context context;
    private int smallIconId;
    private int color;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
        this.smallIconId = context.getApplicationInfo().icon;
    }

    public Context getContext() {
        return context;
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** The notification for the push, or null for none. */
    public abstract Notification createNotification(PushMessage message, int notificationId);
}
