/*
 * Wraps Apptentive SDK calls so that each one first logs an "apptentive" analytics event with a
 * value of 1 and then makes the call. Registration assembles its second argument from stored
 * string parts.
 */
package app.apptentive;

import android.app.Application;
import android.content.Context;

import b.a.a.d.analytics.AnalyticsManager;
import app.ui.list.PulseTheme;

import com.apptentive.android.sdk.Apptentive;

public class ApptentiveHelper {
   public static void addCustomPersonData(String key, String value) {
      String data = key + ":" + value;
      AnalyticsManager.getInstance().logEvent("apptentive", "apptentive_custom_person_data", data, 1L);
      Apptentive.addCustomPersonData(key, value);
   }

   public static void register(Application application) {
      AnalyticsManager.getInstance().logEvent("apptentive", "apptentive_register", "sent", 1L);
      String apptentiveKey = PulseTheme.getUserAgent();
      StringBuilder builder = new StringBuilder();
      String[] parts = PulseTheme.chartColors;
      int count = parts.length;

      // The signature is joined from the stored parts without their first character, then cut by its last four characters.
      for(int i = 0; i < count; ++i) {
         // Every part needs at least one character, or substring(1) throws.
         builder.append(parts[i].substring(1));
      }

      String joined = builder.toString();
      // For parts "xabc" and "ydefg" the join is "abcdefg" and the argument is "abc". A join
      // shorter than four characters throws.
      Apptentive.register(application, apptentiveKey, joined.substring(0, joined.length() - 4));
   }

   public static void sendInteraction(Context context, String event) {
      AnalyticsManager.getInstance().logEvent("apptentive", "send_interaction", event, 1L);
      Apptentive.engage(context, event);
   }

   /**
    * Makes the same SDK call as sendInteraction; only the logged action name differs.
    */
   public static void showInteraction(Context context, String event) {
      AnalyticsManager.getInstance().logEvent("apptentive", "show_interaction", event, 1L);
      Apptentive.engage(context, event);
   }
}
