package app.camera.audio;

import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

import rx.functions.Action0;
import rx.functions.Func2;

/**
 * A {@link Func2} that hands an {@link Action0} and a {@link Long} value to
 * {@link CameraViewerActivity} and returns the same {@link Action0}.
 */
public final class CameraLongApplier implements Func2
{
    public static final CameraLongApplier INSTANCE = new CameraLongApplier();

    private CameraLongApplier() {}

    @Override
    public final Object call(Object actionObject, Object valueObject)
    {
        Action0 action = (Action0) actionObject;
        CameraViewerActivity.selectAction(action, (Long) valueObject);
        return action;
    }
}
