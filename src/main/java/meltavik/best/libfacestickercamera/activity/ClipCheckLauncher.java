/*
 * Runnable that moves the clip merge check onto a new thread, so the merge does not block the
 * posting thread.
 */
package meltavik.best.libfacestickercamera.activity;

class ClipCheckLauncher implements Runnable {

    final TemplateStickerRecordActivity activity;

    ClipCheckLauncher(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    public void run() {
        new Thread(new ClipCountCheckTask(this)).start();
    }
}
