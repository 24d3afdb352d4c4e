/*
 * RxJava consumer that passes each received bitmap to the seek bar's setPreBitmap, one call per
 * emission.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

class PreBitmapConsumer implements Consumer<Bitmap> {

    final PreViewSeekBar seekBar;
    PreBitmapConsumer(PreViewSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void accept(Bitmap bitmap) {
        seekBar.setPreBitmap(bitmap);
    }

}
