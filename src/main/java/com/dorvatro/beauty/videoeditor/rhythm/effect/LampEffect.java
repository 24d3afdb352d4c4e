/*
 * Draws a lamp scene that reacts to the beat: a base image across the bottom, two lantern images
 * standing on it and a word image near the top. The three bitmaps are decoded from assets the
 * first time they are needed and cached across draw calls. release() recycles them, and the next
 * draw then decodes fresh copies. Any call whose ratio is 0.35 or more restamps startTime. The
 * time elapsed since that stamp drives a short-lived offset that stretches the lanterns and
 * enlarges the word before both settle back.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class LampEffect  implements ParticleEffect {

    private Bitmap wordBitmap;
    private Bitmap lightBitmap;
    private Bitmap zuoBitmap;
    private Paint paint = new Paint();

    /**
     * Holds the time of the latest frame whose ratio reached 0.35. It starts at 0, so the elapsed
     * time is huge and the offset stays 0 until such a frame arrives.
     */
    private long startTime;

    public LampEffect() {
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if (zuoBitmap != null && !zuoBitmap.isRecycled()) {
            zuoBitmap.recycle();
            zuoBitmap = null;
        }
        if (lightBitmap != null && !lightBitmap.isRecycled()) {
            lightBitmap.recycle();
            lightBitmap = null;
        }
        if (wordBitmap != null && !wordBitmap.isRecycled()) {
            wordBitmap.recycle();
            wordBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float ratio, Context context, CopyOnWriteArrayList<Float> datas) {
        try {
            if (canvas == null || paint == null) {
                return;
            }
            if (ratio >= 0.35f) {
                startTime = System.currentTimeMillis();
            }

            int h = canvas.getHeight();
            int w = canvas.getWidth();
            if (zuoBitmap == null || zuoBitmap.isRecycled()) {
                zuoBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/lamp_zuo.png");
            }
            float zuoMaxHeight = h;
            // r_zuo is the height the base image is drawn at. Its width is fixed at 0.9w and its
            // height follows the bitmap's aspect ratio, with the bottom edge on the canvas bottom.
            float r_zuo = w * 0.9f / (((float) zuoBitmap.getWidth()) / zuoBitmap.getHeight());
            float r_zuo_x = w * 0.05f;
            float r_zuo_y = zuoMaxHeight - r_zuo;
            canvas.drawBitmap(zuoBitmap, null, new RectF(r_zuo_x, r_zuo_y,
                    r_zuo_x + w * 0.9f, zuoMaxHeight), paint);

            if (lightBitmap == null || lightBitmap.isRecycled()) {
                lightBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/lamp_light.png");
            }
            float light_margin_l = 0.25f; //左侧灯笼
            float light_margin_r = 0.24f; //右侧灯笼
            float light_margin_t = 0.05f;
            // The offset is 0.03 on a beat frame and drops by 0.0015 per millisecond: 10 ms later
            // it is 0.015, and from 20 ms on it is clamped to 0. It is multiplied by w to give
            // pixels.
            float offset = 0.03f - (System.currentTimeMillis() - startTime) * 1.5f / 1000;
            offset = offset < 0 ? 0 : offset;
            offset = offset > light_margin_t ? light_margin_t : offset;

            float light_w = w / 10f; //实际宽度
            // The lanterns are w/10 wide, and their height keeps the asset's aspect ratio.
            float light_h = light_w / (lightBitmap.getWidth() / ((float) lightBitmap.getHeight()));
            float light_x1 = w * light_margin_l; //左灯笼x
            // light_x2 is the right edge of the right lantern, at 0.76w. The left lantern spans
            // 0.25w–0.35w and the right one 0.66w–0.76w.
            float light_x2 = w - w * light_margin_r; //右灯笼右边x
            // The lantern bottoms sit two thirds of the way up the base image, then h/100 lower.
            float light_y = zuoMaxHeight - (r_zuo * 2.f / 3.f - zuoMaxHeight / 100.f);
            // Only the top edge moves with the offset. A beat therefore stretches both lanterns
            // upward by w*offset while their bottoms stay on the base.
            canvas.drawBitmap(lightBitmap, null, new RectF(light_x1,
                    light_y - light_h - w * offset,
                    light_x1 + light_w,
                    light_y), paint);
            canvas.drawBitmap(lightBitmap, null, new RectF(light_x2 - light_w,
                    light_y - light_h - w * offset,
                    light_x2,
                    light_y), paint);

            if (wordBitmap == null || wordBitmap.isRecycled()) {
                wordBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/lamp_word.png");
            }
            float word_margin_w = 0.3f; //文字宽度比例
            float word_w = w * word_margin_w; //实际宽度
            float word_h = word_w / (wordBitmap.getWidth() / ((float) wordBitmap.getHeight()));
            float word_x1 = w * 0.35f; //文字x
            float word_y1 = zuoMaxHeight / 20f; //文字y
            // The word's resting box is 0.3w wide, placed at x = 0.35w and y = h/20. It grows by
            // w*offset on all four sides, so a beat frame enlarges it by 0.03w in every direction.
            canvas.drawBitmap(wordBitmap, null, new RectF(word_x1 - w * offset,
                    word_y1 - w * offset,
                    word_x1 + word_w + w * offset,
                    word_y1 + word_h + w * offset), paint);
        } catch (Exception e) {
            // Any exception, such as a null bitmap after a failed decode, ends this frame's
            // drawing and does not propagate.
            e.printStackTrace();
        }
    }
}
