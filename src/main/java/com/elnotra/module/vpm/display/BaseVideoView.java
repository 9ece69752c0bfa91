/*
 * Renders a MediaPlayer's video through OpenGL ES 2.0 so it can be scaled, zoomed and panned. The
 * constructor builds a GLRenderer that keeps only a weak reference back to the view. When the GL
 * surface is created, the renderer compiles an external-texture shader program and makes a
 * SurfaceTexture, and attachPlayer wraps that texture in a Surface for the player. Each decoded
 * frame raises a flag in onFrameAvailable, and the next onDrawFrame then latches the image and its
 * transform matrix before drawing a textured quad. The quad's half-size comes from setScale, while
 * zoom scale and pan come from the shared AbstractZoomMath, which also learns the surface size on
 * every change.
 */
package com.elnotra.module.vpm.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.elnotra.module.vpm.ui.fragment.VideoPlayerFragment;
import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 包含opengl的视频播放
 */
public abstract class BaseVideoView<T extends View> implements VideoDisplay {

    public static final String TAG = "com.elnotra.module.vpm.g.c";

    /**
     * A SurfaceTexture writes into the external OES target, which must match the
     * samplerExternalOES in the fragment shader; it is used for every bind and texture parameter
     * call in the renderer.
     */
    protected static int TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;


    public static byte[] tableBytesE = {80, 67, 63, 61, 76, 63, 59, 57, 72, 59, 55, 53, 76, 73, 38, 91};

    public static byte[] tableBytesF = {79, 69, 62, 116, 92, 44, 58, 112, 87, 76, 74, 35, 75, 73, 58, 36};

    public static byte[] tableBytesG = {78, 65, 61, 59, 74, 61, 99, 96, 87, 38, 40, 34, 84, 93, 40, 97};

    public static byte[] tableBytesH = {77, 64, 60, 58, 73, 60, 56, 54, 69, 59, 68, 106, 73, 70, 64, 89};

    public static byte[] tableBytesI = {76, 63, 59, 57, 72, 59, 55, 53, 86, 36, 71, 90, 82, 91, 67, 28};

    public static byte[] tableBytesJ = {91, 80, 45, 100, 88, 40, 62, 103, 75, 73, 66, 95, 80, 31, 32, 96};

    public static byte[] tableBytesK = {74, 61, 57, 55, 70, 57, 53, 51, 66, 53, 49, 47, 62, 49, 61, 96};

    public static byte[] tableBytesL = {73, 60, 56, 54, 69, 56, 52, 50, 65, 52, 48, 46, 78, 88, 35, 25};

    public static byte[] tableBytesM = {72, 59, 55, 53, 68, 55, 51, 49, 64, 51, 47, 29, 78, 28, 62, 93};


    /**
     * Besides its readiness role for callers, this callback gets onReady from the renderer's
     * checkGlError when GL reports GL_OUT_OF_MEMORY.
     */
    protected ReadyCallback callback;
    protected GLRenderer renderer;
    private VideoPlayerFragment.SurfaceCallback surfaceListener;
    private AbstractZoomMath zoomMath;
    private VideoPlayerInterfaces.AspectRatioListener aspectRatioListener;
    protected T view;

    /**
     * The renderer, and with it the default full-size quad, is built here before any surface
     * exists; the SurfaceTexture only appears later, in onSurfaceCreated.
     */
    public BaseVideoView(Context context, AbstractZoomMath zoomMath, ReadyCallback callback) {
        this.zoomMath = zoomMath;
        this.callback = callback;
        initRenderer(context);
    }

    /**
     * Any other value, including null, yields null, so callers must check the result.
     */
    public static VideoDisplay createView(ViewType viewType, Context context, AbstractZoomMath zoomMath,
                                          ReadyCallback callback) {
        if (viewType == ViewType.SURFACE_VIEW)
            return new ZoomSurfaceView(context, zoomMath, callback);
        else if (viewType == ViewType.TEXTURE_VIEW) {
            return new ZoomTextureView(context, zoomMath, callback);
        } else {
            return null;
        }
    }

    /**
     * x and y become the quad's half-width and half-height in the projection's units; see
     * updateVertices.
     */
    @Override
    public void setScale(float x, float y) {
        getRenderer().updateVertices(x, y);
    }

    public void initRenderer(Context context) {
        renderer = new GLRenderer(this);
    }

    /**
     * The SurfaceTexture is created in onSurfaceCreated, so this must run after the surface
     * listener's onSurfaceReady; before then getSurfaceTexture returns null.
     */
    @Override
    public void attachPlayer(MediaPlayer player) {
        SurfaceTexture texture = renderer.getSurfaceTexture();
        Surface surface = new Surface(texture);
        player.setSurface(surface);
        surface.release();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
    }

