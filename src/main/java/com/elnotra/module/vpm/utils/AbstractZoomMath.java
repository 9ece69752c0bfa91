package com.elnotra.module.vpm.utils;

/**
 * An abstract delegate for zoom math implementations.
 */
public abstract class AbstractZoomMath {
	public static final String TAG = AbstractZoomMath.class.getSimpleName();

	/**
	 * Indicates a minimum screen size to consider that a video is HD.
	 */
	public static final int HD_MIN_HEIGHT = 720;

	public static final float DEFAULT_MAX_HD_SCALE = 8;

	public static final float DEFAULT_MAX_NON_HD_SCALE = 4;

	/**
	 * Indicates the lowest possible scaling magnitude (1X).
	 * <p>
	 * Bounded ranging minimum value.
	 * </p>
	 */
	public static final float MIN_SCALE = 1.0f;

	/**
	 * Indicates the highest possible scaling magnitude (16X).
	 * <p>
	 * Bounded ranging maximum value.
	 * </p>
	 */
	public static final float MAX_SCALE_THRESHOLD = 16;

	/**
	 * No zoom factor no video scale limitations.
	 * <p>
	 * The following value means there are no max scale adjustments.
	 * </p>
	 */
	public static final float NO_MAX_SCALE_VALUE = 0.0f;

