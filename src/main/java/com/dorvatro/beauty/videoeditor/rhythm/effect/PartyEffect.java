/*
 * Draws a party scene: a net strip across the bottom with a coloured band sweeping through it, a
 * party image above the net that is tinted on beat frames, a tape image near the bottom, and two
 * speaker images on either side of the tape that pop on beats. Two clocks drive it. startTime, set
 * on the first draw, controls the steady sweep. beatTime, restamped whenever ratio reaches 0.35,
 * controls the speaker pop. The four asset bitmaps are decoded lazily, cached and recycled by
 * release(). The offscreen and mirrored bitmaps are created and recycled within each draw call.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import org.galmerix.lib.bitmap.BitmapDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class PartyEffect implements ParticleEffect {

    private Bitmap netBitmap;
    private Bitmap partyBitmap;
    private Bitmap tapeBitmap;
    private Bitmap loudBitmap;

    /**
     * -1 means the sweep has not started. The first draw replaces it with the current time, so the
     * band begins at the left edge.
     */
    private long startTime = -1;
    /**
     * beatTime starts at 0, so the speaker offset stays 0 until the first beat frame.
     */
    private long beatTime;

    private Paint paint = new Paint();

    public PartyEffect() {
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {
        // Each cached bitmap is recycled only if it exists and has not been recycled yet, then
        // nulled so draw decodes a fresh copy.
        if (netBitmap != null && !netBitmap.isRecycled()) {
            netBitmap.recycle();
            netBitmap = null;
        }

        if (partyBitmap != null && !partyBitmap.isRecycled()) {
            partyBitmap.recycle();
            partyBitmap = null;
        }

        if (tapeBitmap != null && !tapeBitmap.isRecycled()) {
            tapeBitmap.recycle();
            tapeBitmap = null;
        }

        if (loudBitmap != null && !loudBitmap.isRecycled()) {
            loudBitmap.recycle();
            loudBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas, float ratio , Context context, CopyOnWriteArrayList<Float> datas) {
        try {
            if (canvas == null || paint == null || context == null) {
                return;
            }
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }

            boolean beat = false;
            if (ratio >= 0.35f) {
                beat = true;
                beatTime = System.currentTimeMillis();
            }

            // 底部网格
            int h = canvas.getHeight();
            int w = canvas.getWidth();
            if (netBitmap == null || netBitmap.isRecycled()) {
                netBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_net_w.png");
            }
            // The net is drawn at full canvas width, with its height kept to the asset's aspect
            // ratio.
            float netH = w / (netBitmap.getWidth() / ((float) netBitmap.getHeight()));
            // speed counts sweeps at 0.2 per second, so one pass takes 5 s. After 2.5 s, for
            // example, the fractional part is 0.5 and the band starts at 0.5w.
            float speed = (System.currentTimeMillis() - startTime) * 0.2f / 1000;
            float netOffset = (speed % 1) * w;
            float netOffsetBar = netOffset;
            int desWidth = w;
            // The net is first drawn into an offscreen bitmap the width of the canvas. This lets
            // the SRC_ATOP mode below confine the band to the net's own pixels.
            Bitmap bitmap = Bitmap.createBitmap(w, (int) netH, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawBitmap(netBitmap, null, new RectF(0, 0,
                    c.getWidth(),
                    c.getHeight()), null);
            // Both gradient colours are the same, so the band is a solid colour w/5 wide. Under
            // SRC_ATOP it appears only where the net already has alpha.
            paint.setShader(new LinearGradient(netOffsetBar, 0, netOffsetBar +  desWidth / 5f, netH,
                    0xff4149ec, 0xff4149ec, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            c.drawRect(netOffsetBar, 0, netOffsetBar + desWidth / 5f, netH, paint);
            // The xfermode and shader are cleared because the same paint draws every later image
            // and would otherwise apply them too.
            paint.setXfermode(null);
            paint.setShader(null);
            canvas.drawBitmap(bitmap, null, new RectF(0,
                    h - netH,
                    w,
                    h), paint);
            // The offscreen bitmap is recycled every frame, right after it is composited.
            bitmap.recycle();


            if (partyBitmap == null || partyBitmap.isRecycled()) {
                partyBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_party.png");
            }
            float r_party_t = h / 30f; //实际上边距
            float r_party = w * 0.39999998f; //实际宽度
            float r_party_le = w * 0.3f; //左边距
            // The party image is 0.4w wide and starts at 0.3w. Its bottom sits h/30 below the
            // net's top edge, so it overlaps the net.
            float r_party_h = r_party / (partyBitmap.getWidth() / ((float) partyBitmap.getHeight()));

            // 节拍时着色
            if (beat) {
                // On a beat frame, a multiply colour filter tints the image toward the band
                // colour. It is removed right after the draw so the later images stay untinted.
                paint.setColorFilter(new PorterDuffColorFilter(0xff4149ec, PorterDuff.Mode.MULTIPLY));
            }
            canvas.drawBitmap(partyBitmap, null, new RectF(r_party_le,
                    h - netH + r_party_t - r_party_h,
                    r_party_le + r_party,
                    h - netH + r_party_t), paint);
            if (beat) {
                paint.setColorFilter(null);
            }

            if (tapeBitmap == null || tapeBitmap.isRecycled()) {
                tapeBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_tape.png");
            }
            float r_tape_b = h / 40f; //实际底部边距
            float r_tape = w * 0.29999998f; //实际宽度
            float r_tape_le = w * 0.35f; //实际左边距
            float r_tape_h = r_tape / (tapeBitmap.getWidth() / ((float) tapeBitmap.getHeight()));
            // The tape image is 0.3w wide, from 0.35w to 0.65w, with its bottom h/40 above the
            // canvas bottom.
            canvas.drawBitmap(tapeBitmap, null, new RectF(r_tape_le,
                    h- r_tape_h - r_tape_b,
                    r_tape_le + r_tape,
                    h - r_tape_b), paint);

            // 2个音响
            float offset = 0.03f - (System.currentTimeMillis() - beatTime) * 1.5f / 1000;
            // The offset is 0.03 on a beat frame and drops by 0.0015 per millisecond to 0 after 20
            // ms. offsetPx truncates w*offset, giving for example 32 px on a beat frame when w is
            // 1080.
            offset = offset < 0 ? 0 : offset;
            offset = offset > 0.05f ? 0.05f : offset;
            int offsetPx = (int) (offset * w);
            if (loudBitmap == null || loudBitmap.isRecycled()) {
                loudBitmap = BitmapDecoder.decodeAsset(context.getResources(), "particle/p_loud.png");
            }

            // 镜像翻转左侧音响
            Matrix matrix = new Matrix();
            // The matrix scales x by -1 about the bitmap's centre, producing a mirrored copy of
            // the same size. The copy is rebuilt every frame and recycled at the end.
            matrix.postScale(-1, 1, loudBitmap.getWidth() / 2f, loudBitmap.getHeight() / 2f);
            Bitmap leftBitmap = Bitmap.createBitmap(loudBitmap, 0, 0, loudBitmap.getWidth(), loudBitmap.getHeight(), matrix, true);
            float r_l_tape = w * 0.1f; //左侧音响
            float r_l_tape_h = r_l_tape / (leftBitmap.getWidth() / ((float) leftBitmap.getHeight()));
            // The left speaker is 0.1w wide and ends at the tape's left edge, with its bottom
            // level with the tape's. offsetPx enlarges it on all four sides.
            canvas.drawBitmap(leftBitmap, null, new RectF(r_tape_le - r_l_tape - offsetPx,
                    h - r_l_tape_h - offsetPx - r_tape_b,
                    r_tape_le + offsetPx,
                    h + offsetPx - r_tape_b), paint);

            float r_r_tape = w * 0.1f; //右侧音响
            // The right speaker spans from the tape's right edge at 0.65w to 0.75w. It reuses the
            // mirrored copy's height, which equals the original's because the mirror keeps the
            // size.
            canvas.drawBitmap(loudBitmap, null, new RectF(r_tape_le + r_tape - offsetPx,
                    h - r_l_tape_h - offsetPx - r_tape_b,
                    r_tape_le + r_tape + r_r_tape + offsetPx,
                    h + offsetPx - r_tape_b), paint);

            leftBitmap.recycle();

        } catch (Exception e) {
            // Any exception, such as a null bitmap after a failed decode, ends this frame's
            // drawing and does not propagate.
            e.printStackTrace();
        }
    }
}
