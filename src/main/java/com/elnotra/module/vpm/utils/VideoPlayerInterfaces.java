package com.elnotra.module.vpm.utils;

import android.view.MotionEvent;

/**
 * Interfaces used on some video views.
 */
public class VideoPlayerInterfaces {

	/**
	 * Listener for player status updates.
	 */
	public static interface StatusListener {
		public void onStatusChange(VideoPlayerInterfaces.StatusCode code);
	}

	/**
	 * Defines all status updates types.
	 */
	public static enum StatusCode {
		/**
		 * A separate type from AudioStatusCode; CONNECTED here never equals
		 * AudioStatusCode.CONNECTED.
		 */
		PREPARED, CONNECTING, CONNECTED, BUFFERING, RECONNECTING, PLAYING
	}

	/**
	 * Listener for player errors.
	 */
	public static interface ErrorListener {
		public void onError(VideoPlayerInterfaces.ErrorCode code);
	}

	/**
	 * Defines all error types.
	 */
	public static enum ErrorCode {
		/**
		 * CONNECTION_FAIL and UNKNOWN also exist in AudioErrorCode, but they belong to distinct
		 * types and never compare equal.
		 */
		UNAUTHORIZED, NO_INTERNET, INVALID_URL, UNSUPPORTED_FORMAT, CONNECTION_FAIL, USER_SESSION_TIMEOUT, INVALID_TOKEN, ERROR_PLAYING, SURFACE_NOT_READY, UNKNOWN
		;
	}

	/**
	 * Defines how to handle aspect ratio updates outside the scope of this view.
	 */
	public static interface AspectRatioListener {
		/**
		 * The two aspect components arrive separately rather than as one ratio value.
		 */
		public void onAspectRatioChange(float arX, float arY);
	}

	/**
	 * Defines a listener intended to receive core touch events from the surface.
	 */
	public static interface SurfaceTouchListener {
		public boolean onSurfaceTouchEvent(MotionEvent event);
	}

	/**
	 * A generic interface for injecting features into external views.
	 */
	public static interface InjectorInterface {
		public void setAspectRatioListener(AspectRatioListener listener);

		public void setSurfaceTouchListener(SurfaceTouchListener stlistener);

		/**
		 * This takes AbstractZoomMath, while the mini-map views take ZoomMath.
		 */
		public void setZoomMath(AbstractZoomMath zoomMath);
	}

	/**
	 * Listener for audio status updates.
	 */
	public static interface AudioStatusListener {
		public void onStatusChange(VideoPlayerInterfaces.AudioStatusCode code);
	}

	/**
	 * Defines all audio status updates types.
	 */
	public static enum AudioStatusCode {
		MIC_INITIALIZED, CONNECTED, UPLOADED, DISCONNECTED
	}

	/**
	 * Listener for audio errors.
	 */
	public static interface AudioErrorListener {
		public void onError(VideoPlayerInterfaces.AudioErrorCode code);
	}

	/**
	 * Defines all audio error types.
	 */
	public static enum AudioErrorCode {
		MIC_INIT_ERROR, CONNECTION_FAIL, UPLOAD_ERROR, UNKNOWN
		;
	}
}
