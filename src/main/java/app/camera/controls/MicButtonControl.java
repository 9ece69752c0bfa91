/*
 * Drives the microphone button, which starts hidden and has two states, 100 and 104. A click flips
 * the muted flag and passes the new value to setUpstreamEnabled on the host. The host must be a
 * DoorbellController, since it is cast without a check. setVisible shows or hides the button
 * through applyButtonState.
 */
package app.camera.controls;

import android.app.Activity;
import android.view.View;

import app.device.drawer.DoorbellController;
import app.doorbell.control.ControlHost;
import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.MultiStateTextViewButton;
import com.elnotra.module.vpm.VideoPlayerModule;

public class MicButtonControl extends ButtonControl {

    public MultiStateTextViewButton micButton;

    public boolean muted;

    public MicButtonControl(Activity activity, VideoPlayerModule videoModule,
                            ControlHost host, ButtonListener listener) {
        super(activity,videoModule,host,listener);
        bindView();
        // bindView already sets GONE but returns early when there is no activity; this call still
        // records GONE in the field.
        setVisible(false);
    }


    @Override
    public MultiStateTextViewButton button() {
        return micButton;
    }

    @Override
    public void bindView() {
        if (activity == null) return;
        micButton = activity.findViewById(R.id.micBtn);
        micButton = activity.findViewById(R.id.micBtn);
        micButton.stateValues = new int[]{100, 104};
        micButton.textResIds = new int[]{R.string.mic_off, R.string.mic_on};
        micButton.backgroundResIds = new int[]{R.drawable.capsule_shape_white_border, R.drawable.capsule_shape_white_border};
        micButton.drawableResIds = new int[]{R.drawable.ic_mic_off, R.drawable.ic_mic_on};

        // Use GONE to prevent interfering with layout if not visible.
        // Mic control is hidden by default.
        visibility = View.GONE;
        applyButtonState(micButton);

        micButton.setOnClickListener(v -> {
            onButtonClicked(v, activity);
            // toggled always differs from muted, so every click flips it; after the first click,
            // muted is true and setUpstreamEnabled(true) is called.
            boolean toggled = !muted;
            if(toggled != muted) {
                muted = toggled;
                if (host != null) {
                    ((DoorbellController) host).setUpstreamEnabled(toggled);
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        visibility = visible ? View.VISIBLE : View.GONE;
        applyButtonState(micButton);
    }
}
