/*
 * Holds the record activity as a MusicCutView.MusicCutListener; the class declares nothing beyond
 * its constructor.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.view.MusicCutView;

class MusicCutListener implements MusicCutView.MusicCutListener {
    final TemplateStickerRecordActivity activity;

    MusicCutListener(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }
}
