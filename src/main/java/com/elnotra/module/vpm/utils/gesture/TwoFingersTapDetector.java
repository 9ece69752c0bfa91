/*
 * Recognises a quick two-finger tap from raw touch events and answers it with an animated zoom
 * out. onTouchEvent adds actionMasked*10+actionIndex to a running sum for each event. On ACTION_UP
 * it accepts the tap if the sum is in SEQUENCE and less than REACTION_TIME ms have passed since
 * ACTION_DOWN. onAnimationStop then reports the new scale.
 */
package com.elnotra.module.vpm.utils.gesture;

import android.view.MotionEvent;

import com.elnotra.module.vpm.utils.ZoomMath;

/**
 * Detects 2 fingers tap event and fires zoom out event.
 *
 */
public class TwoFingersTapDetector implements ZoomMath.AnimationEventsListener
{
    public static final String TAG = "TwoFingersTapDetector";
    public static final int REACTION_TIME = 110;
    public ZoomMath zoomMath;
    public long touchStart = 0;
    public int events = 0;
    /**
     * Example: DOWN adds 0, second finger down at index 1 adds 51, second finger up at index 1
     * adds 61 and the last UP adds 10, a total of 122; each ACTION_MOVE adds 20.
     */
    public static int[] SEQUENCE = { 121, 122, 142, 141, 161, 162, 201, 221, 241, 181 };

    public ZoomPanGestureDetector.ZoomListener zoomListener = null;
    public ZoomPanGestureDetector.SimpleOnSingleTapListener simpleOnSingleTapListener = null;

    public TwoFingersTapDetector(ZoomMath zoomMath)
    {
        this.zoomMath = zoomMath;
    }

    private boolean isActionTriggered()
    {
        boolean succeed = false;
        for (int i = 0; i < SEQUENCE.length; i++) {
            if (events == SEQUENCE[i]) {
                succeed = true;
                break;
            }
        }
        // The sum is cleared whether or not it matched, so each gesture starts from zero.
        events = 0;
        return succeed;
    }

    private void sendZoomValueToZoomListener()
    {
        if (zoomListener != null) {
            zoomListener.onZoom(zoomMath.getScale());
        }
    }

    public void setZoomListener(ZoomPanGestureDetector.ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setSimpleOnSingleTapListener(ZoomPanGestureDetector.SimpleOnSingleTapListener simpleOnSingleTapListener) {
        this.simpleOnSingleTapListener = simpleOnSingleTapListener;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // Added before the cancel check, so a cancel discards the whole sum.
        events += event.getActionMasked() * 10 + event.getActionIndex();
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            events = 0;
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //remember when the touch started
            touchStart = System.currentTimeMillis();
        }
        //check action up and if it has all events and start time was short enough
        if (event.getAction() == MotionEvent.ACTION_UP && isActionTriggered() && System.currentTimeMillis() - touchStart < REACTION_TIME) {
            if (simpleOnSingleTapListener != null) simpleOnSingleTapListener.onSingleTap(true);
            zoomMath.doDoubleZoomOut(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAnimationStart()
    {
    }

    @Override
    public void onAnimationProgress()
    {
    }

    @Override
    public void onAnimationStop()
    {
        sendZoomValueToZoomListener();
    }
}
