// Stand-in for Urban Airship's push manager (urbanairship-core). The channel id is made on the
// device at first take-off and kept in preferences; creating it, and each registration update,
// is announced to the app's AirshipReceiver the way the SDK announces it. The user notification
// flag and the channel tag groups are kept too.
package com.urbanairship.push;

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
    /** The SDK's notification channel. */
    public static final String DEFAULT_CHANNEL = "com.urbanairship.default";
    private int lastNotificationId = 1000;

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

    /**
     * A push as the SDK takes it: the message center message it names ("_uamid", with its title and
     * alert as body) joins the inbox, and while user notifications are on, the app's factory builds
     * the notification, which is posted with a tap that broadcasts OPENED. Returns its id, or -1.
     */
    public int deliver(PushMessage message) {
        String messageId = message.getExtra("_uamid", null);
        if (messageId != null) {
            com.urbanairship.UAirship.shared().getInbox().add(messageId, message.getTitle(), message.getAlert());
        }
        if (notificationFactory == null || !preferences.getBoolean(USER_NOTIFICATIONS_ENABLED_KEY, false)) {
            return -1;
        }
        int id = ++lastNotificationId;
        android.app.Notification notification = notificationFactory.createNotification(message, id);
        if (notification == null) {
            return -1;
        }
        Intent opened = new Intent(AirshipReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, message.getPushBundle())
                .putExtra(AirshipReceiver.EXTRA_NOTIFICATION_ID, id);
        notification.contentIntent = android.app.PendingIntent.getBroadcast(context, id, opened,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new android.app.NotificationChannel(DEFAULT_CHANNEL, "Notifications",
                android.app.NotificationManager.IMPORTANCE_DEFAULT));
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
