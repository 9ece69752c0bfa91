package com.elnotra.module.vpm.ui.view.zoommap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elnotra.module.vpm.R;
import com.elnotra.module.vpm.utils.ZoomMath;
import com.elnotra.module.vpm.utils.gesture.ZoomPanGestureDetector;

/**
 * A view that renders a mini-map based on the contents of another view by drawing a scaled viewport (rubber bands) within its bounds.
 */
public class ZoomMapView extends View implements Runnable {

	public static final String THREAD_NAME = ZoomMapView.class.getName();

	/**
	 * The mini-map is one fifth of the screen. setTranslationOffsets divides by a literal 5, so
	 * both must change together.
	 */
	public static final int SIZE_DIVISOR = 5;

	public float borderWidth;
	public float halfImageWidth = 0f;
	public float halfImageHeight = 0f;
	public float halfViewportWidth;
	public float halfViewportHeight;

	public Paint borderPaint;
	public Paint viewportPaint;

	public RectF imageBounds;

	/**
	 * Written on the UI thread by start and stop and read by the worker loop, hence volatile.
	 */
	public volatile boolean running = false;

	public float scale = 1f;

	public float translateOffsetX = 0f;
	public float translateOffsetY = 0f;

	public ZoomPanGestureDetector.SimpleOnSingleTapListener singleTapListener;

	public GestureDetector gestureDetector;
	/**
	 * Only confirmed single taps reach the listener, not the first tap of a double tap.
	 */
	public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (singleTapListener != null) {
				singleTapListener.onSingleTap(true);
			}