	/**
	 * Calculates a Euclidean distance in a two dimensional space given a set of related coordinates.
	 *
	 * @param x1 first point X
	 * @param x2 second point X
	 * @param y1 first point Y
	 * @param y2 second point Y
	 * @return Euclidean distance between the two points
	 */
	public static double distance(float x1, float x2, float y1, float y2) {
		// Parameters are grouped by axis, not by point: (x1, x2, y1, y2). The sum is computed in
		// float before widening to double.
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * Returns the next power of two.
	 * Returns the input if it is already power of 2.
	 */
	public static int getNextHighestPO2(int n) {
		// Decrementing first makes exact powers of two map to themselves. The shifts then copy the
		// highest set bit into all lower bits, and adding one gives the next power. E.g. 5 -> 4 ->
		// 7 -> 8; 8 -> 7 -> 7 -> 8; 0 gives 0. Inputs above 2^30 overflow to a negative result.
		n -= 1;
		n |= n >> 1;
		n |= n >> 2;
		n |= n >> 4;
		n |= n >> 8;
		n |= n >> 16;
		n |= n >> 32;
		return n + 1;
	}

	/**
	 * Indicates if the video being render is HD or not.
	 */
	public boolean isHDVideo = false;

	/**
	 * To determine if X variations must be inverted (due to rotations or other).
	 */
	public boolean inverseX = false;

	/**
	 * Current scale applied to the viewport/scene.
	 */
	public volatile float currentScale = 1.0f;

	/**
	 * Indicates the current screen height where the video is being rendered.
	 */
	public float viewHeight = 0.0f;

	/**
	 * Default scene half width.
	 */
	public float halfWidth;

	/**
	 * Default scene half height.
	 */
	public float halfHeight;

	/**
	 * Indicates the current screen width where the video is being rendered.
	 */
	public float viewWidth = 0.0f;

	public volatile float translateX = 0.00f;

	public volatile float translateY = 0.00f;

	/**
	 * Default square ratio.
	 */
	public float ratio = 1.0f;

	/**
	 * Default image width ratio.
	 */
	public float imageWRatio = 0.0f;

	/**
	 * Default image height ratio.
	 */
	public float imageHRatio = 0.0f;

	/**
	 * Sets the current maximum scale value. It shall not exceed MAX_SCALE_THRESHOLD (16x).
	 */
	public float maxScale = NO_MAX_SCALE_VALUE;

	/**
	 * Gets the current actual image height ratio for all drawings. Defaults to 0.
	 *
	 * @return a float value representing the current image height ratio. Defaults to 0.
	 */
	public float getImageHRatio() {
		return imageHRatio;
	}

	/**
	 * Gets the current actual image width ratio for all drawings. Defaults to 0.
	 *
	 * @return a float value representing the current image width ratio. Defaults to 0.
	 */
	public float getImageWRatio() {
		return imageWRatio;
	}

	/**
	 * Gets the current actual aspect ratio for all drawings. Defaults to 1.
	 *
	 * @return a float value representing the current aspect ratio. Defaults to 1.
	 */
	public float getRatio() {
		return ratio;
	}

	/**
	 * Gets the current actual scale for all drawings. Defaults to 1.
	 *
	 * @return a float value representing the current scale. Defaults to 1.
	 */
	public float getScale() {
		return currentScale;
	}

	/**
	 * Gets the last X translation value to adjust the scene.
	 *
	 * @return a float number representing the translating offset over X axis
	 */
	public float getTranslateX() {
		return translateX;
	}

	/**
	 * Gets the last Y translation value to adjust the scene.
	 *
	 * @return a float number representing the translating offset over Y axis
	 */
	public float getTranslateY() {
		return translateY;
	}

	/**
	 * Gets the current view's height.
	 *
	 * @return height in pixels
	 */
	public float getViewHeight() {
		return viewHeight;
	}

	/**
	 * Gets the current view's width.
	 *
	 * @return width in pixels
	 */
	public float getViewWidth() {
		return viewWidth;
	}

	/**
	 * Sets if the current video being rendered is HD or not
	 * @param value true for HD; false for non-HD
	 */
	public void setHDVideo(boolean value) {
		this.isHDVideo = value;
	}

	/**
	 * Changes the current image height ratio.
	 *
	 * @param imageHRatio a ratio represented as float for the image's height
	 */
	public void setImageHRatio(float imageHRatio) {
		this.imageHRatio = imageHRatio;
	}

	/**
	 * Changes the current image width ratio.
	 *
	 * @param imageWRatio a ratio represented as float for the image's width
	 */
	public void setImageWRatio(float imageWRatio) {
		this.imageWRatio = imageWRatio;
	}

	/**
	 * Sets X inversion flag.
	 *
	 * @param inverseX true for inversion; false otherwise
	 */
	public void setInverseX(boolean inverseX) {
		this.inverseX = inverseX;
	}

	/**
	 * Sets the maximum scaling allowed (values between 1 and MAX_SCALE_THRESHOLD).
	 *
	 * @param maxScale maximum scaling factor allowed
	 */
	public void setMaxScale(float maxScale) {
		// Out-of-range values, including NaN, are ignored and the previous limit is kept. This
		// setter cannot restore NO_MAX_SCALE_VALUE.
		if (maxScale >= MIN_SCALE && maxScale <= MAX_SCALE_THRESHOLD) {
			this.maxScale = maxScale;
		}
	}

	/**
	 * Sets the current scale value.
	 *
	 * @param scale value to set as the current scale value
	 * @return a float number representing the set value
	 */
	public float setScale(float scale) {
		// No clamping against MIN_SCALE or maxScale happens here.
		currentScale = scale;
		return currentScale;
	}

	/**
	 * Sets the current X translate value.
	 *
	 * @param translateX new X translate value
	 */
	public abstract void setTranslateX(float translateX);

	/**
	 * Sets the current Y translate value.
	 *
	 * @param translateY new Y translate value
	 */
	public abstract void setTranslateY(float translateY);

	/**
	 * Sets the current viewport dimension.
	 *
	 * @param w in pixels (width)
	 * @param h in pixels (height)
	 */
	public void setViewSizes(float w, float h) {
		viewWidth = w;
		halfWidth = w / 2.0f;

		viewHeight = h;
		halfHeight = h / 2.0f;

		// An h of 0 gives an infinite or NaN ratio. E.g. 1920x1080 gives ratio 1.78, imageWRatio
		// 1.78 and imageHRatio 1.
		ratio = w / h;
		// Overwrites ratios set earlier, so setImageWRatio and setImageHRatio must be called after
		// this.
		imageWRatio = ratio;
		imageHRatio = 1;
	}
}
