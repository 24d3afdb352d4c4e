/*
 * Receives the value emitted by GalleryExportSource on the main thread, and acts only when that
 * value is 15. It then passes the activity's selection under the extra "video_and_image". In mode
 * 1 it starts the activity's mainClass with that extra; otherwise it returns the extra as an OK
 * result and finishes.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

import io.reactivex.functions.Consumer;

import org.galmerix.lib.media.BMMediaItemRes;

class SingleGalleryResultListener implements Consumer<Integer> {
    final GalleryPickListener listener;

    SingleGalleryResultListener(GalleryPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Integer integer) {
        if (integer == 15) {
            // Only the newest pick is kept: with items [A, B, C] the list becomes [C], so exactly
            // one item is passed on.
            if (listener.activity.selectedItems.size() > 1) {
                BMMediaItemRes item = listener.activity.selectedItems.get(listener.activity.selectedItems.size() - 1);
                listener.activity.selectedItems.clear();
                listener.activity.selectedItems.add(item);
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("video_and_image", listener.activity.selectedItems);
            if (listener.activity.mode == 1) {
                AnalyticsTracker.trackEvent("videoeditor", "videoeditor_gallery", "videoeditor_main_show");
                intent.setClass(listener.activity, listener.activity.mainClass);
                // SINGLE_TOP reuses mainClass when it is already on top, delivering this intent to
                // it instead of creating another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("extra_function", listener.activity.getIntent().getStringExtra("extra_function"));
                listener.activity.startActivity(intent);
            } else {
                listener.activity.setResult(Activity.RESULT_OK, intent);
                listener.activity.finish();
            }
        }
    }

}