			return true;
		}
	};

	public ZoomPanGestureDetector.ZoomListener zoomListener;

	public volatile Thread thread = null;

	public RectF viewportBounds;

	/**
	 * Math helper object responsible for calculating the boundaries of rendering for the image.
	 */
	public ZoomMath zoomMath;

	/**
	 * Constructs this view, setting the surrounding context and initializing its interior paints.
	 *
	 * @param context current object context
	 */
	public ZoomMapView(Context context) {
		super(context);
		initPaints();
	}

	/**
	 * Constructs this view, setting the surrounding context and initializing its interior paints.
	 *
	 * @param context current object context
	 * @param attrs   attrs to customize this view
	 */
	public ZoomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	/**
	 * Constructs this view, setting the surrounding context and initializing its interior paints.
	 *
	 * @param context  current object context
	 * @param attrs    attrs to customize this view
	 * @param defStyle style to customize this view
	 */
	public ZoomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Draws the mini-map onto a canvas.
	 *
	 * @param c canvas where to draw the mini-map - cannot be null
	 */
	private void drawMiniMap(Canvas c) {
		//will clear previous canvas frame first
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		//Check for bad parameters
		if (c.getWidth() == 0 || c.getHeight() == 0 || scale < 1.1f || getVisibility() == GONE || imageBounds == null) {
			// The canvas was already cleared above, so returning here leaves the mini-map empty
			// instead of showing a stale frame.
			return; //Don't render mini map if canvas has a dimension of zero or there's no zoom detected.
		}

		//Create the rubber bands bounding rectangle to represent the current viewport
		float left = halfImageWidth - halfViewportWidth - translateOffsetX <= imageBounds.left ? imageBounds.left + borderWidth : halfImageWidth - halfViewportWidth - translateOffsetX
				+ borderWidth;
		// Each edge is the viewport edge around the image centre, shifted by the pan offset and
		// clamped to the image. Left and top are also inset by borderWidth. The X offset is
		// subtracted and the Y offset is added.
		float top = halfImageHeight + translateOffsetY - halfViewportHeight <= imageBounds.top ? imageBounds.top + borderWidth : halfImageHeight + translateOffsetY - halfViewportHeight
				+ borderWidth;

		// Right and bottom clamp to the image width and height, which is borderWidth short of
		// imageBounds.right and imageBounds.bottom.
		float right = halfImageWidth + halfViewportWidth - translateOffsetX >= imageBounds.right ? imageBounds.width() : halfImageWidth + halfViewportWidth - translateOffsetX;
		float bottom = halfImageHeight + halfViewportHeight + translateOffsetY >= imageBounds.bottom ? imageBounds.height() : halfImageHeight + halfViewportHeight + translateOffsetY;

		final RectF rubberBand = new RectF(left, top, right, bottom);

		//Draw the actual contents (rubber bands and image boundaries)
		c.drawRect(rubberBand, viewportPaint);
		// Drawn after the rubber band so the border stays on top.
		c.drawRect(imageBounds, borderPaint);
	}

	/**
	 * Initializes this view's interior paint objects to draw inside a canvas.
	 */
	private void initPaints() {
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(getResources().getColor(R.color.zoommap_border_color));
		borderPaint.setStrokeWidth(1f);
		borderPaint.setAntiAlias(true);

		viewportPaint = new Paint();
		viewportPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		viewportPaint.setStrokeWidth(1f);
		viewportPaint.setColor(getResources().getColor(R.color.zoommap_view_port_background_color));
		viewportPaint.setAntiAlias(true);

		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	/**
	 * Sets this view's internal scale member based on its enclosing composite.
	 *
	 * @param s scale represented as a float value
	 */
	private void setScale(Float s) {
		// Requires viewportBounds, which only updateLayout sets.
		scale = s;
		updateHalfViewport();
	}

	/**
	 * Triggers revalidation mechanism on this view container.
	 *
	 * @param pane view to lay out again - cannot be null
	 */
	private static void refreshLayout(final ZoomMapView pane) {
		pane.updateLayout();
	}

	/**
	 * Sets this view's internal translation offsets, scaled down to the mini-map size.
	 *
	 * @param translateX translate X in pixels represented as a float object. Cannot be null.
	 * @param translateY translate Y in pixels represented as a float object. Cannot be null.
	 */
	private void setTranslationOffsets(Float translateX, Float translateY) {
		// Converts full-view pixels to mini-map pixels by dividing by the size divisor and by the
		// zoom; e.g. 500 px at scale 2 gives 50.
		translateOffsetX = translateX / 5 / scale;
		translateOffsetY = translateY / 5 / scale;
	}

	/**
	 * Fires up the current Android runnable thread for this view.
	 */
	private void startUpdating() {
		running = true;
		thread = new Thread(this);
		// Minimum priority, since this loop only polls zoom state for a small overlay.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.setName(THREAD_NAME);
		thread.start();
	}

	/**
	 * Stops the current Android runnable thread for this view.
	 */
	private void stopUpdating() {
		boolean retry = thread != null;
		// The loop body below runs at most once. The worker exits when it next sees running false,
		// within about 100 ms, because SystemClock.sleep ignores interrupts.
		running = false;

		while (retry) {
			thread.interrupt();
			thread = null;
			retry = false;
		}
	}

	/**
	 * Updates the member values representing half the width and length of the rubber bands viewport representing the expanded canvas.
	 */
	private void updateHalfViewport() {
		// E.g. a 216x384 mini-map at scale 2 gives a 108x192 rubber band, with halves of 54 and
		// 96.
		halfViewportWidth = viewportBounds.width() / scale / 2f;
		halfViewportHeight = viewportBounds.height() / scale / 2f;
	}

	/**
	 * Updates this view layout with the current member values.
	 */
	private void updateLayout() {
		float imageRight, imageBottom;

		//Math helper must exists and be initialized
		if (zoomMath == null) {
			imageBounds = null; //clear image bounds so we can prevent drawing
			return;
		}

		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		final float miniMapWidth = displayMetrics.widthPixels / ((float) SIZE_DIVISOR);
		final float miniMapHeight = displayMetrics.heightPixels / ((float) SIZE_DIVISOR);

		// This is float division because getViewWidth returns a float; e.g. 1920 becomes 384.
		imageRight = zoomMath.getViewWidth() / SIZE_DIVISOR;
		imageBottom = zoomMath.getViewHeight() / SIZE_DIVISOR;

		//Calculate image X and Y size ratios to fit the mini map if necessary
		imageRight /= (zoomMath.getRatio() / zoomMath.getImageWRatio());
		// After setViewSizes, imageWRatio equals ratio and imageHRatio is 1, so both adjustments
		// leave the size unchanged.
		imageBottom *= zoomMath.getImageHRatio();

		// One stroke width in device pixels; e.g. density 3 gives 3 px.
		borderWidth = 1 * borderPaint.getStrokeWidth() * displayMetrics.density;

		// Leaves room for the borders around the image; e.g. 384 + 4 * 3 = 396 px wide.
		setLayoutParams(new FrameLayout.LayoutParams((int) (imageRight + borderWidth * 4), (int) (imageBottom + borderWidth * 4)));

		requestLayout();

		// At scale 1 the rubber band covers the full mini-map area.
		viewportBounds = new RectF(0, 0, miniMapWidth, miniMapHeight);

		imageBounds = new RectF(borderWidth, borderWidth, borderWidth + imageRight, borderWidth + imageBottom);

		halfImageWidth = imageRight / 2f;
		halfImageHeight = imageBottom / 2f;

		// Must come after the viewportBounds assignment above.
		updateHalfViewport();
	}

	/**
	 * Starts the current view execution.
	 */
	public void start() {
		stopUpdating();
		startUpdating();
	}

	/**
	 * Stops the current view execution.
	 */
	public void stop() {
		stopUpdating();
	}

	/**
	 * Triggers revalidation on this view container.
	 * <p>
	 * The layout update is run through {@link Activity#runOnUiThread(java.lang.Runnable)} so it happens on the UI thread.
	 * </p>
	 */
	public void refresh() {
		((Activity) getContext()).runOnUiThread(new Runnable() {

			// updateLayout changes layout params, so it runs on the UI thread. The context must be
			// an Activity, or the cast fails.
			@Override
			public void run() {
				refreshLayout(ZoomMapView.this);
			}
		});
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			synchronized (canvas) {
				drawMiniMap(canvas);
			}
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Process one finger manual pan for zooming
		gestureDetector.onTouchEvent(event);

		// Multi-touch events are ignored here; only one-finger drags pan.
		if (event.getPointerCount() == 1) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Pauses the rubber band animation while the finger is down and resumes it on
					// release.
					if (zoomMath != null) {
						zoomMath.stopRubberBandAnimation();
					}
					break;
			
				case MotionEvent.ACTION_UP:
					if (zoomMath != null) {
                        zoomMath.startRubberBandAnimation();
					}
					
                    break;
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					if (zoomMath != null) {
						// Touch position relative to the image centre, divided by the half size;
						// e.g. halfImageWidth 192 and x = 288 give -0.5. X is negated, Y is not.
						zoomMath.setTranslateX(-(event.getX() - halfImageWidth) / halfImageWidth);
						zoomMath.setTranslateY((event.getY() - halfImageHeight) / halfImageHeight);
					}
					break;
			}
		}

		// Consumes every event so MOVE and UP keep arriving after DOWN.
		return true;
	}

	@Override
	public void run() {
		long sleep;

		while (running && thread == Thread.currentThread()) {
			// An exception in any pass is swallowed, so the loop keeps polling until running is
			// cleared or another worker replaces this one.
			try {
				if (zoomMath != null) {
					// Runs off the UI thread. setScale needs updateLayout to have run first.
					setScale(zoomMath.getScale());
					setTranslationOffsets(zoomMath.getTranslateXInPx(), zoomMath.getTranslateYInPx());

					if (zoomListener != null) {
						// Called on every pass; ZoomMapControllerView filters out repeated values.
						zoomListener.onZoom(zoomMath.getScale());
					}
				}

				// Polls every 100 ms while idle. While the mini-map is shown it redraws every 20
				// ms, about 50 frames per second.
				if (scale < 1.1f || getVisibility() == GONE || zoomMath == null) {
					sleep = 100;
				} else {
					// postInvalidate is used because invalidate may only be called on the UI
					// thread.
					postInvalidate();
					sleep = 20;
				}

				SystemClock.sleep(sleep);
			} catch (Exception e) {
				// Intentionally left blank
			}
		}
	}

	/**
	 * Sets the listener responsible for executing code on touch events.
	 *
	 * @param singleTapListener simple listener to dispatch a simple touch event
	 */
	public void setSimpleOnSingleTapListener(ZoomPanGestureDetector.SimpleOnSingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	/**
	 * Sets the current zoom listener.
	 *
	 * @param zoomListener delegator handling the code to execute upon zoom signals
	 */
	public void setZoomListener(ZoomPanGestureDetector.ZoomListener zoomListener) {
		this.zoomListener = zoomListener;
	}

	/**
	 * Sets the math helper object responsible for calculating the boundaries of rendering for the image.
	 *
	 * @param zoomMath preconfigured math delegator
	 */
	public void setZoomMath(ZoomMath zoomMath) {
		this.zoomMath = zoomMath;
	}
}
