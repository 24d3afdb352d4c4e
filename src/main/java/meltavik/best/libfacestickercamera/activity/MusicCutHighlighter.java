/*
 * Marks the music-cut icon as selected so it shows in its highlighted state. If the layout has no
 * such view, nothing happens.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

import meltavik.best.libfacestickercamera.R;

/**
 * 音乐截取界面 裁剪图标高亮处理
 */
class MusicCutHighlighter implements Runnable {
    final TemplateStickerRecordActivity activity;

    MusicCutHighlighter(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        View imgView = activity.findViewById(R.id.rc_music_cut_imgView);
        if (imgView != null) {
            imgView.setSelected(true);
        }
    }
}
