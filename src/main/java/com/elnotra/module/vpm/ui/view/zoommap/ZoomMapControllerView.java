package com.elnotra.module.vpm.ui.view.zoommap;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnotra.module.vpm.R;
import com.elnotra.module.vpm.utils.ZoomMath;
import com.elnotra.module.vpm.utils.gesture.ZoomPanGestureDetector;

import java.util.Locale;

/**
 * A view that renders the contents of the mini-map. Also displays a label text with a string representing the current zoom level.
 */
public class ZoomMapControllerView extends RelativeLayout implements ZoomPanGestureDetector.ZoomListener {
	/**
	 * Starts at -1, which differs from any positive zoom, so the first reported zoom always
	 * updates the label.
	 */
	public float mPrevScaleValue = -1f;
	public ZoomMapView mZoomMap;
	public TextView mTxtZoomLevel;

	/**
	 * Constructs this composite and initializes it interior elements.
	 *
	 * @param context context that the view is running on
	 */
	public ZoomMapControllerView(Context context) {
		super(context);
		// The layout must be inflated before init(), which looks up txtZoomLevel and
		// cntZoomMapContainer from it.
		inflate(context, R.layout.view_zoommap, this);
		init();
	}

	/**
	 * Constructs this composite and initializes it interior elements.
	 *
	 * @param context context that the view is running on
	 * @param attrs   attrs to customize view
	 */
	public ZoomMapControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_zoommap, this);
		init();
	}

	/**
	 * Constructs this composite and initializes it interior elements.
	 *
	 * @param context  context that the view is running on
	 * @param attrs    attrs to customize view
	 * @param defStyle style to customize view
	 */
	public ZoomMapControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.view_zoommap, this);
		init();
	}

	/**
	 * Initializes this composite and its interior elements.
	 */
	private void init() {
		mTxtZoomLevel = findViewById(R.id.txtZoomLevel);

		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		mZoomMap = new ZoomMapView(getContext());
		// One fifth of the screen each way, matching ZoomMapView.SIZE_DIVISOR; e.g. 1080x1920
		// gives 216x384. ZoomMapView.updateLayout later replaces these params.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayMetrics.widthPixels / 5, displayMetrics.heightPixels / 5);
		mZoomMap.setLayoutParams(params);
		mZoomMap.setZoomListener(this);

		final FrameLayout container = findViewById(R.id.cntZoomMapContainer);
		container.addView(mZoomMap);
	}

	/**
	 * Invalidates this view's contents.
	 */
	public void invalidateMap() {
		mZoomMap.refresh();
	}

	/**
	 * Indicates the application underlying this view got paused (losing focus).
	 */
	public void onPause() {
		mZoomMap.stop();
	}

	/**
	 * Indicates the application underlying this view got resumed (reacquiring focus).
	 */
	public void onResume() {
		mPrevScaleValue = -1f;
		mZoomMap.start();
		// The label stays hidden until onZoom reports a zoom of at least 1.1.
		setTextVisibility(GONE);
	}

	@Override
	public void onZoom(final float zoom) {
		// ZoomMapView calls this from its worker thread every 20 to 100 ms, so only changed values
		// are posted.
		if (mPrevScaleValue != zoom) {
			// Posted because the caller is not the UI thread, and views may only be changed there.
			post(new Runnable() {

				@Override
				public void run() {
					final String txt;
					// This is the same 1.1 threshold ZoomMapView uses to decide whether to draw.
					// Below it the whole controller is hidden.
					if (zoom >= 1.1f) {
						// Locale.ROOT keeps a dot as the decimal separator; e.g. 2.345 becomes
						// "2.3x".
						txt = String.format(Locale.ROOT, "%.1fx", zoom);
						setVisibility(VISIBLE);
					} else {
						txt = "";
						setVisibility(GONE);
					}
					setText(txt);
				}
			});

			mPrevScaleValue = zoom;
		}
	}

	/**
	 * Sets the simple single tap listener bound to the surface on the enclosed mini-map.
	 *
	 * @param singleTapListener object that will execute the single tap code
	 * @see ZoomPanGestureDetector.SimpleOnSingleTapListener
	 */
	public void setSimpleOnSingleTapListener(ZoomPanGestureDetector.SimpleOnSingleTapListener singleTapListener) {
		mZoomMap.setSimpleOnSingleTapListener(singleTapListener);
	}

	/**
	 * Sets the text to be displayed on the zoom level indicator.
	 *
	 * @param txt zoom text representation
	 */
	public void setText(String txt) {
		mTxtZoomLevel.setText(txt);
	}

	/**
	 * Sets the visibility of the zoom level indicator.
	 *
	 * @param visibility can be one of {@link #VISIBLE}, {@link #INVISIBLE}, or {@link #GONE}.
	 */
	public void setTextVisibility(int visibility) {
		mTxtZoomLevel.setVisibility(visibility);
	}

	@Override
	public void setVisibility(int visibility) {
		// Hides or shows the label together with the container.
		super.setVisibility(visibility);
		setTextVisibility(visibility);
	}

	/**
	 * Sets the math helper object responsible for calculating the boundaries of rendering for the image.
	 *
	 * @param zoomMath object providing the view sizes, ratios, scale and translation of the image
	 */
	public void setZoomMath(ZoomMath zoomMath) {
		mZoomMap.setZoomMath(zoomMath);
	}
}
