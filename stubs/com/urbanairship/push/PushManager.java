// Stand-in for Urban Airship's push manager (urbanairship-core). The channel id is made on the
// device at first take-off and kept in preferences; creating it, and each registration update,
// is announced to the app's AirshipReceiver the way the SDK announces it. The user notification
// flag and the channel tag groups are kept too. A received push is built by the app's
// notification factory and posted, opening it broadcasts OPENED, as the SDK does.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final String PREFERENCES = "com.urbanairship.push";
    private static final String CHANNEL_ID_KEY = "channel_id";
    private static final String USER_NOTIFICATIONS_ENABLED_KEY = "user_notifications_enabled";

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, Set<String>> tagGroups = new HashMap<>();
    private NotificationFactory notificationFactory;
    private int lastNotificationId;

    public PushManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Called at take-off: makes the channel on the first run and announces it. */
    public void init() {
        if (getChannelId() == null) {
            preferences.edit().putString(CHANNEL_ID_KEY, UUID.randomUUID().toString()).apply();
            sendChannelUpdated(true);
        }
    }

    public String getChannelId() {
        return preferences.getString(CHANNEL_ID_KEY, null);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(USER_NOTIFICATIONS_ENABLED_KEY, enabled).apply();
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(tagGroups);
    }

    /** Sends the channel's pending changes; the stand-in only announces the update. */
    public void updateRegistration() {
        if (getChannelId() != null) {
            sendChannelUpdated(false);
        }
    }

    public void setNotificationFactory(NotificationFactory factory) {
        this.notificationFactory = factory;
    }

    /** Builds the push's notification with the factory and posts it; its id, or -1 when none is made. */
    public int postNotification(PushMessage message) {
        int id = ++lastNotificationId;
        Notification notification = notificationFactory == null ? null : notificationFactory.createNotification(message, id);
        if (notification == null) {
            return -1;
        }
        Intent opened = new Intent(AirshipReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, message.getPushBundle())
                .putExtra(AirshipReceiver.EXTRA_NOTIFICATION_ID, id);
        notification.contentIntent = PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(NotificationFactory.CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, notification);
        return id;
    }

    private void sendChannelUpdated(boolean created) {
        Intent intent = new Intent(AirshipReceiver.ACTION_CHANNEL_UPDATED)
                .setPackage(context.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, getChannelId())
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_CREATE_REQUEST, created);
        context.sendBroadcast(intent);
    }
}
