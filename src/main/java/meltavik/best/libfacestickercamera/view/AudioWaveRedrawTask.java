/*
 * Runnable whose run invalidates the wave view, so each time it is posted or run the view gets
 * another draw pass.
 */
package meltavik.best.libfacestickercamera.view;

class AudioWaveRedrawTask implements Runnable {

    final AudioWaveView2 view;

    AudioWaveRedrawTask(AudioWaveView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
