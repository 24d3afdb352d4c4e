/*
 * Handles a tap on a gallery entry. It builds a media item, appends it to the activity's
 * selection, then runs GalleryExportSource on an io thread and delivers the emitted value to
 * SingleGalleryResultListener on the main thread.
 */
package com.dorvatro.beauty.videoeditor.activity;

import org.galmerix.lib.media.BMMediaItemRes;

import com.dorvatro.beauty.videoeditor.adapter.VideoListAdapter;
import com.dorvatro.beauty.videoeditor.media.ShareParams;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class GalleryPickListener implements VideoListAdapter.OnVideoClickListener {
    final SingleGalleryActivity activity;

    GalleryPickListener(SingleGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoClick(ShareParams shareParams) {
        BMMediaItemRes item = null;
        // Flagged entries become video items and all others become image items.
        if (shareParams.isFlagged()) {
            item = MediaUtils.buildVideoItem(activity, shareParams);
        } else {
            item = MediaUtils.buildImageItem(activity, shareParams);
        }
        // Nothing is added and nothing is exported when no item or no data path results, so the
        // selection never holds such entries.
        if (item == null || item.getData() == null) return;
        activity.selectedItems.add(item);
        Observable.create(new GalleryExportSource(GalleryPickListener.this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleGalleryResultListener(GalleryPickListener.this));

    }

}
