/*
 * Builds or suppresses Airship notifications based on the push payload and the app's current
 * state. It reads the site ID, two device indexes and an event type from the push bundle. It
 * compares these with the logged-in user's current site and the device list of its sensor group.
 * It returns null to suppress only while an activity is resumed, the user is logged in and the
 * message belongs to the current site. Every other case falls through to the default Airship
 * builder.
 */
package app.airship;

import android.content.Context;
import android.text.TextUtils;

import app.ui.ActivityTracker;
import b.a.a.d.analytics.AnalyticsManager;
import app.parcel.PulseUserObject;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

import com.urbanairship.push.PushMessage;

import androidx.core.app.NotificationCompat;

import java.util.List;

import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;

public class PushNotificationHandler extends DefaultNotificationFactory {

    public PushNotificationHandler(Context context) {
        super(context);
    }

    @Override
    public NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId, NotificationCompat.Style notificationResult) {
        PulseUserObject puo = PulseUserObject.getInstance();
        // Payload keys are "siteID", "index", "devIndex" and "eventType". Any of them may be
        // missing, which gives null here.
        String msgSiteId = message.getPushBundle().getString("siteID");
        String suffix = message.getPushBundle().getString(
                "index");
        String devSuffix = message.getPushBundle().getString(
                "devIndex");
        String action = message.getPushBundle().getString(
                "eventType");
        String currentSiteId = puo.getCurrentSiteId();
        DeviceItemGroup deviceItemGroup = puo.state.sensorGroup;

        // This branch needs a known action, at least one non-empty device index and a logged-in
        // user. A known action with both indexes empty falls to the else branch below.
        if (PushActions.isKnownAction(action) && (!TextUtils.isEmpty(suffix) || !TextUtils.isEmpty(devSuffix)) && puo.state.isLoggedIn) {

            boolean matchSuffix = false;

            if (deviceItemGroup != null) {
                List<DeviceItem> deviceItems = deviceItemGroup.items;
                // devIndex is tried first against each item's short ID, and index is used only if
                // that fails. A match on either sets matchSuffix. A null sensor group leaves
                // matchSuffix false.
                if (!TextUtils.isEmpty(devSuffix)) {
                    for (int i = 0; i < deviceItems.size(); i++) {
                        if (devSuffix.equals(deviceItems.get(i).getShortId())) {
                            matchSuffix = true;
                            break;
                        }
                    }
                }
                if (!matchSuffix && !TextUtils.isEmpty(suffix)) {
                    for (int i = 0; i < deviceItems.size(); i++) {
                        if (suffix.equals(deviceItems.get(i).getShortId())) {
                            matchSuffix = true;
                            break;
                        }
                    }
                }
            }
            // The empty-site check means a message is never suppressed here while the current site
            // ID is unknown.
            if (ActivityTracker.getInstance().resumed
                    && puo.state.isLoggedIn
                    && !TextUtils.isEmpty(currentSiteId)
                    && TextUtils.equals(currentSiteId, msgSiteId)
                    && !matchSuffix) {
                // suppress the notification while the app is in the foreground on the same site
                // and the event's device is not among the site's devices
                AnalyticsManager.getInstance().logEvent("push_notification",
                        "push_foreground", "pulse_push", 1L);
                return null;
            }
        }
        else if (action != null && puo.state.isLoggedIn
                && ActivityTracker.getInstance().resumed
                && TextUtils.equals(currentSiteId, msgSiteId)) {
            return null;
        }
        return super.createNotificationBuilder(message, notificationId, notificationResult);
    }

}
