package app.core.ui.doorbell.controls;

import app.device.drawer.DoorbellController;

/**
 * The status message of a doorbell session. state is the string resource of the message shown, 0
 * for none; applyState shows it again on the current layout.
 */
public class StatusController {

    public final DoorbellController controller;
    public int state;

    public StatusController(DoorbellController controller) {
        this.controller = controller;
    }

    public void applyState(int state) {
        this.state = state;
        if (state != 0) {
            controller.removeToast();
            controller.showToast(state);
        }
    }
}
