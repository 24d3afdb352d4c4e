/*
 * Renders camera preview frames through a GPUImageFilter on a GLSurfaceView and, while recording,
 * draws each frame a second time into a video encoder's input surface. Other threads hand work to
 * the GL thread by queuing Runnables with runOnDraw, and onDrawFrame drains that queue before it
 * draws. The camera feeds the renderer in two ways: preview byte arrays queue a PreviewFrameTask,
 * and SurfaceTexture callbacks ask the listener to render again. startRecording must succeed
 * before frames reach the encoder; stopRecording ends that and frees the encoder's EGL objects. A
 * capture request stops drawing after one frame, whose pixels are read back to the FrameListener.
 */
package meltavik.best.libfacestickercamera.render;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;

import meltavik.best.libfacestickercamera.activity.TemplateStickerRecordActivity;
import meltavik.best.libfacestickercamera.video.core.EglCore;
import meltavik.best.libfacestickercamera.video.core.InputSurfaceEncoder;
import meltavik.best.libfacestickercamera.video.core.MediaEncoderBase;
import meltavik.best.libfacestickercamera.video.core.MediaMuxerBase;
import meltavik.best.libfacestickercamera.video.core.MediaMuxerWrapper;
import meltavik.best.libfacestickercamera.video.core.MediaType;
import meltavik.best.libfacestickercamera.video.core.SurfaceVideoEncoder;
import meltavik.best.libfacestickercamera.video.core.VideoEncoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StickerRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Full-screen quad as x,y pairs in the order left-bottom, right-bottom, left-top, right-top,
     * drawn as a triangle strip by the filter.
     */
    public static final float CUBE_VERTICES[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

    VideoEncoder.RecordListener recordListener;

    /**
     * Static, so startRecording on any instance changes the encoder size for all of them.
     * onDrawFrame also uses it as the viewport while drawing into the encoder surface.
     */
    public static int VIDEO_WIDTH = 480, VIDEO_HEIGHT = 640;

    /**
     * Waiters on this monitor are woken by onSurfaceChanged once the surface size is known.
     */
    public final Object lock = new Object();

    int textureId = -1;
    SurfaceTexture surfaceTexture = null;
    boolean frameAvailable = false;
    boolean frameReady = false;
    boolean enabled = true;
    IntBuffer pixelBuffer;
    private MediaMuxerBase encoder;
    private SurfaceVideoEncoder recorder;
    private VideoEncoder fileEncoder;
    int surfaceWidth;
    int surfaceHeight;
    int frameWidth;
    int frameHeight;
    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private float[] clearColor;
    private FrameListener frameListener;
    private InputSurfaceEncoder drawer;
    private EglCore eglCore;

    private boolean paused = false;

    private boolean fillMode = false;
    private GPUStickerImage.ScaleType scaleType = GPUStickerImage.ScaleType.CENTER_CROP;

    private boolean finished = false;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    public StickerRenderer(GPUImageFilter filter, Context context) {
        this.filter = filter;
        runQueue = new LinkedList<Runnable>();
        vertexBuffer =
                ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
        vertexBuffer.put(CUBE_VERTICES).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        setRotation(Rotation.NORMAL, false, false);
    }

    long timestamp = -1;
    int frameCount = 0;

    /**
     * Unused in the code shown here.
     */
    int whiteMask = 0xffffff;

    /**
     * Uses the base texture coordinate only as a flag. A non-zero base gives 1 - value and zero
     * gives value, so an inset of 0.2 becomes 0.8 or 0.2.
     */
    private float mirrorCoord(float mirror, float value) {
        return (mirror != 0) ? (1 - (value)) : (value);
    }

    /**
     * Copies a region of the current framebuffer and returns it top row first, or null if the GL
     * read throws.
     */
    private int[] readPixels(int x, int y, int width, int height, GL10 gl) {
        int readBuffer[] = new int[width * height];
        int bitmapBuffer[] = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(readBuffer);

        buffer.position(0);
        try {
            gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

            // For each pixel, the byte at bits 16–23 swaps places with the byte at bits 0–7, and
            // bits 8–15 and 24–31 are kept. For example, 0x11223344 becomes 0x11443322. Source row
            // i lands on row height - i - 1, so with height 480 row 0 becomes row 479.
            for (int i = 0; i < height; i++) {         //remember, that OpenGL bitmap is incompatible with Android bitmap
                for (int j = 0; j < width; j++) {      //and so we need to reverse pixel rows.
                    int pix = readBuffer[i * width + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    bitmapBuffer[(height - i - 1) * width + j] = pix1;
                }
            }

            return bitmapBuffer;
        } catch (GLException e) {
            return null;
        }
    }

    /**
     * Rebuilds the vertex and texture buffers from the surface size, frame size, rotation and
     * scale type. With all sizes still zero, as at construction, scale is NaN and rounds to 0, so
     * both scales stay 1.
     */
    final void updateVertices() {
        float width = surfaceWidth;
        float height = surfaceHeight;
        boolean flip = (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90);

        // A 90 or 270 degree rotation swaps the axes, so the frame is fitted against the surface's
        // height by width.
        if (flip) {
            width = surfaceHeight;
            height = surfaceWidth;
        }
        // Fit-inside scale. Example: surface 1080x1920 at 90 degrees, so width 1920 and height
        // 1080, with a 640x480 frame gives scale min(3, 2.25) = 2.25, dw 1440 and dh 1080.
        float scale = Math.min(width / frameWidth, height / frameHeight);
        float widthScale, heightScale;
        int dw = Math.round(frameWidth * scale);
        int dh = Math.round(frameHeight * scale);
        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        float[] vertices = CUBE_VERTICES;
        // Only one axis is ever scaled down. In the example dw 1440 differs from 1920, so
        // widthScale is 0.75 and heightScale stays 1.
        if (dw != width) {
            widthScale = ((float) dw) / width;
            heightScale = 1.0f;
        } else if (dh != height) {
            heightScale = ((float) dh) / height;
            widthScale = 1.0f;
        } else {
            widthScale = 1.0f;
            heightScale = 1.0f;
        }
        // Crop mode moves the texture coordinates inward instead of shrinking the quad. widthScale
        // 0.75 gives scalew = (1/0.75 - 1) / 2 ≈ 0.167, cutting about a sixth from each side.
        // Even-index entries take scaleh and odd-index entries take scalew.
        if (scaleType == GPUStickerImage.ScaleType.CENTER_CROP) {
            float scalew = ((1 / widthScale) - 1) / 2;
            float scaleh = ((1 / heightScale) - 1) / 2;
            textureCords = new float[]{
                    // Left bottom
                    mirrorCoord(textureCords[0], scaleh),
                    mirrorCoord(textureCords[1], scalew),
                    // Right bottom
                    mirrorCoord(textureCords[2], scaleh), mirrorCoord(textureCords[3], scalew),
                    // Left top
                    mirrorCoord(textureCords[4], scaleh), mirrorCoord(textureCords[5], scalew),
                    // Right top
                    mirrorCoord(textureCords[6], scaleh), mirrorCoord(textureCords[7], scalew),};
        } else {
            // In fit mode the quad itself shrinks. Unless fillMode is set, a 90 or 270 degree
            // rotation applies heightScale to x and widthScale to y.
            if (!fillMode && (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270)) {
                vertices = new float[]{
                        CUBE_VERTICES[0] * heightScale, CUBE_VERTICES[1] * widthScale,
                        CUBE_VERTICES[2] * heightScale, CUBE_VERTICES[3] * widthScale,
                        CUBE_VERTICES[4] * heightScale, CUBE_VERTICES[5] * widthScale,
                        CUBE_VERTICES[6] * heightScale, CUBE_VERTICES[7] * widthScale,};
            } else {
                vertices = new float[]{
                        CUBE_VERTICES[0] * widthScale, CUBE_VERTICES[1] * heightScale,
                        CUBE_VERTICES[2] * widthScale, CUBE_VERTICES[3] * heightScale,
                        CUBE_VERTICES[4] * widthScale, CUBE_VERTICES[5] * heightScale,
                        CUBE_VERTICES[6] * widthScale, CUBE_VERTICES[7] * heightScale,};
            }
        }
        // clear resets position and limit before put; the final position(0) lets the filter read
        // from the start.
        vertexBuffer.clear();
        vertexBuffer.put(vertices).position(0);
        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    /**
     * Creates an external OES texture, the kind a SurfaceTexture fills with camera frames. It uses
     * linear filtering and edge clamping, and returns the texture name.
     */
    final int createTexture() {
        int texture[] = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        return texture[0];
    }

    /**
     * Records the GL thread's current display, context and draw surface. After drawing into the
     * encoder surface, onDrawFrame makes them current again.
     */
    private void saveEglContext() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetCurrentDisplay();
        eglContext = egl.eglGetCurrentContext();
        eglSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
    }

    /**
     * The encoder's EGL core is detached with makeNothingCurrent before it is released. Both
     * fields are nulled so that onDrawFrame builds new ones on the next recording.
     */
    private void releaseEncoderResources() {
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }

    /**
     * Runs on the GL thread at the start of the next onDrawFrame.
     */
    public void queueSetup() {
        runOnDraw(new QueueSetupTask(this));
    }

    /**
     * Clearing finished lets drawing resume after a capture has stopped it.
     */
    public void setCamera(Camera camera) {
        finished = false;
        runOnDraw(
                new SetCameraTask(this, camera));
    }

    public void setScaleType(GPUStickerImage.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setRecordListener(VideoEncoder.RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private final MediaEncoderBase.MediaEncoderListener encoderCallback = new EncoderCallback(this);

    /**
     * Ignored while already recording. In MEDIA_PUSH mode no file encoder is made. In MEDIA_RECORD
     * mode the muxer writes to file, and a non-empty musicPath adds a VideoEncoder carrying the
     * music, the crop range and the record listener. recording becomes true only if every step
     * succeeds; on any exception the trace is printed and recording stays false.
     */
    public void startRecording(File file, int width, int height, String musicPath, boolean isLoop, Context context, int cropWidth, int cropHeight) {
        if (recording) return;

        VIDEO_WIDTH = width;
        VIDEO_HEIGHT = height;
        try {
            if (mediaType == MediaType.MEDIA_PUSH) {
                encoder = new MediaMuxerBase();
            } else if (mediaType == MediaType.MEDIA_RECORD) {
                encoder = new MediaMuxerWrapper(file.getAbsolutePath());
                if (!TextUtils.isEmpty(musicPath)) {
                    VideoEncoder videoEncoder = new VideoEncoder(encoder, encoderCallback, mediaType, musicPath, isLoop, context);
                    videoEncoder.setRange(cropWidth, cropHeight);
                    fileEncoder = videoEncoder;
                    fileEncoder.setRecordListener(recordListener);
                } else {
                    fileEncoder = new VideoEncoder(encoder, encoderCallback, mediaType);
                }
            }

            recorder = new SurfaceVideoEncoder(encoder, encoderCallback, VIDEO_WIDTH, VIDEO_HEIGHT, mediaType);
            encoder.prepare();

            encoder.stop();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queue access is synchronized because callers run on other threads while onDrawFrame drains
     * the queue on the GL thread.
     */
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    public void setFilter(final GPUImageFilter filter) {
        runOnDraw(
                new SetFilterTask(this, filter));
    }

    /**
     * Recomputes the buffers right away on the calling thread.
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        updateVertices();
    }

    private boolean recording = false;

    /**
     * Returns the muxer's requestStop result in MEDIA_RECORD mode, and true otherwise, including
     * when nothing was recording.
     */
    public boolean stopRecording(boolean isCancel) {
        boolean result = true;
        if (recording) {
            recording = false;
            if (encoder != null && mediaType == MediaType.MEDIA_RECORD) {
                result = encoder.requestStop(isCancel);
            }
            releaseEncoderResources();
        } else {
            result = true;
        }
        return result;
    }

    public MediaMuxerBase getEncoder() {
        return encoder;
    }

    /**
     * Unlike setRotation, this does not itself call updateVertices. It also switches fit mode to
     * keep the unswapped axis scales for 90 and 270 degree rotations.
     */
    public void setFillRotation(Rotation rotation, boolean flipVertical, boolean flipHorizontal) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        fillMode = true;
    }

    /**
     * Saves the EGL context first, because this runs on the GL thread while the window surface is
     * current.
     */
    protected void onFilterInit() {
        saveEglContext();
        if (filter != null) {
            filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
        }
    }

    private ByteBuffer[] yuvBuffers = new ByteBuffer[3];

    private int bufferIndex = 0;

    private final Queue<Runnable> runQueue;

    private MediaType mediaType = MediaType.MEDIA_RECORD;

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    GPUImageFilter filter;

    /**
     * Each frame runs in this order: latch the newest camera image, run queued tasks, draw to the
     * screen, optionally draw into the encoder, then optionally read back pixels.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // A capture request ends drawing after this frame. That frame is still drawn, then read back
        // at the bottom and the flag cleared.
        if (finished) return;
        if (TemplateStickerRecordActivity.isCaptureRequested) {
            finished = true;
        }
        try {
            if (surfaceTexture != null) {
                // Exceptions from the texture update are ignored, so the frame is still drawn with
                // the previous image.
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (runQueue) {
            // Tasks run after the clear and before drawing, so a queued filter or camera change
            // applies to this frame.
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }
        // Nothing is drawn until a texture exists and a frame has been marked ready.
        if (textureId != -1 && frameReady) {
            if (clearColor != null && clearColor.length >= 4) {
                GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glClearColor(0, 0, 0, 0);
            }
            try {
                // A failing filter draw is printed and does not stop recording or capture for this
                // frame.
                filter.onDraw(textureId, vertexBuffer, textureBuffer);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if (recording) {
                // The encoder's EGL core is created lazily and shares the current context, so the
                // same textureId is usable on the encoder surface.
                if (drawer == null || eglCore == null) {
                    eglCore = new EglCore(EGL14.eglGetCurrentContext(), 1);
                    drawer = new InputSurfaceEncoder(eglCore, recorder.getInputSurface(), false);
                }

                try {
                    drawer.makeCurrent();
                } catch (java.lang.RuntimeException e) {
                    try {
                        eglCore = new EglCore(EGL14.eglGetCurrentContext(), 1);
                        drawer = new InputSurfaceEncoder(eglCore, recorder.getInputSurface(), false);
                        drawer.makeCurrent();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                // The encoder surface uses the video size, not the screen size.
                GLES20.glViewport(0, 0, VIDEO_WIDTH, VIDEO_HEIGHT);
                if (filter instanceof StickerFilter) {
                    ((StickerFilter) filter).drawForRecording(textureId, vertexBuffer, textureBuffer);
                } else filter.onDraw(textureId, vertexBuffer, textureBuffer);

                if (drawer != null) {
                    // Swapping hands the drawn frame to the encoder's input surface.
                    drawer.swapBuffers();
                }

                if (recorder != null) {
                    // The return value of isReady is not used.
                    recorder.isReady();
                }
                // Restores the window surface saved by saveEglContext and the screen viewport.
                // Without this, the next frame and the read-back below would use the encoder
                // surface.
                if (egl != null)
                    egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            }

            if (TemplateStickerRecordActivity.isCaptureRequested) {
                // The flag is cleared before the read. The listener may receive null if
                // glReadPixels threw.
                TemplateStickerRecordActivity.isCaptureRequested = false;
                frameListener.onPixelsRead(readPixels(0, 0, surfaceWidth, surfaceHeight, gl), surfaceWidth, surfaceHeight);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // After a capture has set finished, new camera frames no longer ask for a render.
        if (frameListener != null && !finished) {
            frameListener.onTextureUpdated();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (frameListener != null) {
            frameListener.onPreviewData(data);
        }
        Camera.Size size;
        try {
            // A RuntimeException here means the camera parameters cannot be read, so the frame is
            // skipped.
            camera.getParameters();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            size = params.getPreviewSize();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return;
        }
        // The buffer is only ever grown. A 640x480 preview needs 307200 ints, and later smaller
        // sizes reuse the same buffer.
        if (pixelBuffer == null || pixelBuffer.capacity() < (size.width * size.height)) {
            pixelBuffer = IntBuffer.allocate(size.width * size.height);
        }
        // A frame is queued only when no task is pending, so frames that arrive while the GL
        // thread is busy are dropped rather than piling up.
        if (runQueue.isEmpty()) {
            runOnDraw(
                    new PreviewFrameTask(
                            this, size, data, camera));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
        synchronized (lock) {
            lock.notifyAll();
        }
        // While paused, only the EGL context is saved. Otherwise onFilterInit saves it and passes
        // the size to the filter again.
        if (!TemplateStickerRecordActivity.isPaused) {
            onFilterInit();
        } else {
            saveEglContext();
        }
        if (frameListener != null) {
            frameListener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        filter.init();
    }

    /**
     * Callbacks from the renderer. onPixelsRead receives readPixels output, which is top row first
     * with channels swapped, or null.
     */
    public interface FrameListener {
        void onTextureUpdated();

        void onSizeChanged(int width, int height);

        void onPreviewData(byte[]data);

        void onPixelsRead(int[]pixels, int width, int height);
    }
}
