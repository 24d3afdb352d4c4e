/*
 * RxJava consumer that passes each emitted Bitmap to the seek bar's setPreBitmap, on whatever
 * thread the stream delivers it.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

class PreViewSeekBar2BitmapConsumer implements Consumer<Bitmap> {

    final PreViewSeekBar2 seekBar;

    PreViewSeekBar2BitmapConsumer(PreViewSeekBar2 seekBar) {
        this.seekBar = seekBar;
    }

    public void accept(Bitmap bitmap) {
        seekBar.setPreBitmap(bitmap);
    }
}
