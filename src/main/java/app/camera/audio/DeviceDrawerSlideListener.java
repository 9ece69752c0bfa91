/*
 * Routes horizontal gestures to the cameras drawer, mirroring the device drawer listener. Drags go
 * to the activity's cameras panel animator, and swipes go to its show or hide methods. Leftward
 * drags and swipes act only while the cameras drawer knob is enabled; rightward ones always act.
 */
package app.camera.audio;

import android.content.Context;

import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

public class DeviceDrawerSlideListener extends CameraViewerActivity.DrawerTouchListener

{
    public final CameraViewerActivity activity;
    public DeviceDrawerSlideListener(CameraViewerActivity activity, Context context) {
        // The qualified super call supplies the enclosing CameraViewerActivity that the inner
        // listener class needs.
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void scrollLeft(float distanceX)
    {
        String tag = CameraViewerActivity.TAG;
        if (activity.camerasDrawerKnob.isEnabled())
        {
            activity.camerasPanelAnimator.dragLeft(activity.camerasDrawer, activity.camerasDrawerKnob, distanceX);
        }
    }

    @Override
    public void scrollRight(float distanceX)
    {
        String tag = CameraViewerActivity.TAG;
        activity.camerasPanelAnimator.dragRight(activity.camerasDrawer, activity.camerasDrawerKnob, distanceX);
    }

    @Override
    public void swipeRight()
    {
        String tag = CameraViewerActivity.TAG;
        activity.showCamerasPanel();
    }

    @Override
    public void swipeLeft()
    {
        String tag = CameraViewerActivity.TAG;
        if (activity.camerasDrawerKnob.isEnabled())
        {
            activity.hideCamerasPanel();
        }
    }
}
