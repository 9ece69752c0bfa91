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

    private void sendChannelUpdated(boolean created) {
        Intent intent = new Intent(AirshipReceiver.ACTION_CHANNEL_UPDATED)
                .setPackage(context.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, getChannelId())
                .putExtra(AirshipReceiver.EXTRA_CHANNEL_CREATE_REQUEST, created);
        context.sendBroadcast(intent);
    }
}
