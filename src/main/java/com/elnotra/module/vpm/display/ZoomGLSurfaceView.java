package com.elnotra.module.vpm.display;

import android.content.Context;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * The MJPEG view drawn at the zoom math's scale.
 */
public class ZoomGLSurfaceView extends AspectRatioGLSurfaceView {

	private AbstractZoomMath zoomMath;

	public ZoomGLSurfaceView(Context context) {
		super(context);
	}

	public void setZoomMath(AbstractZoomMath zoomMath) {
		this.zoomMath = zoomMath;
	}

	@Override
	protected float getDrawScale() {
		return zoomMath == null ? 1f : zoomMath.getScale();
	}
}
