/*
 * Holds one camera's doorbell mode and session level and shows its control panel; level changes go
 * to the host listener.
 */
package app.doorbell.control;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.dashboard.model.DeviceItem;
import app.device.drawer.DoorbellController;

import com.pelderix.pulse.R;

public class DoorbellControl extends AbstractDoorbellControl {

    /**
     * Mode values stored in controlType; isDoorbellOnly tests for MODE_DOORBELL_ONLY.
     */
    public static final int MODE_DOORBELL_VIDEO = 0;
    public static final int MODE_DOORBELL_SNAPSHOT = 1;
    public static final int MODE_DOORBELL_ONLY = 2;

    public int level;
    public DeviceItem camera;

    public DoorbellControl(int controlType, DeviceItem camera, ControlCallback listener) {
        this.controlType = controlType;
        this.camera = camera;
        // The callback must also implement ControlHost, or this cast throws ClassCastException.
        this.listener = (ControlHost) listener;
    }

    /**
     * Displays the control panel
     */
    public void showControlPanel(Activity activity) {

        String message = "DBC: init() - activity = " + activity;

        if (activity == null) {
            return;
        }

        LinearLayout panel = ((LinearLayout)activity.findViewById(R.id.doorbellControlPanelContainer));
        panel.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the level, then forwards it to the listener, which must be a DoorbellController for
     * the cast to succeed.
     */
    public void setLevel(int level) {
        this.level = level;

        if (listener != null) {

            ((DoorbellController)listener).changeSessionState(level);
        }
    }

    public boolean isDoorbellOnly() {
        return this.controlType == MODE_DOORBELL_ONLY;
    }

}
