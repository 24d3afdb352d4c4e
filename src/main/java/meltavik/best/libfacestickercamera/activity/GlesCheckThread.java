/*
 * Thread whose only work is posting the OpenGL ES unsupported toast to the activity's UI handler.
 */
package meltavik.best.libfacestickercamera.activity;

class GlesCheckThread extends Thread {

    final TemplateStickerRecordActivity activity;

    GlesCheckThread(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void run() {
        activity.uiHandler.post(new GlesUnsupportedToast(this));
    }
}
