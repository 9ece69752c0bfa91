/*
 * Routes a parsed deep link to a screen. It first checks the link's site against the session's
 * current site, then tries to match a camera by short id. Otherwise it falls back to the
 * message-center dashboard or a plain dashboard. The session and navigator are captured once, at
 * construction, from their singletons. Subclasses decide how screens are launched by implementing
 * openDashboard and openCameraDetail.
 */
package app.airship.deeplink;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.airship.PushActions;
import app.dashboard.model.DeviceItem;
import app.dashboard.model.DeviceItemGroup;
import b.a.a.d.analytics.AnalyticsManager;
import app.navigation.Navigator;
import app.navigation.NavigatorHolder;
import app.parcel.PulseUserObject;

import java.util.List;

public abstract class DeepLinkHandler implements DeepLinkStrategy {

    public final PulseUserObject session;
    public final Navigator navigator;

    /**
     * The navigator is read only once, so later changes to the holder's navigator do not reach
     * this final field.
     */
    public DeepLinkHandler() {
        session = PulseUserObject.getInstance();
        navigator = NavigatorHolder.getInstance().navigator;
    }

    public void handleDeepLink(final Activity context, final DeepLink deepLink) {
        String messageCenterID = deepLink.messageCenterId;
        String siteId = deepLink.siteId;
        String deviceIndex = deepLink.deviceIndex;
        String eventType = deepLink.eventType;
        String index = deepLink.index;

        // handle in place when the link names no site or the active one
        if (TextUtils.isEmpty(siteId) || TextUtils.equals(siteId, session.getCurrentSiteId())) {
            DeviceItemGroup cameras = session.state.cameraGroup;
            // The camera branch needs three things: a known event type, at least one of the two
            // ids, and a loaded camera group. If any of these is missing, control falls through to
            // the message-center check instead.
            if (PushActions.isKnownAction(eventType) &&
                    (!TextUtils.isEmpty(index) || !TextUtils.isEmpty(deviceIndex)) && cameras != null) {

                List<DeviceItem> items = cameras.items;
                boolean deviceExist = false;
                DeviceItem device = null;

                // deviceIndex is tried first, and index only if that finds nothing. For example,
                // deviceIndex "7" with no match and index "3" matching a camera's short id opens
                // camera "3".
                if (!TextUtils.isEmpty(deviceIndex)) {
                    for (int i = 0; i < items.size(); i++) {
                        if (deviceIndex.equals(items.get(i).getShortId())) {
                            deviceExist = true;
                            device = items.get(i);
                            break;
                        }
                    }
                }

                if (!deviceExist) {
                    if (!TextUtils.isEmpty(index)) {
                        for (DeviceItem item : items) {
                            if (index.equals(item.getShortId())) {
                                deviceExist = true;
                                device = item;
                                break;
                            }
                        }
                    }
                }

                // A camera link with no matching device logs the event and stops without
                // navigating, even when a message-center id is present.
                if (!deviceExist) {
                    AnalyticsManager.getInstance().logEvent(
                        "push_notification", "deep_link", "no_camera", 1);
                    return;
                }
                AnalyticsManager.getInstance().logEvent("push_notification", "deep_link", "camera", 1);

                openCameraDetail(context, "detail_camera", device);
            } else if (!TextUtils.isEmpty(messageCenterID)) {
                AnalyticsManager.getInstance().logEvent("push_notification", "deep_link", "message_center", 1);
                openDashboard(context, deepLink);
            } else {
                AnalyticsManager.getInstance().logEvent("push_notification", "deep_link", "no_index_or_no_camera_group", 1);
                // Looks up the navigator from the holder again rather than using the field set in
                // the constructor.
                NavigatorHolder.getInstance().navigator.openDashboardForResult(context, 3000);
            }
        } else {
            // A link for another site skips all matching and hands the whole deep link to the
            // dashboard.
            navigator.openDashboardWithState(context, deepLink);
        }
    }

    /**
     * Opens the dashboard for the given deep link.
     *
     * @param context  the parent context intending to open dashboard.
     * @param deepLink the deep link.
     */
    public abstract void openDashboard(Context context, DeepLink deepLink);

    public abstract void openCameraDetail(Context context, String action, DeviceItem item);
}
