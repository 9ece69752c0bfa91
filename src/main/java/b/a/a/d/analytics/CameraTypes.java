/*
 * Labels a camera for analytics as "doorbell" when CameraHelper says it is one, otherwise
 * "audio_camera"; a null camera makes the Kotlin null check throw.
 */
package b.a.a.d.analytics;

import app.dashboard.model.DeviceItem;
import app.device.drawer.CameraHelper;

import kotlin.jvm.internal.Intrinsics;

public final class CameraTypes {
    public static final String getCameraType(DeviceItem camera) {
        if (camera != null) {
            return CameraHelper.isDoorbell(camera) ? "doorbell" : "audio_camera";
        }
        Intrinsics.checkParameterIsNotNull(camera, "camera");
        throw null;
    }
}
