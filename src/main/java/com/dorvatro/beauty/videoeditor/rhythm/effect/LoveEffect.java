/*
 * Draws four images, l, o, v and e, side by side near the bottom of the canvas, plus a frame image
 * centred over them. Each of the four grows briefly when its own beat threshold is reached. Every
 * image has its own timestamp, which draw refreshes when ratio reaches that image's threshold:
 * 0.3, 0.35, 0.4 and 0.45 in turn. Louder frames therefore pop more images; ratio 0.38, for
 * example, refreshes only l and o. All five bitmaps are decoded lazily from assets, cached across
 * calls and recycled by release(), after which the next draw decodes them again.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class LoveEffect implements ParticleEffect {

    private Bitmap lBitmap;
    private Bitmap oBitmap;
    private Bitmap vBitmap;
    private Bitmap eBitmap;
    private Bitmap frameBitmap;

    /**
     * These are the per-image beat timestamps. Because they start at 0, each image's offset stays
     * 0 until its threshold is first reached.
     */
    private long lTime;
    private long oTime;
    private long vTime;
    private long eTime;

    private Paint paint = new Paint();

    public LoveEffect() {
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        if (lBitmap != null && !lBitmap.isRecycled()) {
            lBitmap.recycle();
            lBitmap = null;
        }

        if (oBitmap != null && !oBitmap.isRecycled()) {
            oBitmap.recycle();
            oBitmap = null;
        }

        if (vBitmap != null && !vBitmap.isRecycled()) {
            vBitmap.recycle();
            vBitmap = null;
        }

        if (eBitmap != null && !eBitmap.isRecycled()) {
            eBitmap.recycle();
            eBitmap = null;
        }

        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float ratio, Context context, CopyOnWriteArrayList<Float> datas) {
        try {
            if (canvas == null || paint == null) {
                return;
            }
            int h = canvas.getHeight();
            int w = canvas.getWidth();

            // ----- l
            if (lBitmap == null || lBitmap.isRecycled()) {
                lBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/love_l.png");
            }

            // l has the lowest threshold, so it reacts to quieter frames than o, v or e.
            if (ratio >= 0.3f) {
                lTime = System.currentTimeMillis();
            }

            float ml_x = 0.26f; //x比例
            float ml_w = 0.1f * w; //实际宽度
            float l_h = ml_w / (lBitmap.getWidth() / ((float) lBitmap.getHeight()));
            float ml_y = h  - h / 20f;

            // The offset is 0.015 at a refresh and drops by 0.0015 per millisecond, reaching 0
            // after 10 ms; it is clamped to the range 0–0.05. o, v and e follow the same rule with
            // their own timestamps.
            float loffset = 0.015f - (System.currentTimeMillis() - lTime) * 1.5f / 1000;
            loffset = loffset < 0 ? 0 : loffset;
            loffset = loffset > 0.05f ? 0.05f : loffset;
            // The resting box grows by w*loffset on every side. On a canvas 1000 px wide, a fresh
            // beat widens it by 15 px in each direction.
            canvas.drawBitmap(lBitmap, null, new RectF(ml_x * w - w * loffset,
                    ml_y - l_h - w * loffset,
                    ml_x * w + ml_w + w * loffset,
                    ml_y + w * loffset), paint);


            // ----- o
            if (oBitmap == null || oBitmap.isRecycled()) {
                oBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/love_o.png");
            }

            if (ratio >= 0.35f) {
                oTime = System.currentTimeMillis();
            }

            // Each image starts where the previous one's resting box ends: l spans 0.26w–0.36w, o
            // runs to 0.48w, v to 0.62w and e to 0.73w. Because positions come from resting boxes,
            // a popping image overlaps its neighbours instead of pushing them aside.
            float mo_x = ml_x * w + ml_w; //实际x
            float mo_w = 0.12f * w; //实际宽度
            float o_h = mo_w / (oBitmap.getWidth() / ((float) oBitmap.getHeight()));
            float mo_y = h  - h / 20f;

            float ooffset = 0.015f - (System.currentTimeMillis() - oTime) * 1.5f / 1000;
            ooffset = ooffset < 0 ? 0 : ooffset;
            ooffset = ooffset > 0.05f ? 0.05f : ooffset;
            canvas.drawBitmap(oBitmap, null, new RectF(mo_x - w * ooffset,
                    mo_y - o_h - w * ooffset,
                    mo_x + mo_w + w * ooffset,
                    mo_y + w * ooffset), paint);


            // ----- v
            if (vBitmap == null || vBitmap.isRecycled()) {
                vBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/love_v.png");
            }

            if (ratio >= 0.4f) {
                vTime = System.currentTimeMillis();
            }

            float mv_x = mo_x + mo_w; //实际x
            float mv_w = 0.14f * w; //实际宽度
            float v_h = mv_w / (vBitmap.getWidth() / ((float) vBitmap.getHeight()));
            float mv_y = h  - h / 20f;

            float voffset = 0.015f - (System.currentTimeMillis() - vTime) * 1.5f / 1000;
            voffset = voffset < 0 ? 0 : voffset;
            voffset = voffset > 0.05f ? 0.05f : voffset;
            canvas.drawBitmap(vBitmap, null, new RectF(mv_x - w * voffset,
                    mv_y - v_h - w * voffset,
                    mv_x + mv_w + w * voffset,
                    mv_y + w * voffset), paint);


            // ----- e
            float me_w = 0.11f * w; //实际宽度
            if (eBitmap == null || eBitmap.isRecycled()) {
                eBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/love_e.png");
            }

            if (ratio >= 0.45f) {
                eTime = System.currentTimeMillis();
            }

            // e is 0.11w wide and starts at v's resting right edge.
            float me_x = mv_x + mv_w; //实际x
            float e_h = me_w / (eBitmap.getWidth() / ((float) eBitmap.getHeight()));
            float me_y = h  - h / 20f;

            float eoffset = 0.015f - (System.currentTimeMillis() - eTime) * 1.5f / 1000;
            eoffset = eoffset < 0 ? 0 : eoffset;
            eoffset = eoffset > 0.05f ? 0.05f : eoffset;
            canvas.drawBitmap(eBitmap, null, new RectF(me_x - w * eoffset,
                    me_y - e_h  - w * eoffset,
                    me_x + me_w + w * eoffset,
                    me_y + w * eoffset), paint);


            // ----- frame
            if (frameBitmap == null || frameBitmap.isRecycled()) {
                frameBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/love_frame.png");
            }
            // The frame is 0.55w wide, with its height taken from the asset's aspect ratio. It has
            // no timestamp and never pops.
            float frame_w = 0.55f * w; //实际宽度
            float frame_h = frame_w / (frameBitmap.getWidth() / ((float) frameBitmap.getHeight()));
            float frame_x = 0.5f * w;
            // The frame is centred horizontally on the canvas and vertically on the middle of e's
            // resting height above the shared baseline. It is drawn last, so it covers the four
            // images.
            float frame_y = h - h / 20f - e_h / 2;
            canvas.drawBitmap(frameBitmap, null, new RectF(frame_x - frame_w / 2f,
                    frame_y - frame_h / 2f,
                    frame_x + frame_w / 2f,
                    frame_y + frame_h / 2f), paint);

        } catch (Exception e) {
            // Any exception, such as a null bitmap after a failed decode, ends this frame's
            // drawing and does not propagate.
            e.printStackTrace();
        }
    }
}
