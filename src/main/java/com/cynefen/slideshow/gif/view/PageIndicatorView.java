/*
 * Draws one dot per page, sized from the view's height. setPageCount and setSelectedPage each
 * store their value and invalidate, so onDraw repaints the row with the new state.
 */
package com.cynefen.slideshow.gif.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page, centred in a row; the selected page's dot is white, the others grey.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selectedPage;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height, so each dot is half as tall as the view. Centres
        // are four radii apart, which leaves a gap of two radii between dots; a 20 px tall view
        // gives radius 5 and step 20.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // Centres the row on the view's middle. With width 200, step 20 and 3 pages, x = (200 -
        // 40) / 2 = 80, so the dots sit at 80, 100 and 120. A selected page outside 0..pageCount-1
        // leaves every dot grey.
        float x = (getWidth() - step * (pageCount - 1)) / 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selectedPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
