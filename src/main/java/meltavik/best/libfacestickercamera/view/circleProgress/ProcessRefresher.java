/*
 * Runnable that setProcess posts so the view's progress drawable is redrawn on the view's thread.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

class ProcessRefresher implements Runnable {
    final CircularProgressView view;

    ProcessRefresher(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.drawable.invalidateSelf();
    }
}
