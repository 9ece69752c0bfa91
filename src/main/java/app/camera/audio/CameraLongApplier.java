package app.camera.audio;

import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import rx.functions.Action0;
import rx.functions.Func2;

/**
 * A {@link Func2} that hands an {@link a} and a {@link Long} value to
 * {@link CameraViewerActivity} and returns the same {@link a}.
 */
public final class CameraLongApplier implements Func2
{
    public static final CameraLongApplier INSTANCE = new CameraLongApplier();

    private CameraLongApplier() {}

    @Override
    public final Object a_6(Object actionObject, Object valueObject)
    {
        a action = (a) actionObject;
        CameraViewerActivity.accumulate(action, (Long) valueObject);
        return action;
    }
}
