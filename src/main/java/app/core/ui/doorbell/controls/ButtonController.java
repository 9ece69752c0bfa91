package app.core.ui.doorbell.controls;

import app.camera.controls.ButtonControl;
import app.device.drawer.DoorbellController;

/**
 * The talk, audio and mic buttons of a doorbell session. state is the session state they were last
 * shown for; applyState binds each button to the current layout again and shows it with the state
 * it holds.
 */
public class ButtonController {

    public final DoorbellController controller;
    public int state;

    public ButtonController(DoorbellController controller) {
        this.controller = controller;
    }

    public void applyState(int state) {
        this.state = state;
        ButtonControl[] controls = {controller.audioControl, controller.talkControl, controller.micControl};
        for (ButtonControl control : controls) {
            if (control != null) {
                control.bindView();
                control.applyButtonState(control.button());
            }
        }
    }
}
