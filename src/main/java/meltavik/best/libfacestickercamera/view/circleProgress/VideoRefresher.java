/*
 * Runnable that setVideo posts so the view's drawable is redrawn in its new colours on the view's
 * thread.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

class VideoRefresher implements Runnable {
    final CircularProgressView view;

    VideoRefresher(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.drawable.invalidateSelf();
    }
}
