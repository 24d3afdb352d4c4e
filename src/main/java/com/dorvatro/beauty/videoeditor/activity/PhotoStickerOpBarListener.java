/*
 * Implements the sticker op bar's sticker-add listener interface and keeps the photo activity it
 * was built for.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.widget2.StickerOpBar;

class PhotoStickerOpBarListener implements StickerOpBar.StickAddListener {
    final PhotoMainActivity activity;

    PhotoStickerOpBarListener(PhotoMainActivity activity) {
        this.activity = activity;
    }
}
