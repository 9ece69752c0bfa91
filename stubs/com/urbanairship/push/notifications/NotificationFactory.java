// Stand-in for Urban Airship's notification factory (urbanairship-core): builds the notification
// shown for a push, with the small icon and colour set on it; the push manager posts what it builds.
package com.urbanairship.push.notifications;

import com.urbanairship.push.PushMessage;

import android.content.Context;

public abstract class NotificationFactory {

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

    /** The notification to post for the push, or null for none. */
    public abstract android.app.Notification createNotification(PushMessage message, int notificationId);
}
