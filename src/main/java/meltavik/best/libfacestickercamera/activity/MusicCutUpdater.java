/*
 * Runnable that runs on the UI thread, created by MusicCutProgressListener. It reaches the record
 * activity through that listener and reads its musicCutView.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.view.MusicCutView;

class MusicCutUpdater implements Runnable {
    final MusicCutProgressListener holder;

    MusicCutUpdater(MusicCutProgressListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MusicCutView musicCutView = holder.activity.musicCutView;
    }
}
