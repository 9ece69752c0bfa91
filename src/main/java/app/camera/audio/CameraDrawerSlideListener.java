/*
 * Routes horizontal gestures to the device drawer. Drags move it through the activity's device
 * panel animator, and swipes call the activity's show or hide methods. Rightward drags and swipes
 * act only while the device drawer knob is enabled; leftward ones always act.
 */
package app.camera.audio;

import android.content.Context;

import com.pelderix.pulse.camera_viewer.CameraViewerActivity;

public class CameraDrawerSlideListener extends CameraViewerActivity.DrawerTouchListener
{
    public final CameraViewerActivity activity;
    public CameraDrawerSlideListener(CameraViewerActivity activity, Context context) {
        // DrawerTouchListener is an inner class of CameraViewerActivity, so its constructor needs
        // this enclosing instance.
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void scrollLeft(float distanceX)
    {
        activity.devicePanelAnimator.dragLeft(activity.deviceDrawer, activity.deviceDrawerKnob, distanceX);
    }

    @Override
    public void scrollRight(float distanceX)
    {
        if (activity.deviceDrawerKnob.isEnabled())
        {
            activity.devicePanelAnimator.dragRight(activity.deviceDrawer, activity.deviceDrawerKnob, distanceX);
        }
    }

    @Override
    public void swipeLeft()
    {
        activity.showDevicePanel();
    }

    @Override
    public void swipeRight()
    {
        if (activity.deviceDrawerKnob.isEnabled())
        {
            activity.hideDevicePanel();
        }
    }
}
