package app.push.retry;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;

import com.urbanairship.UAirship;

/**
 * Util class for writing notification ids into the preferences of Airship's {@code NotificationIdGenerator}.
 * See {@link #storeNotificationId} for usage.
 */
public class NotificationIdStore {

    /**
     * Stores the given notification id under the given alert tag in the
     * {@code com.urbanairship.notificationidgenerator} shared preferences.
     */
    public static void storeNotificationId(String alertTag, @IntRange(from = 0) int notificationId) {

        // One int is kept per alert tag, so storing the same tag again replaces its earlier id.
        final String NOTIFICATION_PREF_KEY = "com.urbanairship.notificationidgenerator";

        SharedPreferences.Editor prefs = UAirship.getApplicationContext().getSharedPreferences(NOTIFICATION_PREF_KEY, Context.MODE_PRIVATE).edit();
        prefs.putInt(alertTag, notificationId);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller never blocks.
        prefs.apply();
    }
}
