package com.elnotra.module.vpm.display;

import android.content.Context;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * The display chosen with use_texture_view. The video is drawn by the same GL renderer and view as
 * {@link ZoomSurfaceView}.
 */
public class ZoomTextureView extends ZoomSurfaceView {

	public ZoomTextureView(Context context, AbstractZoomMath zoomMath, ReadyCallback callback) {
		super(context, zoomMath, callback);
	}
}
