/*
 * Each time a global layout pass finishes, copies the wave view's current measured width and
 * height into its width and height fields.
 */
package meltavik.best.libfacestickercamera.view;

import android.view.ViewTreeObserver;

class AudioWaveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AudioWaveView2 view;

    AudioWaveLayoutListener(AudioWaveView2 view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.width = view.getWidth();
        view.height = view.getHeight();
    }
}