    @Override
    public void setCallback(ReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setSurfaceListener(VideoPlayerFragment.SurfaceCallback surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public void setZoomMath(AbstractZoomMath zoomMath) {
        this.zoomMath = zoomMath;
    }

    @Override
    public void setAspectRatioListener(VideoPlayerInterfaces.AspectRatioListener listener) {
        this.aspectRatioListener = listener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return getRenderer().getSurfaceTexture();
    }

    public GLRenderer getRenderer() {
        return renderer;
    }

    /**
     * 视频显示渲染类
     */
    public static class GLRenderer implements
            SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer,
            GLRenderView.FrameCallback{

        /**
         * Texture-coordinate transform reported by the SurfaceTexture for the latest frame; it
         * stays identity until the first frame is latched.
         */
        private float[] stMatrix = new float[16];
        private float[] modelMatrix = new float[16];
        private float[] viewMatrix = new float[16];
        private float[] projectionMatrix = new float[16];
        /**
         * Product of projection × view × model, recomputed on every frame and uploaded as
         * uMVPMatrix.
         */
        private float[] mvpMatrix = new float[16];
        private float[] tempMatrix = new float[16];
        /**
         * Zero when a shader failed to compile or the link failed; onSurfaceCreated then returns
         * before looking up any handles or making a texture.
         */
        private int program;
        private int textureId;
        private int mvpMatrixHandle;
        private int stMatrixHandle;
        private int positionHandle;
        private int textureCoordHandle;
        /**
         * Recreated, and the previous one released, on every onSurfaceCreated, so a player
         * attached to an earlier one has to be attached again.
         */
        private SurfaceTexture surfaceTexture;
        private String tag = "VideoRender";
        /**
         * A direct buffer in native byte order, because glVertexAttribPointer reads it from native
         * memory; it is replaced on each updateVertices.
         */
        private FloatBuffer vertexBuffer;
        /**
         * Weak, so the renderer does not keep the view alive; every callback does nothing once the
         * view has been collected.
         */
        private WeakReference<BaseVideoView> viewRef;

        private static final int BYTES_PER_FLOAT = 4;
        // Constants
        private final static int OFFSET_POSITION = 0;

        /**
         * An index in floats, not bytes: U starts after X, Y and Z inside each vertex.
         */
        private final static int OFFSET_TEXTURE = 3;

        /**
         * Each vertex is X, Y, Z, U, V, so both attributes step 5 floats × 4 bytes = 20 bytes from
         * one vertex to the next.
         */
        private final static int STRIDE = (3 + 2 /* TEXTURE */)
                * BYTES_PER_FLOAT;
        /**
         * 顶点坐标/纹理坐标
         */
        private float[] vertices = {
                // X, Y, Z, U, V
                -1.0f, -1.0f, 0, 0.f, 0.f,
                1.0f, -1.0f, 0, 1.f, 0.f,

                -1.0f, 1.0f, 0, 0.f, 1.f,

                1.0f, 1.0f, 0, 1.f, 1.f,

        };

        /**
         * Positions go through the MVP matrix, and texture coordinates go through the
         * SurfaceTexture transform so the producer's flip and crop are applied.
         */
        final String vertexShader =
                "uniform mat4 uMVPMatrix;\n"
                        + "uniform mat4 uSTMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = uMVPMatrix * aPosition;\n"
                        + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                        + "}\n";

        // Create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        public int compileShader(int shaderType, String source) {
            // Returns 0 when the shader object can't be created or fails to compile; a failed
            // shader is deleted and its log is not read.
            int shader = GLES20.glCreateShader(shaderType);

            if (shader != 0) {

                GLES20.glShaderSource(shader, source);
                GLES20.glCompileShader(shader);
                int[] compiled = new int[1];
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

                if (compiled[0] == 0) {
                    GLES20.glDeleteShader(shader);
                    shader = 0;
                }

            }

            return shader;
        }


        /**
         * The extension directive is needed for samplerExternalOES, the sampler type that reads
         * the external texture a SurfaceTexture fills.
         */
        final String fragmentShader =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "uniform samplerExternalOES sTexture;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                        + "}\n";

        /**
         * Returns 0 if either shader fails or the link fails, and throws if glCreateProgram itself
         * returns 0; callers treat 0 as no program.
         */
        public int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);

            if (vertexShader == 0) {

                return 0;

            }

            int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

            if (pixelShader == 0) {

                return 0;

            }

            int program = GLES20.glCreateProgram();


