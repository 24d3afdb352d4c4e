/*
 * Holds a GifStickerFragment reference but ignores every click, because onClick has an empty body.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

class StickerFragmentClickListener implements View.OnClickListener {

    final GifStickerFragment fragment;

    StickerFragmentClickListener(GifStickerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

    }
}
