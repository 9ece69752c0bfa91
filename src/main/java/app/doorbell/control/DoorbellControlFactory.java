package app.doorbell.control;

import androidx.annotation.Nullable;

import app.command.parameter.ChannelOption;
import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;
import app.device.ui.CollectionsKt;

import java.util.List;

/**
 * Chooses the control mode from what the camera offers for the given session.
 */
public class DoorbellControlFactory {

    /**
     * Creates the appropriate control panel according to the type of camera selected for the live stream that has been initiated.
     *
     * @param cameraItem  The selected camera.
     * @param session     The active session.
     * @param hostly      A callback interface.
     * @return            The control, or null if no camera was given.
     */
    @Nullable
    public static DoorbellControl create(DeviceItem cameraItem, int session, ControlCallback hostly) {
        // A missing camera yields no control at all rather than a default mode.
        if (cameraItem == null) {
            return null;
        }

        // This check comes first, so it wins over a matching live-video stream.
        if (CameraHelper.hasStream(cameraItem, session)) {
            return new DoorbellControl(DoorbellControl.MODE_DOORBELL_ONLY, cameraItem, hostly);
        } else {
            boolean hasStream = false;

            // Falls back to scanning the live-video stream options for an entry whose value equals
            // the session.
            List<ChannelOption> channelOptions = CameraHelper.getStreams(cameraItem, "getLiveVideoURL");

            if (CollectionsKt.isNotEmpty(channelOptions)) {
                for (ChannelOption channelOption: channelOptions) {
                    if (session == channelOption.value) {
                        hasStream = true;
                        break;
                    }
                }
            }

            if (hasStream) {
                return new DoorbellControl(DoorbellControl.MODE_DOORBELL_SNAPSHOT, cameraItem, hostly);
            }
        }

        // Reached when neither check matches, including an empty or null option list.
        return new DoorbellControl(DoorbellControl.MODE_DOORBELL_VIDEO, cameraItem, hostly);
    }

}
