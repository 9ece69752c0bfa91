package app.doorbell.control;

import app.device.drawer.DoorbellController;

/**
 * The "connecting" curtain of a doorbell session: active while the stream is being set up, taken
 * down once the player reports that it plays or failed.
 */
public class ConnectingControl {

    public final DoorbellController controller;
    public boolean active;

    public ConnectingControl(DoorbellController controller) {
        this.controller = controller;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            controller.showConnectingFragment();
        } else {
            controller.hideConnectingCurtain();
        }
    }
}
