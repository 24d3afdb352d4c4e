/*
 * Circular thumbnail view that fills a circle with a bitmap shader, which may be grayscaled or
 * enlarged depending on its type. The owning bar sets the type (0 to 4), and the loader then
 * pushes bitmap and scale and calls invalidate. Types 1 and 3 always draw gray, and type 4 draws
 * gray only at scale 1. Only types 2, 3 and 4 accept a scale.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import org.galmerix.lib.util.DensityUtil;

public class RhythmFilterItem extends View
{
    private Bitmap bitmap;
    private int type = 0;
    private Paint paint =new Paint();
    private ColorMatrixColorFilter colorFilter;
    private float scale = 1.0f;
    /**
     * Gap in pixels between the view edge and the circle; init replaces it with 2dp.
     */
    private int ringInset = 4;

    public RhythmFilterItem(Context context)
    {
        super(context);
        init(context);
    }

    public RhythmFilterItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public RhythmFilterItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        paint.setDither(true);
        paint.setAntiAlias(true);

        // Each color row computes 0.3 R + 0.59 G + 0.11 B, so all three channels get the same gray
        // while alpha is kept.
        float grayMat[] = { 0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f,
                0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0 };
        colorFilter = new ColorMatrixColorFilter(grayMat);
        ringInset = DensityUtil.dip2px(context,2);
    }

    public int getType()
    {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        try {
            int width = getWidth();
            if(width <= 0){
                return;
            }

            if(bitmap != null && !bitmap.isRecycled()){
                if(type == 1 || type == 3){
                    paint.setColorFilter(colorFilter);
                }else if(type == 4 && scale == 1f){
                    paint.setColorFilter(colorFilter);
                }
                // At scale 1 the bitmap is used directly. Otherwise a resized copy is made on each
                // draw, so a 200x200 bitmap at 1.15 becomes 230x230 and the picture under the
                // circle grows.
                if(scale == 1f){
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }else{
                    paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap,(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale),true),
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }

                // The radius comes from width only: a 100px wide view on a 2x screen has ringInset
                // 4 and radius 46.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, width / 2f - ringInset, paint);

                // Clearing both leaves the paint neutral, so a filter set in one draw does not
                // carry into the next.
                paint.setShader(null);
                paint.setColorFilter(null);
            }
        } catch (Exception e) {
            // Drawing errors are printed and that frame is skipped.
            e.printStackTrace();
        }
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setScale(float scale)
    {
        if(type == 2 || type == 3 || type == 4){
            this.scale = scale;
        }
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
