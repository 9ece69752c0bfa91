package com.elnotra.module.vpm.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.elnotra.module.vpm.ui.fragment.VideoPlayerFragment;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows MJPEG frames: each bitmap given to setBmpRecalculate is drawn as a texture filling the
 * view. The view reports the frame's aspect ratio when it changes, and is busy while a frame waits
 * to be drawn.
 */
public class AspectRatioGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private static final String VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
			+ "uniform vec2 uScale;\nvarying vec2 vTexCoord;\n"
			+ "void main() {\n  gl_Position = vec4(aPosition.xy * uScale, 0.0, 1.0);\n  vTexCoord = aTexCoord;\n}\n";
	private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 vTexCoord;\n"
			+ "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
	private static final float[] QUAD = { -1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f };

	private VideoPlayerInterfaces.AspectRatioListener aspectRatioListener;
	private VideoPlayerFragment.SurfaceCallback surfaceEventsListener;
	private volatile Bitmap pending;
	private int frameWidth;
	private int frameHeight;
	private int program;
	private int texture;
	private FloatBuffer quad;

	public AspectRatioGLSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(this);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void setAspectRatioListener(VideoPlayerInterfaces.AspectRatioListener listener) {
		aspectRatioListener = listener;
	}

	public void setSurfaceEventsListener(VideoPlayerFragment.SurfaceCallback listener) {
		surfaceEventsListener = listener;
	}

	/** True while the last frame given has not been drawn yet. */
	public boolean isBusy() {
		return pending != null;
	}

	/**
	 * Queues a frame for drawing; a new frame size is reported to the aspect ratio listener.
	 */
	public void setBmpRecalculate(Bitmap bitmap) {
		if (bitmap.getWidth() != frameWidth || bitmap.getHeight() != frameHeight) {
			frameWidth = bitmap.getWidth();
			frameHeight = bitmap.getHeight();
			if (aspectRatioListener != null)
				aspectRatioListener.onAspectRatioChange(frameWidth, frameHeight);
		}
		pending = bitmap;
		requestRender();
	}

	/** The drawn quad's scale; zooming views enlarge it. */
	protected float getDrawScale() {
		return 1f;
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		texture = textures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
		if (surfaceEventsListener != null)
			surfaceEventsListener.onSurfaceReady();
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		if (surfaceEventsListener != null)
			surfaceEventsListener.onSurfaceSizeChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		Bitmap bitmap = pending;
		if (bitmap != null) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			pending = null;
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(program);
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
		quad.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(position);
		quad.position(2);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(texCoord);
		float scale = getDrawScale();
		GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scale, scale);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
