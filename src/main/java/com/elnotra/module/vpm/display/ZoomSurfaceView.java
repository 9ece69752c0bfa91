package com.elnotra.module.vpm.display;

import android.content.Context;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * The video display on a {@link GLRenderView}. The fragment calls release() when it attaches its
 * listeners and reset() when it detaches them: they resume and pause the GL view.
 */
public class ZoomSurfaceView extends BaseVideoView<GLRenderView> {

	public ZoomSurfaceView(Context context, AbstractZoomMath zoomMath, ReadyCallback callback) {
		super(context, zoomMath, callback);
		view = new GLRenderView(context, getRenderer());
	}

	@Override
	public void reset() {
		view.onPause();
	}

	@Override
	public void release() {
		view.onResume();
	}
}