            if (program == 0) {
                throw new RuntimeException("PROGRAM IS 0");
            }

            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS,
                    linkStatus, 0);

            if (linkStatus[0] != GLES20.GL_TRUE) {

                GLES20.glDeleteProgram(program);

                program = 0;

            }

            return program;
        }

        /**
         * Rebuilds the quad as a rectangle from (-x, -y) to (x, y) with fixed texture corners, so
         * the whole frame is stretched over it. With a 16:9 surface the projection spans about
         * -1.78 to 1.78 horizontally, so setScale(1.78f, 1f) fills it while (1f, 1f) leaves side
         * bars. The same ratios go to the zoom math and the aspect-ratio listener. Nothing happens
         * once the view has been collected.
         */
        public void updateVertices(float x, float y) {
            BaseVideoView v = viewRef.get();
            if (v != null) {
                vertices = new float[]{
                        // X, Y, Z, U, V
                        -x, -y, 0f, 0f, 0f,
                        x, -y, 0f, 1f, 0f,
                        -x, y, 0f, 0f, 1f,
                        x, y, 0f, 1f, 1f,
                };
                vertexBuffer = ByteBuffer
                        .allocateDirect(vertices.length * BYTES_PER_FLOAT)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
                // Rewind after put, since glVertexAttribPointer reads from the buffer's current
                // position.
                vertexBuffer.put(vertices).position(0);
                getZoomMath(v).setImageWRatio(x);
                getZoomMath(v).setImageHRatio(y);
                if (getAspectRatioListener(v) != null) {
                    getAspectRatioListener(v).onAspectRatioChange(x, y);
                }
            }
        }

        /**
         * 读取GL错误,遇到GL_OUT_OF_MEMORY时通知回调
         *
         * @param glOperation
         */
        public void checkGlError(String glOperation) {
            // Drains the GL error queue. Only GL_OUT_OF_MEMORY is reported, through the ready
            // callback, and it also stops the loop, leaving any later errors queued for the next
            // check; all other errors are dropped.
            BaseVideoView v = viewRef.get();
            if (v != null) {
                for (int error; (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR; ) {
                    if (error == GLES20.GL_OUT_OF_MEMORY) {
                        if (getCallback(v) != null) {
                            getCallback(v).onReady();
                        }
                        break;
                    }
                }
            }
        }


        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        /**
         * viewRef has to be set before updateVertices, which returns without building vertexBuffer
         * when the reference is empty.
         */
        public GLRenderer(BaseVideoView view) {
            viewRef = new WeakReference<>(view);
            updateVertices(1f, 1f);
            Matrix.setIdentityM(stMatrix, 0);
        }

        /**
         * Runs on the GL thread in this order: latch a new frame if one is flagged, clear, build
         * the model matrix from the zoom, bind program and texture, point both attributes into the
         * interleaved buffer, upload the matrices and draw.
         */
        @Override
        public void onDrawFrame(GL10 unused) {
            BaseVideoView v = viewRef.get();
            if (v != null) {
                // 在这一步设置新视频帧的可用性并调用openGL更新帧
                synchronized (this) {
                    // The lock pairs with onFrameAvailable, which is called on another thread;
                    // updateTexImage needs the current GL context, so it runs here, and only when
                    // a new frame was signalled.
                    if (frameAvailable) {
                        surfaceTexture.updateTexImage();
                        // The transform belongs to the frame just latched, so it is read right
                        // after updateTexImage.
                        surfaceTexture.getTransformMatrix(stMatrix);
                        frameAvailable = false;
                    }
                }

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                Matrix.setIdentityM(modelMatrix, 0);

                // A Z scale of 0 does no harm because every vertex has z = 0.
                Matrix.scaleM(modelMatrix, 0, getZoomMath(v).getScale(), getZoomMath(v).getScale(), 0);
                // translateM multiplies on the right, so the pan is applied before the scale and
                // is scaled with it: scale 2 with translateX 0.25 moves the picture 0.5 units.
                Matrix.translateM(modelMatrix, 0, getZoomMath(v).getTranslateX(), getZoomMath(v).getTranslateY(), 0);

                GLES20.glUseProgram(program);
                checkGlError("glUseProgram");
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(TEXTURE_TARGET, textureId);

                // glVertexAttribPointer starts reading at the buffer's current position, so the
                // buffer is moved to float 0 for positions here and to float 3 for texture
                // coordinates below.
                vertexBuffer.position(OFFSET_POSITION);

                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, STRIDE,vertexBuffer);
                checkGlError("glVertexAttribPointer maPosition");
                GLES20.glEnableVertexAttribArray(positionHandle);
                checkGlError("glEnableVertexAttribArray maPositionHandle");

                vertexBuffer.position(OFFSET_TEXTURE);
                GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
                checkGlError("glVertexAttribPointer maTextureHandle");
                GLES20.glEnableVertexAttribArray(textureCoordHandle);
                checkGlError("glEnableVertexAttribArray maTextureHandle");

                Matrix.multiplyMM(tempMatrix, 0, viewMatrix, 0, modelMatrix, 0);
                Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0);
                
                GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
                
                // Four vertices as a triangle strip form two triangles covering the quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                checkGlError("glDrawArrays");
                // Blocks until the GPU has finished drawing this frame.
                GLES20.glFinish();
            }
        }

        /**
         * 容器尺寸变化后的调用,包括屏幕旋转变化
         */
        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            // The frustum spans ±ratio horizontally and ±1 vertically at near plane 1, which is
            // exactly where the camera set in onSurfaceCreated (eye at z = 1, looking at the
            // origin) sees the z = 0 quad. For 1920 × 1080 the ratio is about 1.78, so an unscaled
            // quad covers about 56% of the width. The surface listener hears of the new size after
            // the zoom math and viewport are updated.
            BaseVideoView v = viewRef.get();
            if (v != null) {
                getZoomMath(v).setViewSizes(width, height);
                GLES20.glViewport(0, 0, width, height);
                float ratio = (float) width / height;
                Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 50);
                VideoPlayerFragment.SurfaceCallback surfaceListener = v.surfaceListener;
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceSizeChanged(width, height);
                }
            }
        }

        /**
         * Runs on every new GL context, so the program, handles, texture and SurfaceTexture are
         * all rebuilt here; a missing attribute or uniform throws, while a failed program returns
         * early with program left at 0.
         */
        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            BaseVideoView v = viewRef.get();
            if (v != null) {
                Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
                program = createProgram(vertexShader, getFragmentShaderSource());

                if (program == 0) {
                    return;
                }
                positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
                checkGlError("glGetAttribLocation aPosition");
                if (positionHandle == -1) {
                    throw new RuntimeException(
                            "Could not get attrib location for aPosition");
                }
                textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
                checkGlError("glGetAttribLocation aTextureCoord");
                if (textureCoordHandle == -1) {
                    throw new RuntimeException(
                            "Could not get attrib location for aTextureCoord");
                }

                mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
                checkGlError("glGetUniformLocation uMVPMatrix");
                if (mvpMatrixHandle == -1) {
                    throw new RuntimeException(
                            "Could not get attrib location for uMVPMatrix");
                }

                stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
                checkGlError("glGetUniformLocation uSTMatrix");
                if (stMatrixHandle == -1) {
                    throw new RuntimeException(
                            "Could not get attrib location for uSTMatrix");
                }

                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);

                textureId = textures[0];
                GLES20.glBindTexture(TEXTURE_TARGET, textureId);
                checkGlError("glBindTexture mTextureID");

                // Can't do mipmapping with mediaplayer source
                GLES20.glTexParameterf(TEXTURE_TARGET, GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_NEAREST);
                GLES20.glTexParameterf(TEXTURE_TARGET, GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR);

                // Create our texture. This has to be done each time the
                // surface is created.
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                surfaceTexture = new SurfaceTexture(textureId);

                // Frame notifications from the player then reach onFrameAvailable.
                surfaceTexture.setOnFrameAvailableListener(this);

                // Only now does getSurfaceTexture return the new texture, so this is the point
                // where a player can be attached.
                VideoPlayerFragment.SurfaceCallback surfaceListener = v.surfaceListener;
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceReady();
                }

                // Clears any flag left from the previous texture, so the first draw does not call
                // updateTexImage before a frame has arrived on the new one.
                synchronized (this) {
                    frameAvailable = false;
                }
            }
        }

        /**
         * Synchronized on the renderer like the latch block in onDrawFrame, since the
         * SurfaceTexture may call this from a thread other than the GL thread.
         */
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture st) {
            // surface texture将通过它提供的剪贴画提供新的帧，
            // 在这里设置true使我们能够发送数据和更新纹理
            frameAvailable = true;
        }

        /**
         * Guarded by this renderer's monitor; set by onFrameAvailable and cleared by onDrawFrame
         * or onSurfaceCreated.
         */
        private boolean frameAvailable = false;

        /**
         * onSurfaceCreated takes the fragment shader from here, so overriding it changes the
         * shader for every new context.
         */
        public String getFragmentShaderSource() {
            return fragmentShader;
        }

    }

    /**
     * These static accessors let the nested renderer read the view's private fields through its
     * weak reference.
     */
    private static AbstractZoomMath getZoomMath(BaseVideoView v) {
        return v.zoomMath;
    }

    private static VideoPlayerInterfaces.AspectRatioListener getAspectRatioListener(BaseVideoView v) {
        return v.aspectRatioListener;
    }

    private static ReadyCallback getCallback(BaseVideoView v) {
        return v.callback;
    }
}
