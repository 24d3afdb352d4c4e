/*
 * Shows a long toast saying OpenGL ES 2.0 is unsupported, reaching the activity through the
 * posting thread; any exception while showing it is swallowed.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

class GlesUnsupportedToast implements Runnable {

    final GlesCheckThread thread;

    GlesUnsupportedToast(GlesCheckThread thread) {
        this.thread = thread;
    }

    public void run() {
        try {
            ToastUtils.showToast(thread.activity, "Sorry,OpenGL ES 2.0 is not supported on this phone.", Toast.LENGTH_LONG);
        } catch (Exception e) {
        }
    }
}
