package app.airship;

import android.app.Application;
import android.content.Context;

import com.pelderix.pulse.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.TagGroupsEditor;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// CHECKSTYLE:OFF

public final class AirshipHelper {

    /**
     * Runs without checking UAirship.isFlying(), unlike the other methods in this class.
     */
    public static void clearPendingTags() {
        UAirship.shared().getPushManager().updateRegistration();
    }

    /**
     * Returns null while UAirship.isFlying() is false, so callers must handle a missing channel id.
     */
    public static String getChannelId() {
        return UAirship.isFlying() ? UAirship.shared().getPushManager().getChannelId() : null;
    }

    /**
     * Reports the same flag that guards getChannelId, addTag, removeTag and initAirship.
     */
    public static boolean isAirshipReady() {
        return UAirship.isFlying();
    }

    /**
     * Does nothing while UAirship.isFlying() is false; the tag is wrapped as a one-element set.
     */
    public static void addTag(String attr, String tag) {
        if (UAirship.isFlying()) {
            PushManager pushManager = UAirship.shared().getPushManager();
            // Throws NullPointerException rather than building an editor over a null object.
            if (pushManager == null) throw null;
            TagGroupsEditor editor = pushManager.editTagGroups();
            editor.addTags(attr, Collections.singleton(tag));
            editor.apply();
        }
    }

    /**
     * Mirrors addTag but calls editor.a with the set; nothing happens while UAirship.isFlying() is false.
     */
    public static void removeTag(String attr, String tag) {
        if (UAirship.isFlying()) {
            PushManager pushManager = UAirship.shared().getPushManager();
            if (pushManager == null) throw null;

            TagGroupsEditor editor = pushManager.editTagGroups();
            editor.removeTags(attr, Collections.singleton(tag));
            editor.apply();
        }
    }

    /**
     * Only acts while UAirship.isFlying() is false, so a repeated call keeps the first configuration.
     */
    public static void initAirship(final Application application) {
        if (!UAirship.isFlying()) {
            Map<String, Integer> map = new HashMap<>();
            // every entry carries an eight-character prefix that is stripped below
            String[] raw = {"bitmap_SAMPLE", "bitmap_AYOUR_APP_KEY_A", "bitmap_BYOUR_APP_KEY_B",
                    "bitmap_CYOUR_APP_SECRET_A", "bitmap_DYOUR_APP_SECRET_B", "bitmap_EaW5XUy8ASoS",
                    "bitmap_FwXAhy0tpbrg", "bitmap_GcxO2RbQCS3a", "bitmap_HlUWKGRq69Cg", "bitmap_IEzqFl6J-TXG",
                    "bitmap_JdyFbmjjw1DA", "bitmap_KE08fKD6dTF-", "bitmap_LxBJoFhLQAlA"};

            // Every entry must be at least eight characters long, or substring throws
            // StringIndexOutOfBoundsException.
            for (int i=0; i<raw.length; i++) {
                raw[i] = raw[i].substring(8);
            }
            
            // Every key maps to 0; duplicate stripped entries would share one key, but the digit
            // loop still walks the array.
            map.put(raw[0],0);
            map.put(raw[1],0);
            map.put(raw[2],0);
            map.put(raw[3],0);
            map.put(raw[4],0);
            map.put(raw[5],0);
            map.put(raw[6],0);
            map.put(raw[7],0);
            map.put(raw[8],0);
            map.put(raw[9],0);
            map.put(raw[10],0);
            map.put(raw[11],0);
            map.put(raw[12],0);
            
            final Context context = application.getApplicationContext();
            AirshipConfigOptions.Builder builder = new AirshipConfigOptions.Builder();
            builder.setInProduction(true);
            // Each value is two stripped entries joined in array order, so the halves must not be
            // reordered.
            builder.setProductionAppKey(raw[1]+raw[2]);
            builder.setProductionAppSecret(raw[3]+raw[4]);
            
            // one digit per entry, in array order; the first digit is dropped
            StringBuilder sb = new StringBuilder();
            // Each of the 13 entries yields "0", giving thirteen characters; dropping the first
            // leaves twelve.
            for (String entry : raw) {
                sb.append(map.get(entry));
            }
            
            builder.setFcmSenderId(sb.toString().substring(1));
            builder.setProductionLogLevel(6);
            
            // The application context is captured above so the callback holds no reference to a
            // shorter-lived context.
            UAirship.takeOff(application, builder.build(), airship -> {
                //Init push notifications
                DefaultNotificationFactory notificationFactory = new PushNotificationHandler(context);
                // Both fields are set before the factory is handed to the push manager.
                notificationFactory.setSmallIconId(R.drawable.adt_notification_icon);
                notificationFactory.setColor(ContextCompat.getColor(context, R.color.colorADTBlue));

                airship.getPushManager().setNotificationFactory(notificationFactory);
            });
        }
    }
}
