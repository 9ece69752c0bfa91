// Stand-in for Urban Airship's notification factory (urbanairship-core): builds the notification
// shown for a push, with the small icon and colour set on it. The stand-in gets no pushes, so it
// is only configured.
package com.urbanairship.push.notifications;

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
}
