package app.airship;

import android.app.Application;
import android.content.Context;

import b.k.u0.j_2;
import b.k.u0.k_2;
import b.k.u0.p_2;

import com.pelderix.pulse.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// CHECKSTYLE:OFF

public final class AirshipHelper {

    /**
     * Runs without checking UAirship.u, unlike the other methods in this class.
     */
    public static void clearPendingTags() {
        UAirship.j().g.l();
    }

    /**
     * Returns null while UAirship.u is false, so callers must handle a missing channel id.
     */
    public static String getChannelId() {
        return UAirship.u ? UAirship.j().g.e() : null;
    }

    /**
     * Reports the same flag that guards getChannelId, addTag, removeTag and initAirship.
     */
    public static boolean isAirshipReady() {
        return UAirship.u;
    }

    /**
     * Does nothing while UAirship.u is false; the tag is wrapped as a one-element set.
     */
    public static void addTag(String attr, String tag) {
        if (UAirship.u) {
            k_2 pushManager = UAirship.j().g;
            // Throws NullPointerException rather than building an editor over a null object.
            if (pushManager == null) throw null;
            p_2 editor = new j_2(pushManager);
            editor.b(attr, Collections.singleton(tag));
            editor.a();
        }
    }

    /**
     * Mirrors addTag but calls editor.a with the set; nothing happens while UAirship.u is false.
     */
    public static void removeTag(String attr, String tag) {
        if (UAirship.u) {
            k_2 pushManager = UAirship.j().g;
            if (pushManager == null) throw null;

            p_2 editor = new j_2(pushManager);
            editor.a(attr, Collections.singleton(tag));
            editor.a();
        }
    }

    /**
     * Only acts while UAirship.u is false, so a repeated call keeps the first configuration.
     */
    public static void initAirship(final Application application) {
        if (!UAirship.u) {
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
            builder.o = true;
            // Each value is two stripped entries joined in array order, so the halves must not be
            // reordered.
            builder.a_5 = raw[1]+raw[2];
            builder.b_5 = raw[3]+raw[4];
            
            // one digit per entry, in array order; the first digit is dropped
            StringBuilder sb = new StringBuilder();
            // Each of the 13 entries yields "0", giving thirteen characters; dropping the first
            // leaves twelve.
            for (String entry : raw) {
                sb.append(map.get(entry));
            }
            
            builder.j = sb.toString().substring(1);
            builder.t = 6;
            
            // The application context is captured above so the callback holds no reference to a
            // shorter-lived context.
            UAirship.b(application, builder.a(), airship -> {
                //Init push notifications
                b.k.u0.r.f notificationFactory = new PushNotificationHandler(context);
                // Both fields are set before the factory is assigned to airship.g.e.
                notificationFactory.b_5 = R.drawable.adt_notification_icon;
                notificationFactory.e = ContextCompat.getColor(context, R.color.colorADTBlue);

                airship.g.e = notificationFactory;
            });
        }
    }
}
