package com.elnotra.module.vpm.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

/**
 * The GL surface a {@link BaseVideoView.GLRenderer} draws the decoded video on (OpenGL ES 2,
 * drawn continuously).
 */
public class GLRenderView extends GLSurfaceView {

	/**
	 * What the view draws: a renderer that takes the video frames on its SurfaceTexture.
	 */
	public interface FrameCallback extends GLSurfaceView.Renderer {
		SurfaceTexture getSurfaceTexture();
	}

	public GLRenderView(Context context, FrameCallback frameCallback) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(frameCallback);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
}
