package meltavik.best.libfacestickercamera.activity;

import com.facepp.library.util.b_2;

/**
 * 提示用户先录制视频
 */
class ShowRecordFirstToastTask implements Runnable {
    final TemplateStickerRecordActivity activity;

    ShowRecordFirstToastTask(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // Shown when an action needs at least one recorded segment.
        b_2.a(activity, "Record video first, please.", 0);
    }
}
