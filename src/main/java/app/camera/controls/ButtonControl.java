/*
 * Base for the viewer's multi-state buttons. Subclasses find their view in bindView and return it
 * from button(). The shared enabled, visibility and state fields act as the model, and
 * applyButtonState copies all three onto the view. setState and refreshButton re-sync the view
 * from these fields.
 */
package app.camera.controls;

import android.app.Activity;
import android.view.View;

import app.doorbell.control.ControlHost;
import com.pelderix.pulse.camera_viewer.CameraViewerActivity;
import com.pelderix.pulse.utils.MultiStateTextViewButton;
import com.elnotra.module.vpm.VideoPlayerModule;

public abstract class ButtonControl {

    public Activity activity;

    public VideoPlayerModule videoModule;

    public ControlHost host;

    public interface ButtonListener {
    }

    public ButtonControl.ButtonListener listener;
    public boolean enabled;
    public int visibility;
    public int state;

    public ButtonControl(Activity activity, VideoPlayerModule videoModule, ControlHost host, ButtonControl.ButtonListener listener) {
        this.activity = activity;
        this.videoModule = videoModule;
        this.host = host;
        this.listener = listener;
    }


    public abstract void bindView();

    /** The button this control drives. */
    public abstract MultiStateTextViewButton button();

    /** Enables or disables the control and shows that on its button. */
    public void setState(boolean enabled) {
        this.enabled = enabled;
        applyButtonState(button());
    }

    public void applyButtonState(final MultiStateTextViewButton button) {
        if (button == null) return;

        // The update is posted to the view's thread and reads the fields when it runs, not when it
        // is posted, so a change made before it runs is the one shown.
        button.post(new Runnable() {
            @Override
            public void run() {
                button.setState(state);
                button.setEnabled(enabled);
                button.setVisibility(visibility);
                button.updateView();
            }
        });
    }

    public void refreshButton(View v) {
        if (v instanceof MultiStateTextViewButton) {
            MultiStateTextViewButton button = (MultiStateTextViewButton) v;
            final int savedVisibility = this.visibility;
            final int savedState = state;
            final boolean isEnabled = this.enabled;
            // Subclass bindView methods overwrite visibility and sometimes enabled, so all three
            // fields are saved before the call and restored after it.
            bindView();

            this.visibility = savedVisibility;
            state = savedState;
            enabled = isEnabled;
            applyButtonState(button);
        }
    }

    /**
     * Marks the viewer as touched by the user when the host activity is a CameraViewerActivity.
     */
    public void onButtonClicked(View v, Activity activity) {
        if (v == null) return;

        if (activity instanceof CameraViewerActivity) {
            CameraViewerActivity viewer = (CameraViewerActivity) activity;
            viewer.userTouched = true;
        }
    }
}
