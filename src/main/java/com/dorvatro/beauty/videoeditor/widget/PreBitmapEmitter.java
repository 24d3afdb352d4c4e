/*
 * Emits frames of the seek bar's sourcePath: for each index from 0 below frameCount it asks for
 * the frame at index times timeStep, passing frameWidth and frameHeight, and skips frames that
 * come back null, so fewer than frameCount bitmaps may arrive. onComplete follows the loop.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.graphics.Bitmap;

import com.dorvatro.beauty.videoeditor.util.MediaUtils;

class PreBitmapEmitter implements io.reactivex.ObservableOnSubscribe<Bitmap> {
    final int frameCount;

    final PreViewSeekBar seekBar;
    final int timeStep;
    final int frameWidth;
    final int frameHeight;

    PreBitmapEmitter(PreViewSeekBar seekBar, int count, int step, int w, int h){
        this.seekBar = seekBar;
        this.frameCount = count;
        this.timeStep = step;
        this.frameWidth = w;
        this.frameHeight = h;
    }

    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter){
        // With frameCount 0 or less only onComplete is sent; count 3 and step 1000 ask for times
        // 0, 1000 and 2000.
        for(int i = 0; i < frameCount; ++i){
            Bitmap bitmap = MediaUtils.getVideoFrame(seekBar.sourcePath,
                    i * timeStep, frameWidth, frameHeight);

            if(bitmap != null){
                emitter.onNext(bitmap);
            }
        }

        emitter.onComplete();
    }
}
