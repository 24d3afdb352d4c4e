/*
 * Turns the download dialog's result into a sticker selection for GifStickerFragment: when
 * onComplete or cancel gets false, it sends the fragment's selected sticker unless the fragment is
 * loading.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import com.cynefen.slideshow.gif.DownloadDialog;

class GifLoadCallback implements DownloadDialog.DownloadCallback {

    final GifStickerFragment fragment;

    GifLoadCallback(GifStickerFragment fragment) {
        this.fragment = fragment;
    }

    public void onComplete(boolean b) {
        if(!b){
            if(fragment.selectedSticker != null && !fragment.loading) {
                fragment.sendResult(fragment.selectedSticker);
            }
            // Cleared even when nothing was sent, so a later false result cannot send the same
            // sticker again.
            fragment.selectedSticker = null;
        }
    }

    public void cancel(boolean b) {
        if(!b){
            if(fragment.selectedSticker != null && !fragment.loading) {
                fragment.sendResult(fragment.selectedSticker);
            }
            fragment.selectedSticker = null;
        }
    }
}
