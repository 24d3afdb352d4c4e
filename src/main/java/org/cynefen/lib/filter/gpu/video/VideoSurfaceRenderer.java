/*
 * Renders either an uploaded still image or the newest decoder frame through the current filter
 * into the bound surface, fitted by rotation, flips and scale type. Filter, image, video-size,
 * surface-texture and delete-image changes are queued with runOnDraw from any thread, and
 * onDrawFrame drains that queue on the GL thread after clearing, so their GL work runs with the
 * context current. A still image takes precedence: while glTextureId holds a texture the
 * SurfaceTexture is not sampled. Decoder frames land in an external OES texture, a CoreFilter
 * copies them into an offscreen 2D texture of the video's size, and that texture goes to the
 * filter. adjustImageScaling rebuilds the quad and texture coordinates whenever a size, the
 * rotation, a flip or the scale type changes.
 */
package org.cynefen.lib.filter.gpu.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.galmerix.lib.filter.gpu.core.CoreFilter;
import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Draws a still image or the frames a decoder writes into its SurfaceTexture through a filter,
 * scaled into the output surface by the scale type.
 */
public class VideoSurfaceRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    /** Told when the SurfaceTexture a decoder should write to exists, and of each new frame. */
    public interface SurfaceTextureListener {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onFrameAvailable(SurfaceTexture surfaceTexture);
    }

    protected GPUImageFilter filter;
    /**
     * Guarded by its own monitor: filled from any thread, drained on the GL thread in onDrawFrame.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    /**
     * Quad and texture coordinates for the final filter draw; adjustImageScaling rewrites both.
     */
    private final FloatBuffer glCubeBuffer;
    private final FloatBuffer glTextureBuffer;
    /**
     * Fixed buffers for copying a video frame: the full quad, and texture coordinates flipped
     * vertically relative to the unrotated ones.
     */
    private final FloatBuffer glFrameTextureBuffer;
    private final FloatBuffer glFrameCubeBuffer;
    /**
     * NO_TEXTURE means no still image is loaded, which lets video frames be drawn.
     */
    private int glTextureId = OpenGlUtils.NO_TEXTURE;
    protected int outputWidth;
    protected int outputHeight;
    /**
     * Size of the bitmap or video frames; 0 means unknown, which leaves the quad unscaled.
     */
    protected int imageWidth;
    protected int imageHeight;
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
    private float backgroundRed;
    private float backgroundGreen;
    private float backgroundBlue;
    /**
     * Alpha 1 by default, so a clear gives opaque black until a color is set.
     */
    private float backgroundAlpha = 1.0f;
    /**
     * On by default, so every frame is cleared before drawing.
     */
    private boolean autoCleanBeforeDraw = true;
    private boolean cleanBeforeDraw;
    /**
     * Clears only while a still image is loaded.
     */
    private boolean imageCleanBeforeDraw;
    private boolean renderEnabled = true;

    private SurfaceTextureListener surfaceTextureListener;
    protected SurfaceTexture surfaceTexture;
    private int oesTextureId = OpenGlUtils.NO_TEXTURE;
    /**
     * Set by the frame callback, consumed on the GL thread; both sides hold this object's lock.
     */
    private boolean frameAvailable;
    private CoreFilter coreFilter;
    /**
     * Null means drawVideoFrame must build the offscreen target before its next copy.
     */
    private int[] frameBuffer;
    private int[] frameBufferTexture;
    private int frameBufferWidth;
    private int frameBufferHeight;

    public VideoSurfaceRenderer(GPUImageFilter filter) {
        // A null filter is replaced so draws never dereference null.
        this.filter = filter == null ? new GPUImageFilter() : filter;
        glCubeBuffer = ByteBuffer.allocateDirect(GPUImageFilterGroup.CUBE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Position 0 after the put, so GL reads the buffer from its start.
        glCubeBuffer.put(GPUImageFilterGroup.CUBE).position(0);
        glFrameCubeBuffer = ByteBuffer.allocateDirect(GPUImageFilterGroup.CUBE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        glFrameCubeBuffer.put(GPUImageFilterGroup.CUBE).position(0);
        // Left empty here; setRotation below fills it through adjustImageScaling.
        glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        glFrameTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        glFrameTextureBuffer.put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true)).position(0);
        // With all sizes still 0 this writes the unscaled quad and unrotated texture coordinates.
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // onDrawFrame sets the clear color again before each clear, so later setBackgroundColor
        // calls take effect.
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Initialized only once, so a filter that is already set up is not set up twice.
        if (!filter.isInitialized()) {
            filter.init();
        }
        // A new surface gets a fresh framebuffer: the reference is dropped so drawVideoFrame makes
        // a new one in this context.
        frameBuffer = null;
        // A SurfaceTexture is made only when a listener asked for one, and subclasses can refuse
        // through useSurfaceTexture.
        if (useSurfaceTexture()) {
            createSurfaceTexture();
        }
    }

    protected boolean useSurfaceTexture() {
        return surfaceTextureListener != null;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The program is put in use first because onOutputSizeChanged may set its uniforms.
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        // The quad depends on the output size, so it is rebuilt for the new size.
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Any one flag triggers the clear; imageCleanBeforeDraw counts only while a still image is
        // loaded.
        if (autoCleanBeforeDraw || cleanBeforeDraw
                || (imageCleanBeforeDraw && glTextureId != OpenGlUtils.NO_TEXTURE)) {
            GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
        // Queued changes run after the clear and before the enabled check, so they apply even
        // while rendering is off.
        runAll(runOnDraw);
        if (!renderEnabled) {
            return;
        }
        int textureId = glTextureId;
        // Video is drawn only without a still image and once a SurfaceTexture exists; with
        // neither, NO_TEXTURE goes to the filter.
        if (textureId == OpenGlUtils.NO_TEXTURE && surfaceTexture != null) {
            textureId = drawVideoFrame();
        }
        filter.onDraw(textureId, glCubeBuffer, glTextureBuffer);
    }

    /**
     * Copies the decoder's latest frame from the external texture into a 2D texture of the
     * video's size, which the filters can sample.
     */
    private int drawVideoFrame() {
        // updateTexImage latches the newest decoder frame and runs only when a frame was
        // signalled; the lock pairs with onFrameAvailable and refresh.
        synchronized (this) {
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                frameAvailable = false;
            }
        }
        // While the video size is unknown (0), the copy uses the output size instead.
        int width = imageWidth > 0 ? imageWidth : outputWidth;
        int height = imageHeight > 0 ? imageHeight : outputHeight;
        // A size change, such as 1280x720 followed by 1920x1080, deletes the old target so one of
        // the new size is built below.
        if (frameBuffer != null && (width != frameBufferWidth || height != frameBufferHeight)) {
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
        if (frameBuffer == null) {
            frameBuffer = new int[1];
            frameBufferWidth = width;
            frameBufferHeight = height;
            frameBufferTexture = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glGenTextures(1, frameBufferTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture[0]);
            // Null data only allocates the texture storage; the frame copy fills it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTexture[0], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        // CoreFilter samples the external OES texture and writes the frame into the framebuffer
        // texture.
        coreFilter.onDraw(oesTextureId, glFrameCubeBuffer, glFrameTextureBuffer);
        // Back to the default framebuffer and the output viewport, so the filter's draw goes to
        // the surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        return frameBufferTexture[0];
    }

    private void createSurfaceTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        oesTextureId = textures[0];
        // A SurfaceTexture needs a texture on the external OES target, not GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        coreFilter = new CoreFilter();
        coreFilter.init();
        // Created here on the GL thread, from onSurfaceCreated or a queued task, while the context
        // is current.
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (surfaceTextureListener != null) {
            // Hands the SurfaceTexture to the listener, which gives it to whatever writes the
            // frames.
            surfaceTextureListener.onSurfaceTextureCreated(surfaceTexture);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only marks the frame; the texture is updated on the GL thread at the next draw, and the
        // listener is told so it can request that draw.
        synchronized (this) {
            frameAvailable = true;
        }
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onFrameAvailable(surfaceTexture);
        }
    }

    /** Latches the decoder's newest frame on the next draw, even if its signal was missed. */
    public void refresh() {
        // Forces updateTexImage on the next video draw even without a new frame signal.
        synchronized (this) {
            frameAvailable = true;
        }
    }

    public void setUpSurfaceTexture(SurfaceTextureListener listener) {
        this.surfaceTextureListener = listener;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Runs at the next draw; the null check keeps a second call from making a second
                // texture.
                if (surfaceTexture == null && useSurfaceTexture()) {
                    createSurfaceTexture();
                }
            }
        });
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setFilter(final GPUImageFilter filter) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The swap runs on the GL thread, so the old filter is destroyed with its context
                // current; setting the same filter again does not destroy it.
                final GPUImageFilter oldFilter = VideoSurfaceRenderer.this.filter;
                VideoSurfaceRenderer.this.filter = filter;
                if (oldFilter != null && oldFilter != filter) {
                    oldFilter.destroy();
                }
                if (!filter.isInitialized()) {
                    filter.init();
                }
                GLES20.glUseProgram(filter.getProgram());
                // The new filter gets the current output size, which it would otherwise lack until
                // the next surface change.
                filter.onOutputSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    public void deleteImage() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                glTextureId = OpenGlUtils.NO_TEXTURE;
            }
        });
    }

    /**
     * Uploads the bitmap on the next draw in place of the current image; the bitmap is recycled
     * after the upload when recycle is true.
     */
    public void setImageBitmap(final Bitmap bitmap, final boolean recycle) {
        // A null bitmap is ignored and the current image stays.
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The bitmap may be recycled before the queued upload runs; then the current image
                // stays.
                if (bitmap.isRecycled()) {
                    return;
                }
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                if (glTextureId != OpenGlUtils.NO_TEXTURE) {
                    // The old texture is deleted before the new upload so it is not left
                    // allocated.
                    GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                }
                glTextureId = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, recycle);
                // The quad is rebuilt for the new bitmap's size.
                adjustImageScaling();
            }
        });
    }

    /** Size of the video frames, used for scaling while frames come from the SurfaceTexture. */
    public void setVideoSize(final int width, final int height) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageWidth = width;
                imageHeight = height;
                adjustImageScaling();
            }
        });
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        // Scale type and rotation apply at once, not through the queue; the next draw uses the
        // rebuilt buffers.
        this.scaleType = scaleType;
        adjustImageScaling();
    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal,
                            final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        adjustImageScaling();
    }

    public Rotation getRotation() {
        return rotation;
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public boolean isFlippedVertically() {
        return flipVertical;
    }

    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        backgroundRed = red;
        backgroundGreen = green;
        backgroundBlue = blue;
        backgroundAlpha = alpha;
    }

    public void setAutoCleanBeforeDraw(boolean clean) {
        autoCleanBeforeDraw = clean;
    }

    public void setCleanBeforeDraw(boolean clean) {
        cleanBeforeDraw = clean;
    }

    public void setImageCleanBeforeDraw(boolean clean) {
        imageCleanBeforeDraw = clean;
    }

    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /**
     * Fits the image into the output by the scale type: CENTER_INSIDE shrinks the quad,
     * CENTER_CROP crops the texture coordinates.
     */
    private void adjustImageScaling() {
        float outputWidth = this.outputWidth;
        float outputHeight = this.outputHeight;
        // For 90 and 270 degrees the output sides are swapped, so the image is fitted to the
        // rotated frame.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = this.outputHeight;
            outputHeight = this.outputWidth;
        }
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        float[] cube = GPUImageFilterGroup.CUBE;
        // While any size is 0 the full quad and plain texture coordinates are used.
        if (outputWidth > 0 && outputHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            // Output 1080x1920 and image 1920x1080: ratio1 0.5625, ratio2 1.778, ratioMax 1.778,
            // scaled image 3413x1920, ratioWidth 3.160, ratioHeight 1.0.
            float ratio1 = outputWidth / imageWidth;
            float ratio2 = outputHeight / imageHeight;
            float ratioMax = Math.max(ratio1, ratio2);
            int imageWidthNew = Math.round(imageWidth * ratioMax);
            int imageHeightNew = Math.round(imageHeight * ratioMax);
            float ratioWidth = imageWidthNew / outputWidth;
            float ratioHeight = imageHeightNew / outputHeight;
            if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
                // In the example distHorizontal is (1 - 1/3.160) / 2 = 0.342 and distVertical is
                // 0, so the middle 31.6% of the width is shown over the whole output.
                float distHorizontal = (1 - 1 / ratioWidth) / 2;
                float distVertical = (1 - 1 / ratioHeight) / 2;
                textureCords = new float[]{
                        addDistance(textureCords[0], distHorizontal), addDistance(textureCords[1], distVertical),
                        addDistance(textureCords[2], distHorizontal), addDistance(textureCords[3], distVertical),
                        addDistance(textureCords[4], distHorizontal), addDistance(textureCords[5], distVertical),
                        addDistance(textureCords[6], distHorizontal), addDistance(textureCords[7], distVertical),
                };
            } else {
                // In the example x is divided by 1.0 and y by 3.160, so the quad fills the width
                // and 31.6% of the height, about 1080x607 pixels.
                cube = new float[]{
                        cube[0] / ratioHeight, cube[1] / ratioWidth,
                        cube[2] / ratioHeight, cube[3] / ratioWidth,
                        cube[4] / ratioHeight, cube[5] / ratioWidth,
                        cube[6] / ratioHeight, cube[7] / ratioWidth,
                };
            }
        }
        // clear resets position and limit so all eight values are written, and position 0 lets GL
        // read from the start.
        glCubeBuffer.clear();
        glCubeBuffer.put(cube).position(0);
        glTextureBuffer.clear();
        glTextureBuffer.put(textureCords).position(0);
    }

    private float addDistance(float coordinate, float distance) {
        // Moves an edge inward by distance: 0 becomes 0.342 and 1 becomes 0.658 in the example.
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    /** Frees the GL objects; call on the GL thread. */
    public void release() {
        if (surfaceTexture != null) {
            // The listener is removed first so no frame callback arrives for a released
            // SurfaceTexture.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (coreFilter != null) {
            coreFilter.destroy();
            coreFilter = null;
        }
        if (frameBuffer != null) {
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
        // The OES texture is deleted only after the SurfaceTexture that wrote into it is released.
        if (oesTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
            oesTextureId = OpenGlUtils.NO_TEXTURE;
        }
        if (glTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
            glTextureId = OpenGlUtils.NO_TEXTURE;
        }
    }

    protected void runAll(LinkedList<Runnable> queue) {
        // Tasks run while the lock is held, so runOnDraw callers on other threads wait for the
        // drain; a task queued by a running task on this thread runs in the same drain.
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            // Appended at the end, so queued tasks run in the order they were requested.
            runOnDraw.addLast(runnable);
        }
    }
}
