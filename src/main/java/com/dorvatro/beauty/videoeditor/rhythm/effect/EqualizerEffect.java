/*
 * Draws a rounded panel at the bottom of the canvas with 17 bars standing on its top edge. Each
 * bar's height is 1 to 5 steps derived from beatIntensity, and bars nearer the centre react to
 * weaker beats. Only the paint persists between frames, and release has nothing to free.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 均衡器
 * 带背景。
 * 根据节奏强度绘制柱条高度
 */
public class EqualizerEffect implements ParticleEffect {
    private Paint paint;

    public EqualizerEffect() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(Canvas c, float beatIntensity, Context context, CopyOnWriteArrayList<Float> trebleIntensity) {
        if (c == null) {
            return;
        }

        int canvasWidth = c.getWidth();
        int canvasHeight = c.getHeight();
        float paddingHorizontal = canvasWidth * 0.1f;
        float bgWidth = canvasWidth * 0.8f;
        float bgHeight = canvasHeight * 0.15f;
        // Half of the panel lies below the canvas bottom, so only its upper half shows.
        float bgTop = canvasHeight - bgHeight / 2f;//下半部
        float lineWidth = bgWidth * 0.7f / 33;//底栏上柱的线宽，17根柱加16个间隔
        float lineHeight= bgHeight/4f;
        float offsetHorizontal = paddingHorizontal + bgWidth * 0.3f / 2f;//基础偏移量=偏移量+间隔偏移量

        paint.setColor(0xFF3B5998);
        RectF bgRectF = new RectF(paddingHorizontal, bgTop,
                paddingHorizontal + bgWidth, bgTop + bgHeight);
        c.drawRoundRect(bgRectF, lineHeight, lineHeight, paint);

        int level;

        // Bar 8 divides the intensity by 0.2, the pairs further out by 0.4, 0.6 and 0.8, and the
        // two outermost pairs by 1. For example, intensity 0.1 gives the centre bar level 2, while
        // 0.5 for the outermost truncates to 0 and is raised to 1.
        for (int i = 0; i < 17; i++) {
            if(i == 8){
                level = (int) (beatIntensity / 0.2f * 5);//中间的柱对强度最敏感
            }else if((i < 8 && i >=6) || i > 8 && i <= 10){
                level = (int) (beatIntensity / 0.4f * 5);
            }else if((i < 6 && i >=4) || i > 10 && i <= 12){
                level = (int) (beatIntensity / 0.6f * 5);
            }else if((i < 4 && i >=2) || i > 12 && i <= 14){
                level = (int) (beatIntensity / 0.8f * 5);
            }else{
                level = (int) (beatIntensity / 1f * 5);
            }
            // Clamps the level to 1..5, so every bar shows at least one step.
            if (level <= 0) {
                level = 1;
            }
            if (level > 5) {
                level = 5;
            }

            //偶数白色，奇数与背景同色
            if(i % 2 == 0){
                paint.setColor(Color.WHITE);
            }else{
                paint.setColor(0xFF3B5998);
            }

            // Bar height is level times the line width, so a full bar is 5 line widths tall,
            // rising from the panel top.
            RectF circleRectF = new RectF(offsetHorizontal , bgTop - level * lineWidth ,
                    offsetHorizontal + lineWidth, bgTop);
            c.drawRect(circleRectF, paint);
            // Advances by one bar plus one equal-width gap.
            offsetHorizontal += 2f * lineWidth;
        }

    }
}
