package app.airship.deeplink;

import android.os.Bundle;

import app.device.ui.DeviceState;

/**
 * Deep link (airship) handlers factory.
 */
public class DeepLinkManager {

    /**
     * Built at class load, so DeviceState.getInstance() must already work when this class is first
     * touched.
     */
    public static final DeepLinkManager instance = new DeepLinkManager(DeviceState.getInstance());

    public final DeepLinkStrategy strategy;

    public DeepLinkManager(DeviceState state) {
        // The strategy is chosen once per manager and never changes afterwards.
        if (state.isPhone) {
            strategy = new PhoneDeepLinkHandler();
        } else {
            strategy = new TabletDeepLinkHandler();
        }
    }

    /**
     * Resolve deep link model from push intent extras.
     *
     * @param extras push intent extras to be resolved as deep link.
     * @return deep link model.
     */
    public static DeepLink parseDeepLink(Bundle extras) {
        // Missing keys give null strings and a timestamp of 0; a null bundle throws
        // NullPointerException. Keys are case-sensitive.
        return new DeepLink(
            extras.getString("PUSH_MESSAGE_ID", null), // message centre id
            extras.getString("siteID", null), // site id
            extras.getString("devIndex", null), // device index
            extras.getString("EVENT_TYPE", null), // event type
            extras.getString("index", null), // camera index
            extras.getString("PUSH_TITLE", null), // push title
            extras.getString("PUSH_MESSAGE", null), // push body
            extras.getLong("PUSH_TS", 0) // push timestamp
        );
    }

}
