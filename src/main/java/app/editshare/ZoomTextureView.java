/*
 * Lets the user pinch-zoom and pan a TextureView's content through one Matrix, which is applied
 * with setTransform after each touch event. The scale listener multiplies currentScale within
 * minScale..maxScale and recomputes the pan limits, and the touch switch pans by finger deltas
 * while keeping the matrix translation between -maxPan and 0. The view and both inner listeners
 * share transform, matrixValues, currentScale, the pan limits and touchMode, and the touch
 * listener's constructor creates matrixValues and scaleDetector before any event arrives.
 */
package app.editshare;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import com.pelderix.pulse.R;

public class ZoomTextureView extends TextureView {
    /**
     * Scale bounds default to 1x and 5x; the constructor may replace them from theme attributes,
     * and a restored state replaces them again.
     */
    public float minScale = 1f;
    public float maxScale = 5f;
    public float currentScale = 1f;

    public Context cont;
    public static final String className = ZoomTextureView.class.getName();
    /**
     * How far, in pixels, the content may shift left and up, computed as width*scale - width; for
     * example, 1000 px at scale 2 gives 1000. Both stay 0 until the first scale gesture.
     */
    public float maxPanX;
    public float maxPanY;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Holds NONE, DRAG or ZOOM. ACTION_MOVE pans only in DRAG or ZOOM, and in DRAG only while the
     * scale is above minScale.
     */
    public int touchMode = NONE;

    public Matrix transform = new Matrix();
    public float[] matrixValues;

    //Remember some things for zooming
    public PointF lastTouch = new PointF();
    public PointF startTouch = new PointF();

    // For Zooming
    public ScaleGestureDetector scaleDetector;

    public ZoomTextureView(Context context) {
        super(context);
        cont = context;
        // With no attribute set, values come from the theme and missing entries keep the field
        // defaults; recycle in finally frees the TypedArray even if a read throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, R.styleable.CustomTextureView, 0, 0);

        try {
            minScale = attributes.getFloat(1, minScale);
            maxScale = attributes.getFloat(0, maxScale);
        } finally {
            attributes.recycle();
        }
        setOnTouchListener(new ZoomTouchListener());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked, and anything else goes to the
        // superclass unchanged; the matrix and currentScale are not part of that Bundle.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            minScale = bundle.getFloat("minScale");
            maxScale = bundle.getFloat("maxScale");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat("minScale", minScale);
        bundle.putFloat("maxScale", maxScale);

        return bundle;
    }

    public class ZoomTouchListener implements View.OnTouchListener, GestureDetector.OnDoubleTapListener {
        public ZoomTouchListener() {
            matrixValues = new float[9];
            scaleDetector = new ScaleGestureDetector(cont, new ScaleListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every event goes to the scale detector first, so pinch scaling runs before the pan
            // logic reads the matrix translation (values 2 and 5) for this event.
            scaleDetector.onTouchEvent(event);

            transform.getValues(matrixValues);
            float x = matrixValues[2];
            float y = matrixValues[5];

            PointF currentTouch = new PointF(event.getX(), event.getY());

            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);
                    touchMode = DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // When the second finger lands, the parent is told not to intercept events, so
                    // a scrolling container cannot take over the pinch; this is cleared again at
                    // ACTION_POINTER_UP.
                    if (event.getPointerCount() == 2) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);
                    touchMode = ZOOM;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == ZOOM || (touchMode == DRAG && currentScale > minScale)) {
                        float deltaX = currentTouch.x - lastTouch.x;
                        float deltaY = currentTouch.y - lastTouch.y;

                        // Clamps so the translation stays in [-maxPan, 0]. With y = -900, maxPanY
                        // = 1000 and deltaY = -200, y + deltaY = -1100 is past -1000, so deltaY
                        // becomes -100 and y ends at -1000.
                        if (y + deltaY > 0)
                            deltaY = -y;
                        else if (y + deltaY < -maxPanY)
                            deltaY = -(y + maxPanY);

                        if (x + deltaX > 0)
                            deltaX = -x;
                        else if (x + deltaX < -maxPanX)
                            deltaX = -(x + maxPanX);

                        transform.postTranslate(deltaX, deltaY);
                        lastTouch.set(currentTouch.x, currentTouch.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = NONE;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count still includes the lifting finger here, so 2 means going
                    // from two fingers to one.
                    if (event.getPointerCount() == 2) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    touchMode = NONE;
                    break;
            }

            // The matrix is reapplied and the view redrawn for every event, and returning true
            // claims the whole gesture.
            setTransform(transform);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            String tag = className;
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                touchMode = ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float mScaleFactor = detector.getScaleFactor();
                float origScale = currentScale;

                currentScale *= mScaleFactor;

                // Clamping recomputes the factor so the matrix reaches the bound exactly: at scale
                // 4, a factor of 1.5 would give 6, so the scale becomes 5 and the factor becomes
                // 5/4 = 1.25.
                if (currentScale > maxScale) {
                    currentScale = maxScale;
                    mScaleFactor = maxScale / origScale;
                } else if (currentScale < minScale) {
                    currentScale = minScale;
                    mScaleFactor = minScale / origScale;
                }

                // The pan limits follow the new scale; at scale 1 both are 0, so no pan is
                // possible.
                maxPanX = (getWidth() * currentScale) - getWidth();
                maxPanY = (getHeight() * currentScale) - getHeight();

                if (getWidth() < 0 && getHeight() < 0) {
                    transform.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

                    transform.getValues(matrixValues);
                    float x = matrixValues[2];
                    float y = matrixValues[5];

                    if (mScaleFactor < 1) {
                        if (x < -maxPanX)
                            transform.postTranslate(-(x + maxPanX), 0);

                        else if (x > 0)
                            transform.postTranslate(-x, 0);

                        if (y < -maxPanY)
                            transform.postTranslate(0, -(y + maxPanY));

                        else if (y > 0)
                            transform.postTranslate(0, -y);

                    }

                } else {
                    // Scaling about the focus point can push the edges past the pan limits when
                    // shrinking, so only a factor below 1 triggers the correction that moves x and
                    // y back into [-maxPan, 0]. When the width is not above 0, only x is
                    // corrected.
                    transform.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

                    if (mScaleFactor < 1) {
                        transform.getValues(matrixValues);
                        float x = matrixValues[2];
                        float y = matrixValues[5];
                        if (mScaleFactor < 1) {
                            if (getWidth() > 0) {
                                if (x < -maxPanX)
                                    transform.postTranslate(-(x + maxPanX), 0);

                                else if (x > 0)
                                    transform.postTranslate(-x, 0);

                                if (y < -maxPanY)
                                    transform.postTranslate(0, -(y + maxPanY));

                                else if (y > 0)
                                    transform.postTranslate(0, -y);

                            } else {
                                if (x < -maxPanX)
                                    transform.postTranslate(-(x + maxPanX), 0);

                                else if (x > 0)
                                    transform.postTranslate(-x, 0);

                            }
                        }
                    }
                }

                return true;
            }
        }
    }
}
