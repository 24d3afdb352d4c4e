package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

/**
 * Stand-in for the maker's GPUImage native loader (native code, not served; the public GPUImage
 * jar has no such method). Nothing native is loaded: this does nothing.
 */
public class GPUImageNativeLibrary {

    public static void initGpuNativeLibrary(Context context) {
    }
}
