package app.core.ui.doorbell.controls;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelderix.pulse.R;

/**
 * The doorbell control panel of the camera viewer. state is the panel's visibility; applyState
 * shows it on the current layout, so a layout inflated again after rotation gets it too.
 */
public class PanelController {

    public final FragmentActivity activity;
    public int state = View.GONE;

    public PanelController(FragmentActivity activity) {
        this.activity = activity;
    }

    public void applyState(int state) {
        this.state = state;
        View panel = activity == null ? null : activity.findViewById(R.id.doorbellControlPanelContainer);
        if (panel != null) {
            panel.setVisibility(state);
        }
    }
}
