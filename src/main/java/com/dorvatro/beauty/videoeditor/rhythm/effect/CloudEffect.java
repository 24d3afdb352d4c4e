/*
 * Slides a cloud image back and forth along the top of the canvas and draws a horizontally flipped
 * copy mirrored about the centre line. Its speed is 0.6 canvas widths per second when the beat is
 * at least 0.35, and 0.15 otherwise. offsetX, the direction flag and the last frame time persist
 * between draws, so each frame moves by the real time elapsed. The bitmap is decoded lazily and
 * recycled by release.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class CloudEffect implements ParticleEffect{
    private Bitmap cloudBitmap;

    /**
     * A value of -1 means not yet started, and the first draw sets it to 0. After that the motion
     * keeps it between -0.2*width and 0.
     */
    private float offsetX = -1;
    private boolean isRight2left = true;
    /**
     * Time of the previous frame, or -1 before the first draw.
     */
    private long cloudMovingTimeMills = -1;

    public CloudEffect() {

    }

    @Override
    public void release() {
        if (cloudBitmap != null) {
            cloudBitmap.recycle();
            cloudBitmap = null;
        }
    }

    @Override
    public void draw(Canvas c, float beatIntensity, Context context, CopyOnWriteArrayList<Float> trebleIntensity) {
        if(context == null || c == null){
            return;
        }

        if(cloudBitmap == null || cloudBitmap.isRecycled()){
            cloudBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/cloud.png");
        }

        // Decoding can fail, and in that case the frame is skipped.
        if(cloudBitmap == null || cloudBitmap.isRecycled()){
            return;
        }

        int width = c.getWidth();
        int height = c.getHeight();

        if(offsetX == -1){
            offsetX = 0;
        }

        if(cloudMovingTimeMills == -1){
            cloudMovingTimeMills = System.currentTimeMillis();
        }

        float cloudScale = (float) (cloudBitmap.getWidth()) / (float) cloudBitmap.getHeight();

        float v = 0.15f;

        if(beatIntensity >= 0.35f){
            v = 0.6f;
        }else {
            v = 0.15f;
        }

        long cloudMovingTimeMillsDuration = System.currentTimeMillis() - cloudMovingTimeMills;
        // Adding the duration sets this to the current time, so the next frame measures only its
        // own gap.
        cloudMovingTimeMills += cloudMovingTimeMillsDuration;

        if(isRight2left){
            // For example, width 1000, speed 0.15 and 100 ms elapsed move the cloud 15 px left.
            offsetX = offsetX - v * cloudMovingTimeMillsDuration / 1000 * width;

            if(offsetX < width * (-0.2f)){
                isRight2left = false;
                // Reflects the overshoot off the left limit. With width 1000 and offset -230, the
                // limit is -200 and the result is -170; it is clamped to 0 if the reflection
                // overshoots the other end.
                offsetX = offsetX + 2 * (width * (-0.2f) - offsetX);

                if(offsetX > 0){
                    offsetX = 0;
                }
            }
        }else {
            offsetX = offsetX + v * cloudMovingTimeMillsDuration / 1000 * width;
            if(offsetX > 0) {
                isRight2left = true;
                // Reflects off 0, so +20 becomes -20, clamped at the -0.2*width limit.
                offsetX = -offsetX;

                if(offsetX < width * (-0.2f)){
                    offsetX = width * (-0.2f);
                }
            }
        }

        // The cloud is 0.75 of the canvas width wide and its height follows the image ratio, with
        // its top at the canvas top.
        c.drawBitmap(cloudBitmap,
                null,
                new RectF(offsetX,
                        0,
                        offsetX + 0.75f * width,
                        0.75f * width / cloudScale),
                null);

        // The flipped copy is built on a new ARGB_8888 bitmap every frame.
        Bitmap cloudTempBitmap = Bitmap.createBitmap(cloudBitmap.getWidth(), cloudBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cloudTempCanvas = new Canvas(cloudTempBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1, cloudTempBitmap.getWidth() / 2f, cloudTempBitmap.getHeight() / 2f);
        cloudTempCanvas.drawBitmap(cloudBitmap, matrix, null);
        // Equals width - offsetX, the mirror of offsetX about the centre, and serves as the copy's
        // right edge. For example, width 1000 and offset -100 give 1100, so the copy spans 350 to
        // 1100.
        float tempOffsetX = offsetX + 2 * (width / 2f - offsetX);

        c.drawBitmap(cloudTempBitmap,
                null,
                new RectF(tempOffsetX - 0.75f * width,
                        0,
                        tempOffsetX,
                        0.75f * width / cloudScale),
                null);

    }
}
