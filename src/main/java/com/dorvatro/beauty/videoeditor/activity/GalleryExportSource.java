/*
 * Runs as the source of a gallery pick on an io-scheduler thread. It calls
 * MediaUtils.updateOrientations on the activity's selected items, then emits 15, the value
 * SingleGalleryResultListener acts on.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.MediaUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class GalleryExportSource implements ObservableOnSubscribe<Integer> {
    final GalleryPickListener listener;

    GalleryExportSource(GalleryPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) {
        MediaUtils.updateOrientations(listener.activity, listener.activity.selectedItems);
        e.onNext(15);
    }
}
