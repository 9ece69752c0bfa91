/*
 * Turns touch input into calls on a shared ZoomMath and reports the resulting scale.
 * GestureDetector callbacks handle down, scroll, fling, double tap and confirmed single tap, and
 * onScale handles detector pinches. onTouchEvent runs a fallback pinch from raw pointer distances
 * until the scale detector starts, and settles the zoom when any finger lifts. isScaling,
 * isBothFingersDown and prevDistance link these paths. Animations started with this object as
 * listener report their final scale through onAnimationStop.
 */
package com.elnotra.module.vpm.utils.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.ZoomMath;

/**
 * Encapsulates gestures detections zoom and pan actions. Process all
 * android specific operations (rubber band, scale gesture, double tap)
 * Does not process any image transformation operations. Uses ZoomMath class for that.
 *
 */
public class ZoomPanGestureDetector extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener, ZoomMath.AnimationEventsListener
{

    public static final String TAG = ZoomPanGestureDetector.class.getSimpleName();

    /**
     * Thresholds for onFling: an axis animates only when both its distance and its speed exceed
     * them.
     */
    public static final int SWIPE_VELOCITY = 200; //px-s
    public static final int MIN_X_DISTANCE = 50; //px
    public static final int MIN_Y_DISTANCE = 50; //px

    public ZoomMath zoomMath;

    /**
     * Set by onScale and cleared when a finger lifts; it stops the manual pinch and switches
     * onScroll to absolute translation.
     */
    public boolean isScaling = false;

    public boolean isBothFingersDown = false;

    /**
     * Pointer spacing at the last manual-scale step; each step zooms by the ratio of the new
     * spacing to this one.
     */
    public float prevDistance = 0.0f;

    public SimpleOnSingleTapListener simpleOnSingleTapListener = null;
    public ZoomListener zoomListener = null;

    public ZoomPanGestureDetector(ZoomMath zoomMath)
    {
        super();
        this.zoomMath = zoomMath;
    }

    public void setSimpleOnSingleTapListener(SimpleOnSingleTapListener simpleOnSingleTapListener) {
        this.simpleOnSingleTapListener = simpleOnSingleTapListener;
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    private void sendZoomValueToZoomListener()
    {
        if (zoomListener != null) {
            zoomListener.onZoom(zoomMath.getScale());
        }
    }

    private void sendValueToSingleTapListener(boolean value) {
        if (simpleOnSingleTapListener != null) simpleOnSingleTapListener.onSingleTap(value);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The raw pinch runs only until the scale detector has reported a change.
                if (isBothFingersDown && !isScaling) {
                    onManualScale(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                zoomMath.setIsXAtRubberEnd(false);
                isScaling = false;
                isBothFingersDown = false;

                // Below 1 the image animates back to 1 and onAnimationStop reports the scale;
                // otherwise the scale is reported now and the rubber band settles the position.
                if (zoomMath.getScale() < 1) {
                    zoomMath.doZoom(1.0f, 0, 0, this);
                } else {
                    sendZoomValueToZoomListener();
                    zoomMath.startRubberBandAnimation();
                }
                break;
            }
        }

        // Runs after the switch: when the second pointer lands, this sets the baseline spacing and
        // counts as a forced tap.
        if (event.getActionIndex() == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            isBothFingersDown = true;
            sendValueToSingleTapListener(true);
            prevDistance = (float) AbstractZoomMath.distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
        }
        return true;
    }

    public void onManualScale(MotionEvent event)
    {
        if (event.getPointerCount() > 1) {
            float distance = (float) AbstractZoomMath.distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
            // Example: fingers moving from 100 to 120 px apart give a factor of 1.2, centred
            // between the two pointers.
            zoomMath.doZoomPinch(distance / prevDistance, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            sendZoomValueToZoomListener();
            prevDistance = distance;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        sendValueToSingleTapListener(true);
        // The listener is set before any animation starts, so onAnimationStop reports the final
        // scale. The vertical delta is e1 minus e2, the reverse of the horizontal one. An 80 px
        // move at 300 px/s passes both thresholds.
        zoomMath.setAnimationEventsListener(this);
        try {
            if (Math.abs(e1.getX() - e2.getX()) > MIN_X_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                zoomMath.startHorizontalInertinalAnimation(e2.getX() - e1.getX());
            }
            if (Math.abs(e1.getY() - e2.getY()) > MIN_Y_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                zoomMath.startVerticalInertinalAnimation(e1.getY() - e2.getY());
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        zoomMath.setIsXAtRubberEnd(false);
        // A new touch halts a running rubber band animation.
        zoomMath.stopRubberBandAnimation();
        sendZoomValueToZoomListener();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        sendValueToSingleTapListener(true);
        // The tap becomes an offset from the view centre, with x negated: a width of 1000 and a
        // tap at x 700 give -200.
        float x = zoomMath.getCalculatedX(-(e.getX() - (float) zoomMath.getViewWidth() / 2));
        float y = zoomMath.getCalculatedY(e.getY() - (float) zoomMath.getViewHeight() / 2);
        zoomMath.doDoubleZoomIn(x, y, this);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return super.onDoubleTapEvent(e);
    }


    @Override
    public void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        //skip events where the span did not change
        if (detector.getCurrentSpan() - detector.getPreviousSpan() != 0) {
            isScaling = true;
            zoomMath.doZoomPinch(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            sendZoomValueToZoomListener();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        super.onShowPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // An exact float comparison; any other scale allows panning.
        if (zoomMath.getScale() == 1) {
            //we don't want to move image on zoom 1
            return true;
        }
        // Outside a pinch the scroll distances are applied as deltas, with x negated; during a
        // pinch they pass through getCalculatedX/Y and are set directly.
        if (!isScaling) {
            zoomMath.setTranslateXDelta(-distanceX);
            zoomMath.setTranslateYDelta(distanceY);
        } else {
            zoomMath.setTranslateXAsIs(zoomMath.getCalculatedX(-distanceX));
            zoomMath.setTranslateYAsIs(zoomMath.getCalculatedY(distanceY));
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        // The only call that sends false; double tap, fling and second-finger down send true.
        sendValueToSingleTapListener(false);
        return true;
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


    /**
     * Interface to notify listener about simple tap. This tap should not process any zooming.
     * This is just a simple click on the frame.
     */
    public interface SimpleOnSingleTapListener {
        public void onSingleTap(boolean forced);
    }

    /**
     * Interface to notify all listener about new value of zoom.
     */
    public interface ZoomListener {
        /**
         * Both detectors pass ZoomMath.getScale() here.
         */
        public void onZoom(float zoomScale);
    }
}
