package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Surface;

import meltavik.best.libfacestickercamera.video.core.EglCore;
import meltavik.best.libfacestickercamera.video.core.EglSurfaceBase;

/**
 * EGL window surface backed by an encoder's input Surface.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class InputSurfaceEncoder extends EglSurfaceBase {

    private Surface surface;                        // Input surface.
    /**
     * When this is false, the caller keeps ownership of surface and must release it.
     */
    private boolean releaseSurface;

    public InputSurfaceEncoder(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);

        // Create window surface for the input surface using the EGL Base class.
        setSurface(surface);

        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    /**
     * Releases encoder resources.
     */
    public void release() {
        // The EGL surface is released first because it renders into surface. Later calls find
        // surface null and skip it.
        releaseSurface();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
