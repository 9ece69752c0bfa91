/*
 * Drives the audio on/off button on the camera viewer. The view is bound once at construction and
 * is shown only when CameraHelper reports a stream for the device and flags. It stays disabled
 * until updateAudioState is called. Each click flips the muted flag through setMuted, which mutes
 * or unmutes the video module's output audio and switches the button between states 100 and 104;
 * view updates go through applyButtonState.
 */
package app.camera.controls;

import android.app.Activity;
import android.view.View;

import app.device.drawer.CameraHelper;
import app.doorbell.control.ControlHost;
import app.dashboard.model.DeviceItem;
import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.MultiStateTextViewButton;
import com.elnotra.module.vpm.VideoPlayerModule;

public class AudioButtonControl extends ButtonControl {

    public MultiStateTextViewButton audioButton;

    public boolean muted;

    public final DeviceItem session;

    public final int sessionFlags;

    public AudioButtonControl(Activity activity, VideoPlayerModule videoModule, ControlHost host,
                              ButtonListener listener, int initialButtonState, DeviceItem session,
                              int sessionFlags) {
        super(activity, videoModule, host, listener);
        this.activity = activity;
        this.videoModule = videoModule;
        this.state = initialButtonState;
        this.session = session;
        this.sessionFlags = sessionFlags;
        bindView();
    }

    @Override
    public MultiStateTextViewButton button() {
        return audioButton;
    }

    @Override
    public void bindView() {
        if (activity == null) return;
        audioButton = activity.findViewById(R.id.audioBtn);
        // The text, background and icon arrays are index-matched to stateValues, so state 105
        // picks the grey border and the disabled off icon.
        audioButton.stateValues = new int[]{100, 104, 105};
        audioButton.textResIds = new int[]{R.string.audio_off, R.string.audio_on, R.string.audio_off};
        audioButton.backgroundResIds = new int[]{R.drawable.capsule_shape_white_border, R.drawable.capsule_shape_white_border,
                R.drawable.capsule_shape_grey_border};
        audioButton.drawableResIds = new int[]{R.drawable.ic_audio_off, R.drawable.ic_audio_on, R.drawable.ic_audio_off_disable};

        // Show the audio button only if the device has a stream.
        boolean hasAudioStream = CameraHelper.hasStream(session, sessionFlags);
        visibility = hasAudioStream ? View.VISIBLE : View.GONE;
        // Starts disabled; updateAudioState is what turns it on.
        enabled = false;
        applyButtonState(audioButton);

        audioButton.setOnClickListener(v -> {
            onButtonClicked(v, activity);
            // Toggle Audio state when the audio button is clicked.
            setMuted(!muted);
        });
    }


    public void setAudioVisible(boolean visible) {
        String message = "DBC: showAudioDownstreamControls() - " + visible + ", audioBtn = " + audioButton;
        visibility = visible ? View.VISIBLE : View.GONE;

        applyButtonState(audioButton);
    }


    /**
     * Both values are stored before the update is posted, so the button shows them from any
     * thread.
     */
    public void updateAudioState(boolean isEnabled, int buttonState) {
        enabled = isEnabled;
        state = buttonState;
        applyButtonState(audioButton);
    }

    /**
     * Does nothing when the value is unchanged. Example: with muted false, a click calls
     * setMuted(true), which sets state 104 (audio_on text and icon) and passes false to
     * setOutputAudioMuteStatus.
     */
    public void setMuted(boolean isMute) {
        if (isMute != muted) {
            muted = isMute;
            // Without a video module, only the flag changes; the state and the button stay as they
            // were.
            if (videoModule != null) {
                state = isMute ? 104 : 100;
                videoModule.setOutputAudioMuteStatus(!isMute);
                applyButtonState(audioButton);
            }
        }
    }

}
