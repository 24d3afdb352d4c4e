/*
 * Glide transformation that redraws a bitmap with rounded corners of radius pixels. It takes a
 * same-size ARGB_8888 bitmap from the pool, or creates one, then paints the source into a rounded
 * rectangle through a clamped BitmapShader. The output keeps the source's size whatever outWidth
 * and outHeight are.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {
    private static final byte[] keyBytes = "com.dorvatro.beauty.videoeditor.widget.GlideRoundTransform".getBytes(Key.CHARSET);
    /**
     * Corner radius in pixels; the only constructor overwrites this default.
     */
    private float radius  =  8;

    public RoundTransform(float px) {
        radius = px;
    }


    private Bitmap toRoundBitmap(BitmapPool bitmapPool, Bitmap source) {
        if(source == null) return null;

        Bitmap result = bitmapPool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {


        return toRoundBitmap(bitmapPool, toTransform);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key is these fixed bytes plus the radius truncated to int as four
        // big-endian bytes, so radii 8.2 and 8.9 give the same key.
        messageDigest.update(keyBytes);
        messageDigest.update(ByteBuffer.allocate(4).putInt((int)radius).array());
    }
}
