/*
 * Binds Java to native media code: the class loads two libraries once, then exposes native calls
 * to configure with a Context, start a job from a ReverseParam and stop one by task id.
 */
package org.cyvirix.mediautils.video.jninative;

import android.content.Context;
import android.util.Log;

public class ReverseUtils {

    static {
        try {
            System.loadLibrary("CyvirixFfmpeg");
            System.loadLibrary("CyvirixUtils");
        } catch (java.lang.UnsatisfiedLinkError ule) {
            ule.printStackTrace();
            Log.e("ReverseUtils", "WARNING : Could not load library libxxx.so!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProcCallback callback = null;

    public ReverseUtils(ProcCallback callback) {
        this.callback = callback;
    }


    public interface ProcCallback{

    }

    /**
     * Native initialisation with the application context.
     */
    public native boolean initConfig(Context context);

    public native int startProc(ReverseParam reverseParam);

    public native int stopProc(int taskId);



}
