/*
 * Drives the talk button that starts and ends a two-way audio session. Its state field, set from
 * outside, selects one of six looks and decides what a click does. In state 104, a click asks the
 * host for session state 5. In state 100, it asks for state 8 without the record-audio permission,
 * or for state 2 when the device lists an audioInitialize command section. Otherwise it disables
 * upload and shows an error toast through the listener. Host and listener are cast to
 * DoorbellController without a check.
 */
package app.camera.controls;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import app.device.drawer.CameraHelper;
import app.device.drawer.DoorbellController;
import app.doorbell.control.ControlHost;
import app.dashboard.model.DeviceItem;
import com.pelderix.pulse.R;
import com.pelderix.pulse.utils.MultiStateTextViewButton;
import com.elnotra.module.vpm.VideoPlayerModule;
import androidx.core.content.ContextCompat;

public class TalkButtonControl extends ButtonControl {

    public MultiStateTextViewButton talkButton;
    /**
     * Holds the same host as the inherited field; the click handler uses this one.
     */
    public final ControlHost host2;

    public DeviceItem session;

    public TalkButtonControl(Activity activity, DeviceItem roomFragmentSession,
                             VideoPlayerModule videoModule,
                             ControlHost host, ButtonListener listener, int initialButtonState) {
        super(activity, videoModule, host, listener);
        this.activity = activity;
        this.videoModule = videoModule;
        this.host2 = host;
        this.session = roomFragmentSession;
        this.state = initialButtonState;
        bindView();
    }

    @Override
    public MultiStateTextViewButton button() {
        return talkButton;
    }

    @Override
    public void bindView() {
        if (activity == null) return;
        talkButton = activity.findViewById(R.id.talkBtn);
        // The four arrays are index-matched to stateValues; states 101 to 103 get a grey capsule
        // and no icon, which are the 0 entries.
        talkButton.stateValues = new int[]{100, 101, 102, 103, 104, 105};
        talkButton.textResIds = new int[]{R.string.disconnected, R.string.connecting, R.string.reconnecting,
                R.string.disconnecting, R.string.connected, R.string.disconnected};
        talkButton.backgroundResIds = new int[]{R.drawable.capsule_shape_solid_green_apple, R.drawable.capsule_shape_solid_grey,
                R.drawable.capsule_shape_solid_grey, R.drawable.capsule_shape_solid_grey,
                R.drawable.capsule_shape_solid_dusty_red, R.drawable.capsule_shape_solid_grey};
        talkButton.drawableResIds = new int[]{R.drawable.ic_phone_talk, 0, 0, 0, R.drawable.ic_phone_end,
                R.drawable.ic_phone_talk_disable};

        // Talk control starts visible and enabled.
        visibility = View.VISIBLE;
        // Rebinding resets visibility to VISIBLE and enabled to true; refreshButton restores the
        // saved values afterwards.
        enabled = true;
        applyButtonState(talkButton);

        talkButton.setOnClickListener(v -> {
            onButtonClicked(v, activity);
            // Clicks in states other than 100 and 104 do nothing beyond marking the touch.
            if (state == 104) {
                if (host2 != null) {
                    ((DoorbellController) host2).setSessionState(5);
                }
            } else if (state == 100) {
                if (host2 != null && !hasAudioRecordingPermissions()) {
                    ((DoorbellController) host2).setSessionState(8);
                } else if (host2 != null && session != null && session.commandList != null) {
                    boolean canInitializeAudio = CameraHelper.findSection(session, "audioInitialize") != null;
                    if (canInitializeAudio) {
                        ((DoorbellController) host2).setSessionState(2);
                    } else {
                        if (listener != null) {
                            ((DoorbellController) listener).setUploadEnabled(false);
                            ((DoorbellController) listener).showToast(R.string.doorbell_error_talk_sessions_unavailable);
                        }
                    }
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        visibility = visible ? View.VISIBLE : View.GONE;
        applyButtonState(talkButton);
    }

    /**
     * False when there is no activity; otherwise the result of the runtime check for RECORD_AUDIO.
     */
    private boolean hasAudioRecordingPermissions() {
        return (activity != null && !TextUtils.isEmpty(Manifest.permission.RECORD_AUDIO) &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED);
    }
}
