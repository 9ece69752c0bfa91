/*
 * Lazily builds one holder and picks PhoneNavigator or TabletNavigator from DeviceState.isPhone;
 * the final navigator field fixes that choice for the holder's lifetime.
 */
package app.navigation;

import app.device.ui.DeviceState;

public final class NavigatorHolder {
    public static NavigatorHolder instance;
    public final Navigator navigator;

    public NavigatorHolder(DeviceState state) {
        if (state.isPhone) {
            navigator = new PhoneNavigator();
        } else {
            navigator = new TabletNavigator();
        }
    }

    public static NavigatorHolder getInstance() {
        // instance is public, so a holder assigned from elsewhere is returned here as is.
        if (instance == null) {
            DeviceState state = DeviceState.getInstance();
            instance = new NavigatorHolder(state);
        }
        return instance;
    }
}
