package video.slideshow.export;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on an encoder's input Surface, with its own GLES 2 context that can record
 * (EGL_RECORDABLE_ANDROID). Frames drawn while it is current reach the encoder on swapBuffers().
 */
public class EncoderSurface {
    /**
     * Marks the config as able to feed a video encoder; EGL14 has no constant for this attribute.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private Surface inputSurface;

    /**
     * Takes ownership of inputSurface: release() releases it along with the EGL objects.
     */
    public EncoderSurface(Surface inputSurface) {
        if (inputSurface == null) {
            throw new NullPointerException("inputSurface");
        }
        this.inputSurface = inputSurface;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1];
        // neither is used.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only the first match is kept. Zero matches counts as failure even when the call itself
        // returns true.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] < 1) {
            throw new RuntimeException("unable to find a recordable EGL config");
        }
        // Client version 2 must agree with the EGL_OPENGL_ES2_BIT asked for in the config.
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, surfaceAttribs, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT || surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create the EGL context or surface");
        }
    }

    /**
     * Binds the context to the calling thread, so every later GL call for this surface must come
     * from that thread.
     */
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * Returns false on EGL failure instead of throwing. The frame goes out with the time set just
     * before.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    /** The time stamp (ns) the encoder gives the next frame. */
    public void setPresentationTime(long nsecs) {
        // Must be called before the swapBuffers() that submits the frame it stamps.
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }

    /**
     * Unbinds first so the surface and context are not current while destroyed. The fields end
     * empty and null, so a second call does nothing.
     */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
        inputSurface = null;
    }
}
